/*
 * Toggles the volume bar from the sound button: showing it puts the thumb at the stored volume and
 * switches to the active icon, and hiding it restores the normal icon.
 */
package sama.framework.player;

import android.view.View;
import android.view.View.OnClickListener;

import java.io.IOException;

import sama.framework.graphics.ImageLoader;

class SoundClickListener implements OnClickListener {
	final PlayerControls controls;

	SoundClickListener(PlayerControls playerControls2) {
		controls = playerControls2;
	}

	@Override
	public void onClick(View v) {
		if (controls.volumeBar.getVisibility() != View.VISIBLE) {
			// The thumb position is the stored volume times the bar's layout width; e.g. 0.5 on a
			// 400-pixel bar gives 200.
			int touch = (int) (controls.volumeBar.getLayoutParams().width * PlayerControls.volume);
			controls.volumeBar.setProgress(touch);
			controls.volumeBar.setVisibility(View.VISIBLE);
			try {
				controls.soundButton.setBackgroundDrawable(ImageLoader
						.loadDrawableFromAssets(PlayerControls.soundActiveIcon,
								ImageLoader.assets));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			controls.volumeBar.setVisibility(View.GONE);
			try {
				controls.soundButton.setBackgroundDrawable(ImageLoader
						.loadDrawableFromAssets(PlayerControls.soundIcon,
								ImageLoader.assets));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
