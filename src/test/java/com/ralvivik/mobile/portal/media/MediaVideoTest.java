/*
 * Opens three clip pages from the media module's menu and checks each one up to the point where
 * the device would play. Option 204's VideoView must have been started on an MP4 copied under the
 * app's data directory. Option 205 reads the saved mediaServer setting and plays a URL on a local
 * test server; the bytes fetched from that URL must equal the shipped asset. Option 214 must put a
 * MovieView on the page that has already opened the GIF asset.
 */
package com.ralvivik.mobile.portal.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.pages.VideoOnlineView;
import com.ralvivik.mobile.portal.pages.VideoPage;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import exir.action.SystemCommands;
import exir.pageManager.ExirMenuPage;
import sama.framework.movie.MovieView;
import com.ralvivik.mobile.portal.AppWalk;
import com.ralvivik.mobile.portal.engine.OnlineModule;

/** The module's clips: VideoPage plays the shipped clip, VideoOnlineView the server's URL, MovieView the animation. */
@RunWith(RobolectricTestRunner.class)
public class MediaVideoTest {

	@Test
	public void videoPagePlaysTheShippedClip() throws Exception {
		ExirMenuPage menu = MediaModule.open();
		MediaModule.choose(menu, 204);
		Activity page = AppWalk.follow(menu);
		assertTrue(page instanceof VideoPage);
		ShadowVideoView video = shadowOf((VideoView) page.findViewById(ResourceIds.video_view));
		assertTrue(video.getVideoPath() + " is no file of the app", video.getVideoPath().startsWith(page.getApplicationInfo().dataDir));
		// START is the shadow's state once start() has been called on the view.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		InputStream clip = new FileInputStream(video.getVideoPath());
		byte[] head = new byte[12];
		assertEquals(12, clip.read(head));
		clip.close();
		// An MP4 file carries the box type "ftyp" in bytes 4 to 7, after the 4-byte box size.
		// Reading 12 bytes and decoding the 4 at offset 4 confirms the copied clip is an MP4
		// without playing it.
		assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
	}

	@Test
	public void onlineVideoOpensTheUrlOfTheSettingsServer() throws Exception {
		OnlineModule servers = new OnlineModule();
		// The finally block stops the server even when an assertion fails, so no server outlives
		// the test.
		try {
			// The server's root is the module's asset folder, so the URL's file should be the same
			// bytes as the shipped clip.
			String server = servers.startServer("web_echo.py", "--root", "src/main/assets/s/s5");
			ExirMenuPage menu = MediaModule.open();
			// The setting is saved after the menu opens but before option 205 is chosen, so the
			// video page finds the value when it starts.
			SystemCommands.saveSetting(null, "mediaServer", server + "/media");
			MediaModule.choose(menu, 205);
			Activity page = AppWalk.follow(menu);
			assertTrue(page instanceof VideoOnlineView);
			String url = shadowOf((VideoView) page.findViewById(ResourceIds.surface_view)).getVideoPath();
			// The page appends "/clip.mp4" to the setting: "<server>/media" becomes
			// "<server>/media/clip.mp4".
			assertEquals(server + "/media/clip.mp4", url);
			InputStream served = new URL(url).openStream();
			InputStream shipped = page.getAssets().open("s/s5/clip.mp4");
			assertArrayEquals(readAll(shipped), readAll(served));
			served.close();
			shipped.close();
		} finally {
			servers.stopServers();
		}
	}

	/**
	 * Reads in 4096-byte chunks until read returns 0 or -1 and returns everything collected. An
	 * empty stream gives an empty array.
	 */
	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** Robolectric's Movie decodes nothing (decodeStream gives null for any GIF): the page is checked up to the decoder. */
	@Test
	public void animationPageHandsTheShippedGifToMovieView() throws Exception {
		ExirMenuPage menu = MediaModule.open();
		MediaModule.choose(menu, 214);
		Activity page = AppWalk.follow(menu);
		MovieView view = find(page.getWindow().getDecorView());
		assertNotNull("no MovieView on the page", view);
		// "stream" is a private field, so it is read by reflection. A non-null value shows the
		// page opened the asset and passed it to the view.
		Field field = MovieView.class.getDeclaredField("stream");
		field.setAccessible(true);
		assertNotNull("the gif asset was not opened", field.get(view));
		InputStream gif = page.getAssets().open("s/s5/anim.gif");
		byte[] head = new byte[6];
		assertEquals(6, gif.read(head));
		gif.close();
		// Every GIF of this version begins with the six ASCII bytes "GIF89a".
		assertEquals("GIF89a", new String(head, "US-ASCII"));
	}

	/**
	 * Searches depth-first in child order and returns the first MovieView it finds, hidden ones
	 * included. Returns null when the tree has none.
	 */
	private static MovieView find(View view) {
		if (view instanceof MovieView) {
			return (MovieView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				MovieView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
