package com.ralvivik.mobile.portal.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

/** Starts the app as the launcher does (SplashPage) and opens the main page it starts. */
public class MainPageStarter {

	public static FirstPage start() throws InterruptedException {
		SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(FirstPage.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(FirstPage.class, next).setup().get();
	}
}
