/*
 * Click listener for the next button that forwards the tap to the player's onNext callback, if one
 * is set.
 */
package sama.framework.player;

import android.view.View;
import android.view.View.OnClickListener;

class NextClickListener implements OnClickListener {
	final PlayerControls controls;

	NextClickListener(PlayerControls playerControls2) {
		controls = playerControls2;
	}

	@Override
	public void onClick(View v) {
		controls.player.notifyNext();
	}
}
