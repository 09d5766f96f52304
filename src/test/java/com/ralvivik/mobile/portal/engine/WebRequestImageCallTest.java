/*
 * Chooses the image option and checks the bitmap the image page holds and a pixel of the view as
 * drawn. NATIVE graphics mode makes Robolectric decode and draw bitmaps for real, so the size and
 * the colour are real values.
 */
package com.ralvivik.mobile.portal.engine;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.garrinix.IdRes;

import exir.pageManager.ExirImagePage;
import exir.pageManager.ExirMenuPage;

/** webRequestImageCall: the image page shows the picture the server drew from the request's parameters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebRequestImageCallTest {
	private final OnlineModule run = new OnlineModule();

	@After
	public void stop() throws Exception {
		run.stopServers();
	}

	@Test
	public void imagePageShowsThePictureOfTheServer() throws Exception {
		ExirMenuPage menu = run.open(run.startServer("web_echo.py"), "http://127.0.0.1:1");
		ImageView image = (ImageView) run.choose(menu, "webRequestImageCall", ExirImagePage.class).findViewById(IdRes.imageView1);
		// the request asks for w=48, h=24, rgb=CC3300
		Bitmap picture = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// The decoded bitmap keeps the requested 48 by 24 size, whatever size the view shows it
		// at.
		assertEquals(48, picture.getWidth());
		assertEquals(24, picture.getHeight());
		// Draws the view into a bitmap of the view's own size, so the check sees the picture as
		// the view renders it, sampled at the view's centre.
		Bitmap shown = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		image.draw(new Canvas(shown));
		// Comparing hex strings makes a failure readable. 0xFFCC3300 is fully opaque (alpha FF)
		// with the requested colour CC3300, the same ARGB int form that getPixel returns.
		assertEquals(Integer.toHexString(0xFFCC3300), Integer.toHexString(shown.getPixel(image.getWidth() / 2, image.getHeight() / 2)));
	}
}
