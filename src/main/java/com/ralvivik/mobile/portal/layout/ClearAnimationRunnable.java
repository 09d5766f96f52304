/*
 * Runnable that clears a view's animation; SwipeTouchListener posts it to run once a slide-out
 * animation's duration has passed.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;

class ClearAnimationRunnable implements Runnable {

    final View view;

    final SwipeTouchListener host;

    ClearAnimationRunnable(SwipeTouchListener host, View view) {
        this.host = host;
        this.view = view;
    }

    public void run() {
        view.clearAnimation();
    }
}
