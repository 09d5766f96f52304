/*
 * Shows splash images as the background of the page's scroll view once the default layout exists.
 * startTimer hands the page to a SplashTimerThread, and finishSplash goes through onSelected,
 * which by default finishes the page.
 */
package sama.framework.app.transparentPortlet;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import java.util.Vector;

import sama.framework.controls.node.ImageSource;

/**
 * Transparent page that shows the splash images, then leaves when the time of the first
 * image (its padding, in ms) has passed.
 */
public class TransparentSplashPortlet extends TransparentPortlet {
	public Vector items;

	public TransparentSplashPortlet() {
		super();
	}

	@Override
	protected void onPostCreate(Bundle savedInstance) {
		super.onPostCreate(savedInstance);
		if (pageLayout != null) {
			onFinished();
		}
	}

	/**
	 * Images are applied in order and each one replaces the previous background, so the last
	 * non-null image stays visible.
	 */
	public void onFinished() {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				showSplashImage((ImageSource) items.elementAt(i));
			}
		}
	}

	protected void showSplashImage(ImageSource image) {
		// The parent of pageLayout is the ScrollView made by createPageLayout.
		if (pageLayout != null && image != null && image.image != null) {
			((View) pageLayout.getParent()).setBackgroundDrawable(new BitmapDrawable(getResources(), image.image.getBitmap()));
		}
	}

	/**
	 * Subclasses can override this to go somewhere else instead of just closing the page.
	 */
	protected void onSelected() {
		finish();
	}

	public void startTimer() {
		new SplashTimerThread(this).start();
	}

	void finishSplash() {
		onSelected();
	}
}
