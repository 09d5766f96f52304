/*
 * Plays the zoom-in animation on a tapped service view and hands its id to a
 * ZoomAnimationListener, which reloads the service once the animation ends.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralvivik.mobile.portal.AnimationResources;

class ZoomClickListener2 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Tag is the service imageId set in loadContent.
        int tag = (Integer) v.getTag();
        Animation anim = AnimationUtils.loadAnimation(owner.page, AnimationResources.zoom_in);
        anim.setAnimationListener(new ZoomAnimationListener(this, tag));
        v.startAnimation(anim);

    }

    private final AdvanceMenu owner;

    ZoomClickListener2(AdvanceMenu owner) {
        this.owner = owner;
    }
}
