/*
 * Seeks playback when the progress bar is touched, turning the touch's x offset in pixels into a
 * time in the track.
 */
package sama.framework.player;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class ProgressTouchListener implements OnTouchListener {
	final PlayerControls controls;

	ProgressTouchListener(PlayerControls playerControls2) {
		controls = playerControls2;
	}

	private int toPosition(int touchLocation) {
		// Multiplies before dividing to keep integer precision; e.g. x 486 on a 972-pixel bar of a
		// 180000 ms track gives 90000 ms.
		return controls.duration * touchLocation / controls.barWidth;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int touchLocation = (int) event.getX();
		controls.progressBar.setProgress(touchLocation);
		controls.player.seekTo(toPosition(touchLocation));
		// Returning false leaves the event to the SeekBar's own touch handling as well.
		return false;
	}
}
