/*
 * Seeks the player to the bar's progress on every touch event. It returns false, so the SeekBar
 * still handles the touch after this listener.
 */
package com.ralvivik.mobile.portal.pages;

import android.view.MotionEvent;
import android.view.View;

class SeekBarTouchListener implements View.OnTouchListener {

    final SoundPlayer player;

    SeekBarTouchListener(SoundPlayer p){
        player = p;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {

            player.seekToProgress(v);
        return false;
    }
}
