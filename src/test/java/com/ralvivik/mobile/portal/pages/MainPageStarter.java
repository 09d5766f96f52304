package com.ralvivik.mobile.portal.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.services.ServiceItem;
import com.ralvivik.mobile.portal.services.ServicesListPage;

import exir.pageManager.ExirMenuPage;

/**
 * Starts the app as the launcher does (SplashPage), opens the main page it starts and, from its group 1,
 * the Islamic tools module (service 2), whose menu options are 0 Qibla, 1 calendar, 2 zekr counter.
 */
public class MainPageStarter {
	static final int GROUP = 1;
	static final int SERVICE = 2;

	public static FirstPage start() throws InterruptedException {
		SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
		return open(FirstPage.class, nextStarted(splash, 100));
	}

	public static ExirMenuPage islamicModule() throws InterruptedException {
		FirstPage first = start();
		first.openCategory(GROUP);
		ServicesListPage services = open(ServicesListPage.class, nextStarted(first, 20));
		ListView list = (ListView) services.findViewById(ResourceIds.lst_main_menu);
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ServiceItem) list.getAdapter().getItem(i)).imageId == SERVICE) {
				position = i;
			}
		}
		assertTrue("service 2 is not in its group", position >= 0);
		return open(ExirMenuPage.class, click(services, list, position));
	}

	/** Chooses the module menu's option and opens the page it starts. */
	public static <T extends Activity> T option(ExirMenuPage menu, int position, Class<T> page)
			throws InterruptedException {
		return open(page, click(menu, (ListView) menu.findViewById(ResourceIds.listView1), position));
	}

	public static <T extends Activity> T open(Class<T> page, Intent intent) {
		assertNotNull("no page started", intent);
		assertEquals(page.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(page, intent).setup().get();
		idle();
		return activity;
	}

	static Intent click(Activity activity, ListView list, int position) throws InterruptedException {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		return nextStarted(activity, 20);
	}

	/** Runs the posted work until a page is started (the splash and the module wait on threads). */
	static Intent nextStarted(Activity activity, int tries) throws InterruptedException {
		for (int i = 0; i < tries; i++) {
			idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
	}

	public static String toast() {
		idle();
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}
}
