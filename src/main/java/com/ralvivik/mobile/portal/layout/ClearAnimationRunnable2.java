package com.ralvivik.mobile.portal.layout;

import android.view.View;

class ClearAnimationRunnable2 implements Runnable {

    final View view;
    final SwipeTouchListener host;

    ClearAnimationRunnable2(SwipeTouchListener host, View view) {
        this.host = host;
        this.view = view;
    }

    public void run() {
        view.clearAnimation();
    }

}
