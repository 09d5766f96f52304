/*
 * Sets the player's volume from a touch on the volume bar, as the touch x divided by the bar's
 * layout width, and keeps that fraction in PlayerControls.volume.
 */
package sama.framework.player;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;

class VolumeTouchListener implements OnTouchListener {
	final PlayerControls controls;

	VolumeTouchListener(PlayerControls playerControls2) {
		controls = playerControls2;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ViewGroup.LayoutParams params = controls.volumeBar.getLayoutParams();
		int touch = (int) event.getX();
		// e.g. x 300 on a 400-pixel bar gives 0.75 for both channels; a touch beyond the bar's
		// edges gives a value outside 0 to 1.
		PlayerControls.volume = ((float) (touch)) / params.width;
		controls.player.setVolume(PlayerControls.volume, PlayerControls.volume);
		return false;
	}
}
