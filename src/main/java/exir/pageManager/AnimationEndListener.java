/*
 * Restores a gallery grid's scroll position once an animation on it finishes; the start and repeat
 * callbacks do nothing.
 */
package exir.pageManager;

import android.view.animation.Animation;
import android.widget.GridView;

class AnimationEndListener implements Animation.AnimationListener {
	final ExirGalleryPage page;
	final GridView view;

	AnimationEndListener(ExirGalleryPage exirgallerypage, GridView gridview) {
		page = exirgallerypage;
		view = gridview;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The position is read when the animation ends, not when the listener is built, and it
		// must be non-null to unbox.
		page.pageHolder.restoreScrollPosition(view, page.position.intValue());
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
