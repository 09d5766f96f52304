/*
 * Drives the media module's menu under Robolectric to check two sound paths. Option 201 opens the
 * SoundPlayer page on a file under the app's data directory, and option 202 shows the module's own
 * player controls on the menu page itself. Each test opens the menu from the launcher anew,
 * chooses an option, then clicks and touches views while idling the main looper so posted work
 * runs. The second test then opens option 203 and reads its page text to see that every control
 * action was reported as a module signal.
 */
package com.ralvivik.mobile.portal.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.dalvilia.ViewIds;
import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.pages.SoundPlayer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import exir.pageManager.ExirMenuPage;
import sama.framework.player.AudioPlayer;
import sama.framework.player.PlayerControls;
import com.ralvivik.mobile.portal.AppWalk;
import com.ralvivik.mobile.portal.HostDecoder;

/** The module's sound: the SoundPlayer page and the workflow's own player (AudioPlayer, PlayerControls, ActionCallback). */
@RunWith(RobolectricTestRunner.class)
public class MediaSoundTest {

	@Before
	public void decoder() {
		// Runs before each test, so it is in place before MediaModule.open builds the first page.
		HostDecoder.install();
	}

	@Test
	public void soundPlayerPagePlaysPausesAndSeeksTheShippedBeep() throws Exception {
		// the device's player that the page creates
		final MediaPlayer[] created = new MediaPlayer[1];
		// Must be set before the page is opened, because the page creates its MediaPlayer while
		// starting. This callback is the only way the test gets that instance, which it then asks
		// isPlaying and getCurrentPosition.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
		ExirMenuPage menu = MediaModule.open();
		MediaModule.choose(menu, 201);
		SoundPlayer page = (SoundPlayer) AppWalk.follow(menu);
		String path = page.getIntent().getStringExtra("path");
		// Both conditions must hold: a path outside dataDir, or one naming no existing file, fails
		// with the path in the message.
		assertTrue(path + " is no file of the app", path.startsWith(page.getApplicationInfo().dataDir) && new File(path).isFile());
		MediaPlayer player = created[0];
		SeekBar bar = (SeekBar) page.findViewById(ResourceIds.SeekBar01);
		// The bar's maximum is the clip length in milliseconds, 500 for the half-second beep, so
		// progress 300 below means 300 ms into the clip.
		assertEquals("the shipped beep's half second", 500, bar.getMax());

		Button play = (Button) page.findViewById(ResourceIds.ButtonPlayStop);
		play.performClick();
		assertTrue("playing after play", player.isPlaying());
		// The same button toggles. After starting playback its label becomes the pause string, and
		// the second click below pauses.
		assertEquals(page.getString(com.ralvivik.mobile.portal.ResourceStrings.pause_str), play.getText().toString());

		// setProgress only moves the bar. The dispatched touch is what makes the page apply the
		// bar's progress to the player, and idle then runs the posted work.
		bar.setProgress(300);
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
		AppWalk.idle();
		int position = player.getCurrentPosition();
		// The range 300..400 allows up to 100 ms of playback after the seek before the position is
		// read.
		assertTrue("position after the seek to 300: " + position, position >= 300 && position <= 400);

		play.performClick();
		assertTrue("paused after the second click", !player.isPlaying());
	}

	@Test
	public void moduleAudioFiresTheModuleSignals() throws Exception {
		ExirMenuPage menu = MediaModule.open();
		MediaModule.choose(menu, 202);
		View next = null;
		// The controls appear only after asynchronous work. The loop polls up to 60 times,
		// sleeping 50 ms between tries (about 3 s), and idles the looper on each round so posted
		// layout is applied before the lookup.
		for (int i = 0; i < 60 && next == null; i++) {
			AppWalk.idle();
			next = menu.findViewById(ViewIds.btnNext);
			if (next == null) {
				AppWalk.sleep(50);
			}
		}
		assertNotNull("the player controls are not shown", next);
		// Each action below should fire one signal: next, previous, a seek from the touch on the
		// progress bar, and a pause from the play button.
		next.performClick();
		menu.findViewById(ViewIds.btnPreview).performClick();
		View progress = menu.findViewById(ViewIds.pbPlayer);
		long now = SystemClock.uptimeMillis();
		progress.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		menu.findViewById(ViewIds.btnSound).performClick();
		View volume = menu.findViewById(ViewIds.pbSound);
		assertEquals(View.VISIBLE, volume.getVisibility());
		// A touch at half the bar's layout width sets the volume to the fraction 0.5; for example,
		// width 200 gives x 100 and 100/200. Both the static PlayerControls.volume and the
		// AudioPlayer singleton's left channel must then read 0.5 within 0.01.
		float half = volume.getLayoutParams().width / 2f;
		volume.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, half, 5, 0));
		assertEquals(0.5f, PlayerControls.volume, 0.01f);
		assertEquals(0.5f, shadowOf(AudioPlayer.getInstance()).getLeftVolume(), 0.01f);
		menu.findViewById(ViewIds.btnPlay).performClick();
		assertTrue("paused by the play button", !AudioPlayer.getInstance().isPlaying());

		// Option 203's page lists the signals received. "start" is expected from option 202's
		// playback, and the other four from the clicks and touches above.
		MediaModule.choose(menu, 203);
		Activity page = AppWalk.follow(menu);
		String text = AppWalk.text(page);
		for (String event : new String[] {"start", "next", "previous", "seek", "pause"}) {
			assertTrue(event + " missing in " + text, text.contains(event));
		}
	}
}
