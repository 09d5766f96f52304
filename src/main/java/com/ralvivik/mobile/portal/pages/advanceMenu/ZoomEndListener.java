/*
 * Waits for the zoom animation to end, then fetches the service for the captured id through a new
 * PortalDao and reloads it. Start and repeat events are ignored.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.animation.Animation;

import com.ralvivik.mobile.portal.database.PortalDao;

class ZoomEndListener implements Animation.AnimationListener {
	final ZoomClickListener zoomClick;
	final int categoryId;

	ZoomEndListener(
			ZoomClickListener zoomClickListener, int i) {
		zoomClick = zoomClickListener;
		categoryId = i;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
		new PortalDao().getService(categoryId).reload();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
