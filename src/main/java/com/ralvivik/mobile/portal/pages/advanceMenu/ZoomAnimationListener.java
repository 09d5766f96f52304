/*
 * Waits for the zoom animation on a tapped service row to end, then looks that service up by its
 * id and reloads it, so the reload follows the animation.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.animation.Animation;

import com.ralvivik.mobile.portal.database.PortalDao;

class ZoomAnimationListener implements Animation.AnimationListener {
    final ZoomClickListener2 parent;
    final int itemId;

    ZoomAnimationListener(ZoomClickListener2 parent, int itemId) {
        this.parent = parent;
        this.itemId = itemId;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new PortalDao().getService(itemId).reload();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
