/*
 * Plays the zoom_in animation on the clicked table button; navigation waits for the animation to
 * end and happens in AnimationEndListener.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralvivik.mobile.portal.AnimationResources;

class ButtonClickListener implements View.OnClickListener {
    final TableMenuLayout owner;

    ButtonClickListener(TableMenuLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Animation animation = AnimationUtils.loadAnimation(owner.page, AnimationResources.zoom_in);
        animation.setAnimationListener(new AnimationEndListener(this, v));
        v.startAnimation(animation);
    }
}
