/*
 * Click listener for the previous button that forwards the tap to the player's onPrevious
 * callback, if one is set.
 */
package sama.framework.player;

import android.view.View;
import android.view.View.OnClickListener;

class PreviewClickListener implements OnClickListener {
	final PlayerControls controls;

	PreviewClickListener(PlayerControls playerControls2) {
		controls = playerControls2;
	}

	@Override
	public void onClick(View v) {
		controls.player.notifyPrevious();
	}
}
