/*
 * Records the left wheel's new position in dialog.leftIndex, except while dialog.scrolling is set,
 * when the right wheel is mid-scroll and refilling the left wheel.
 */
package com.ralvivik.mobile.portal.utils.dialogs;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;

class CenterItemListener implements OnWheelChangedListener {
    final WheelMenuDialog dialog;

    CenterItemListener(WheelMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (!dialog.scrolling)
            dialog.leftIndex = newValue;
    }
}
