/*
 * Animation listener for the wait page that makes a layout visible when the animation starts and
 * calls the page's onUpdate when it ends; repeats are ignored.
 */
package exir.webserviceManager;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

class WaitPageAnimationListener implements Animation.AnimationListener {
	final ExirWebServiceWaitPage page;

	final LinearLayout layout;

	WaitPageAnimationListener(ExirWebServiceWaitPage nwaitPage,
			LinearLayout nlayout) {
		page = nwaitPage;
		layout = nlayout;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The page update runs only after the animation has finished.
		page.onUpdate();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Makes the layout visible at the start so the animation is seen.
		layout.setVisibility(View.VISIBLE);
	}
}
