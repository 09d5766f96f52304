package com.ralvivik.mobile.portal.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.services.ServicesListPage;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import exir.pageManager.ExirMenuPage;

/** Walks from the app's start to the media module (service 5 of main-menu group 3) and the pages it starts. */
final class MediaModule {

	private MediaModule() {
	}

	/** SplashPage, FirstPage, group 3 (as its item click does), the list's media item: the module's menu. */
	static ExirMenuPage open() {
		FirstPage first = (FirstPage) follow(Robolectric.buildActivity(SplashPage.class).setup().get());
		first.openCategory(3);
		ServicesListPage services = (ServicesListPage) follow(first);
		ListView list = (ListView) services.findViewById(ResourceIds.lst_main_menu);
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount() && position < 0; i++) {
			if (text(list.getAdapter().getView(i, null, list)).contains("\u0631\u0633\u0627\u0646\u0647")) {
				position = i;
			}
		}
		assertTrue("no media module in group 3", position >= 0);
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		return (ExirMenuPage) follow(services);
	}

	/** Taps the menu's option (options 201.. stand in that order in the module's menu). */
	static void choose(ExirMenuPage menu, int optionId) {
		menu.onItemClick(null, null, optionId - 201, 0);
		idle();
	}

	/** Builds the activity of the next Intent the app starts. */
	static Activity follow(Activity from) {
		Intent next = next(from);
		assertNotNull("no page started from " + from.getClass().getSimpleName(), next);
		try {
			Activity page = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			idle();
			return page;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static Intent next(Activity from) {
		Intent next = null;
		for (int i = 0; i < 60 && next == null; i++) {
			idle();
			next = shadowOf(from).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next == null) {
				sleep(50);
			}
		}
		return next;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The visible texts of a view tree, one per line. */
	static String text(View view) {
		StringBuilder text = new StringBuilder();
		collect(view, text);
		return text.toString();
	}

	static String text(Activity page) {
		return text(page.getWindow().getDecorView());
	}

	private static void collect(View view, StringBuilder text) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/** The first view of the tree with the text. */
	static TextView findText(View view, String wanted) {
		if (view instanceof TextView && wanted.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), wanted);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
