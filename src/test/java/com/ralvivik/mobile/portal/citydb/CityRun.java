package com.ralvivik.mobile.portal.citydb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.services.ServiceItem;
import com.ralvivik.mobile.portal.services.ServicesListPage;

import exir.pageManager.ExirMenuPage;

/** Starts the app, opens the services group 4 as its item does, runs service 7 and follows the pages it starts. */
final class CityRun {
	static final int GROUP = 4;
	static final int SERVICE = 7;

	private CityRun() {
	}

	/** SplashPage, FirstPage, the group's services list and service 7: the module's menu page. */
	static ExirMenuPage moduleMenu() throws InterruptedException {
		SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
		Intent next = nextStarted(splash, 100);
		assertNotNull("the splash opens no page", next);
		FirstPage first = open(FirstPage.class, next);
		first.openCategory(GROUP);
		ServicesListPage services = open(ServicesListPage.class, nextStarted(first, 1));
		ListView list = (ListView) services.findViewById(ResourceIds.lst_main_menu);
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ServiceItem) list.getAdapter().getItem(i)).imageId == SERVICE) {
				position = i;
			}
		}
		assertTrue("service 7 is not in its group", position >= 0);
		return open(ExirMenuPage.class, click(services, list, position));
	}

	/** Chooses the module menu's option (0 the list of places, 1 the search) and returns the page it starts. */
	static Intent option(ExirMenuPage menu, int position) throws InterruptedException {
		return click(menu, (ListView) menu.findViewById(ResourceIds.listView1), position);
	}

	static <T extends Activity> T open(Class<T> page, Intent intent) {
		assertNotNull("no page started", intent);
		assertEquals(page.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(page, intent).setup().get();
		idle();
		return activity;
	}

	/** Clicks a row of the list and returns the page it starts. */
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

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
	}

	/** The rows of the list, as the list shows them. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getItem(i).toString());
		}
		return rows;
	}
}
