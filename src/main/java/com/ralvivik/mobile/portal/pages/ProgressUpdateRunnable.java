/*
 * Delayed task that calls SoundPlayer.buildOptionsMenu, which refreshes the seek bar and reposts
 * this task while playing.
 */
package com.ralvivik.mobile.portal.pages;

class ProgressUpdateRunnable implements Runnable {
    final SoundPlayer player;
    ProgressUpdateRunnable(SoundPlayer p){
        player = p;
    }
    @Override
    public void run() {
        player.buildOptionsMenu();
    }
}
