/*
 * Background loop that, while the player is playing, polls the position every 100 ms, moves the
 * progress bar and reports once when playback nears the stored mark. When playback ends, it posts
 * an icon refresh to the UI thread. Unless the user paused, it then sends onStop and rewinds to 1
 * ms without a seek notification.
 */
package sama.framework.player;

import sama.framework.app.Portlet;

class ProgressUpdater implements Runnable {
	final PlayerControls controls;
	final AudioPlayer player;
	final Portlet portlet;

	ProgressUpdater(PlayerControls controls, AudioPlayer mediaPlayer, Portlet portlet) {
		super();
		this.controls = controls;
		this.player = mediaPlayer;
		this.portlet = portlet;
	}

	@Override
	public void run() {
		while (player.isPlaying()) {
			int progress = player.getCurrentPosition();
			// report once when playback comes within 200 ms of the stored mark
			if (player.seekPending && progress - 200 <= player.getStoredDuration()
					&& progress + 200 >= player.getStoredDuration()) {
				player.seekPending = false;
				player.notifyPosition(progress);
			}

			// Converts ms to bar pixels; e.g. 90000 ms of 180000 on a 972-pixel bar gives 486.
			progress = progress * controls.barWidth / controls.duration;
			controls.progressBar.setProgress(progress);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		portlet.runOnUiThread(new PlayIconUpdater(this));
		if (!controls.pausedByUser) {
			player.notifyStop();
			player.seekInternal(1);
		}
	}
}
