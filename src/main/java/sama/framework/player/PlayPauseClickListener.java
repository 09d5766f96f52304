/*
 * Toggles playback from the play button. While audio is playing, it marks the pause as made by the
 * user, shows the pause icon and pauses. Otherwise it shows the play icon and restarts through
 * playFrom, from the current position or from 0 once the end was reached.
 */
package sama.framework.player;

import android.view.View;
import android.view.View.OnClickListener;

import java.io.IOException;

import sama.framework.graphics.ImageLoader;

class PlayPauseClickListener implements OnClickListener {
	final PlayerControls controls;

	PlayPauseClickListener(PlayerControls playerControls2) {
		controls = playerControls2;
	}

	@Override
	public void onClick(View v) {
		if (controls.player.isPlaying()) {
			// Tells ProgressUpdater, whose loop ends when playback pauses, to skip the onStop
			// notification and the rewind.
			controls.pausedByUser = true;
			try {
				controls.playButton.setBackgroundDrawable(ImageLoader
						.loadDrawableFromAssets(PlayerControls.pauseIcon,
								ImageLoader.assets));
			} catch (IOException e) {
				e.printStackTrace();
			}
			controls.player.pause();
		} else {
			try {
				controls.playButton.setBackgroundDrawable(ImageLoader
						.loadDrawableFromAssets(PlayerControls.playIcon,
								ImageLoader.assets));
			} catch (IOException e) {
				e.printStackTrace();
			}
			int current = controls.player.getCurrentPosition();
			System.out.println("currentPosition : " + current
					+ " duration  : " + controls.duration);
			// A position at or past the stored duration restarts the track; e.g. 180000 of 180000
			// ms plays again from 0.
			if (current >= controls.duration) {
				current = 0;
			}
			controls.player.playFrom(current);
			controls.updatePlayIcon();
		}
	}
}
