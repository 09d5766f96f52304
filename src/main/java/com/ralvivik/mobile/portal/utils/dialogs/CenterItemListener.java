package com.ralvivik.mobile.portal.utils.dialogs;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b_2;

class CenterItemListener implements b_2 {
    final WheelMenuDialog dialog;

    CenterItemListener(WheelMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(WheelView wheel, int oldValue, int newValue) {
        if (!dialog.scrolling)
            dialog.leftIndex = newValue;
    }
}
