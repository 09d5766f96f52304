/*
 * Forwards a click on the slider dialog's OK control to its listener's onOk, and does nothing when
 * no listener is set.
 */
package com.ralvivik.mobile.portal.utils.dialogs;

import android.view.View;

class SliderOkListener implements View.OnClickListener {
    final SliderDialog slider;

    SliderOkListener(SliderDialog slider) {
        this.slider = slider;
    }

    @Override
    public void onClick(View view) {
        if (slider.listener != null) slider.listener.onOk();
    }
}
