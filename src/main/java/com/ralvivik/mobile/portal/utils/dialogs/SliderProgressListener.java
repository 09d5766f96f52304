/*
 * Copies every SeekBar progress change, whether it comes from the user or from setProgress, into
 * the slider dialog's progress field, and ignores touch start and stop.
 */
package com.ralvivik.mobile.portal.utils.dialogs;

import android.widget.SeekBar;

class SliderProgressListener implements SeekBar.OnSeekBarChangeListener {
    final SliderDialog slider;

    SliderProgressListener(SliderDialog slider) {
        this.slider = slider;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        slider.progress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
