/*
 * Routes clicks on the play/stop button to SoundPlayer.togglePlayback, which flips both the label
 * and playback.
 */
package com.ralvivik.mobile.portal.pages;

import android.view.View;

class PlayStopClickListener implements View.OnClickListener {
    final SoundPlayer player;
    PlayStopClickListener(SoundPlayer p){
        player = p;
    }
    @Override
    public void onClick(View v) {
        player.togglePlayback();
    }
}
