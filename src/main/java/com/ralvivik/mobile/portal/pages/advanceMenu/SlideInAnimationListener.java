/*
 * Runs the owner's pending task when the slide-in animation ends, then clears it so the task runs
 * once; the start and repeat callbacks do nothing.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.animation.Animation;

class SlideInAnimationListener implements Animation.AnimationListener {
    final AdvanceMenu owner;

    SlideInAnimationListener(AdvanceMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.pendingTask != null) {
            owner.pendingTask.run();
            owner.pendingTask = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
