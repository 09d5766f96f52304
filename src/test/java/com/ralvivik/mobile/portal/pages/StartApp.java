package com.ralvivik.mobile.portal.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivik.mobile.portal.engine.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

/** Starts the app from its launcher page, SplashPage, to the main page in the given menu style. */
final class StartApp {

	private StartApp() {
	}

	static FirstPage toFirstPage(int style) throws InterruptedException {
		SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
		Intent next = nextStarted(splash);
		assertNotNull("the splash opens no page", next);
		assertEquals(FirstPage.class.getName(), next.getComponent().getClassName());
		AppConfig.getInstance().selectedIndex = style;
		FirstPage page = Robolectric.buildActivity(FirstPage.class, next).setup().get();
		idle();
		return page;
	}

	/** Runs the posted work until the activity starts another one (the splash waits on a thread). */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 60; i++) {
			idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
	}

	/** The texts of the visible text views under the view. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
