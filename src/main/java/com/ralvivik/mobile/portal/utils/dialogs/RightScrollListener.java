/*
 * Handles position changes of the right wheel that happen outside a scroll gesture: it stores the
 * new position in rightIndex and rebuilds the left wheel's entries for it. During a scroll,
 * ScrollStateListener does the refill once scrolling stops.
 */
package com.ralvivik.mobile.portal.utils.dialogs;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;

class RightScrollListener implements OnWheelChangedListener {
    final WheelView leftWheel;
    final WheelMenuDialog dialog;

    RightScrollListener(WheelMenuDialog dialog, WheelView leftWheel) {
        this.dialog = dialog;
        this.leftWheel = leftWheel;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (!dialog.scrolling) {
            dialog.rightIndex = newValue;
            dialog.fillWheel(leftWheel, newValue);
        }
    }
}
