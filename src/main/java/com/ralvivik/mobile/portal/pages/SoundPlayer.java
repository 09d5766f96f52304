/*
 * Audio page that plays the media at the intent's path. onCreate sets the layout, and hideMenu
 * creates the MediaPlayer and binds the button and seek bar. togglePlayback starts or pauses, and
 * buildOptionsMenu keeps the seek bar in step once a second while playing. The playback state is
 * read from the button's label, and onDestroy cancels pending updates before releasing the player.
 */
package com.ralvivik.mobile.portal.pages;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.ResourceStrings;
import com.ralvivik.mobile.portal.layout.LargeTitleListPage;

import sama.framework.app.Portlet;

public class SoundPlayer extends Portlet {
    private Button playStopButton;
    private MediaPlayer mediaPlayer;
    private String title;
    private String path;

    private SeekBar seekBar;

    // schedules the periodic progress updates
    private final Handler handler = new Handler();

    /**
     * Seeks only while playing. Progress is in milliseconds, because the bar's max is the media
     * duration.
     */
    void seekToProgress(View view){
        if (mediaPlayer.isPlaying()) {
            SeekBar sk = (SeekBar) view;
            mediaPlayer.seekTo(sk.getProgress());
        }
    }

    //---binds the play button and the seek bar to the media player---
    private void hideMenu() {
        playStopButton = (Button) findViewById(ResourceIds.ButtonPlayStop);

        playStopButton.setOnClickListener(new PlayStopClickListener(this));
        // path must name playable media, since MediaPlayer.create returns null otherwise and
        // getDuration below needs the player.
        mediaPlayer = MediaPlayer.create(this, Uri.parse(path));

        seekBar = (SeekBar) findViewById(ResourceIds.SeekBar01);
        seekBar.setMax(mediaPlayer.getDuration());

        seekBar.setOnTouchListener(new SeekBarTouchListener(this));
    }

    //--this function is called when a user click on the Play button and the
    // Stop button---
    final void togglePlayback() {

        // The button label holds the play state. Showing the play text means paused, so this
        // branch starts playback and begins the progress loop.
        if (playStopButton.getText() == (getString(ResourceStrings.play_str))) {
            playStopButton.setText(getString(ResourceStrings.pause_str));
            try {
                mediaPlayer.start();
                buildOptionsMenu();

            } catch (IllegalStateException e) {
                mediaPlayer.pause();
            }

        } else {
            playStopButton.setText(getString(ResourceStrings.play_str));
            mediaPlayer.pause();
        }
    }

    public void buildOptionsMenu() {
        // Each call sets the bar to the current position and, while playing, reposts itself after
        // 1000 ms. Once playback has stopped, the loop ends by resetting the label to play and the
        // bar to 0.
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        if(mediaPlayer.isPlaying()) {
            ProgressUpdateRunnable runnable = new ProgressUpdateRunnable(this);
            handler.postDelayed(runnable, 1000);
        } else {
            mediaPlayer.pause();
            playStopButton.setText(getString(ResourceStrings.play_str));
            seekBar.setProgress(0);
        }
    }

    @Override
    public void onBackPressed() {

        // Pauses and resets the label before leaving; if that throws, the activity is finished
        // instead.
        try {
            playStopButton.setText(getString(ResourceStrings.play_str));
            mediaPlayer.pause();
        } catch (Exception e) {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The portlet view is set before super.onCreate. The content view is set before hideMenu,
        // because hideMenu looks up the button and the bar.
        setPortletView(new LargeTitleListPage());
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        if (title == null || title.length() == 0)
            title = "";
        path = getIntent().getStringExtra("path");
        setTitleText(title);
        setContentView(ResourceLayouts.sound_play1);

        hideMenu();
    }

    @Override
    protected void onDestroy() {
        // Pending progress updates are removed first, so none of them runs against a released or
        // null player.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
