/*
 * Handles taps on service images. It reads the id from the tapped view's tag and plays the zoom-in
 * animation on that view. It then passes the id to a ZoomEndListener, so the service reloads only
 * after the animation finishes.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralvivik.mobile.portal.R;

class ZoomClickListener implements View.OnClickListener {
	final LibraryMenu menu;

	ZoomClickListener(
			LibraryMenu libraryMenu) {
		menu = libraryMenu;
	}

	@Override
	public void onClick(View v) {
		int serviceId = ((Integer) v.getTag()).intValue();

		Animation zoomAnim = AnimationUtils.loadAnimation(menu.page,
				R.anim.zoom_in);
		zoomAnim.setAnimationListener(new ZoomEndListener(this, serviceId));
		v.startAnimation(zoomAnim);

	}
	
	
}
