/*
 * Keeps WheelMenuDialog.scrolling set while the right wheel is being scrolled, so that the
 * changing listeners skip per-step work, and then refills the left wheel once for the wheel's
 * final position.
 */
package com.ralvivik.mobile.portal.utils.dialogs;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelScrollListener;

class ScrollStateListener implements OnWheelScrollListener {
    final WheelMenuDialog dialog;
    final WheelView leftWheel;
    final WheelView rightWheel;

    ScrollStateListener(WheelMenuDialog dialog, WheelView rightWheel, WheelView leftWheel) {
        this.dialog = dialog;
        this.rightWheel = rightWheel;
        this.leftWheel = leftWheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        dialog.scrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        dialog.scrolling = false;
        dialog.rightIndex = rightWheel.getCurrentItem();
        // Clearing initialLeftIndex makes this refill and all later ones start the left wheel at
        // entry 0.
        dialog.initialLeftIndex = -1;
        dialog.fillWheel(leftWheel, dialog.rightIndex);
    }
}
