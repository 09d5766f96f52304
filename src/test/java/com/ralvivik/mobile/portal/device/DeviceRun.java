package com.ralvivik.mobile.portal.device;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.services.ServiceItem;
import com.ralvivik.mobile.portal.services.ServicesListPage;

import exir.pageManager.CommandHost;
import exir.pageManager.ExirMenuPage;

/** Starts the app, opens the main-menu group 1 as its item does, runs service 3 (the device tools) and follows its pages. */
final class DeviceRun {
	static final int GROUP = 1;
	static final int SERVICE = 3;
	/** the menu options of the module, in their order */
	static final int SMS = 0, CALL = 1, GPS = 2, WEB = 3, VALUES = 4, FORM = 5;

	private static final Map<String, ActivityController<? extends Activity>> running = new HashMap<>();

	private DeviceRun() {
	}

	/** SplashPage, FirstPage: the main page. */
	static FirstPage firstPage() {
		running.clear();
		return (FirstPage) follow(Robolectric.buildActivity(SplashPage.class).setup().get());
	}

	/** SplashPage, FirstPage, the group's services list and service 3: the module's menu page. */
	static ExirMenuPage moduleMenu() {
		FirstPage first = firstPage();
		first.openCategory(GROUP);
		ServicesListPage services = (ServicesListPage) follow(first);
		ListView list = (ListView) services.findViewById(ResourceIds.lst_main_menu);
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ServiceItem) list.getAdapter().getItem(i)).imageId == SERVICE) {
				position = i;
			}
		}
		assertTrue("service 3 is not in its group", position >= 0);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		return (ExirMenuPage) follow(services);
	}

	/** Chooses an option of the module's menu as its row's click does; returns the Intent that the app starts then. */
	static Intent option(ExirMenuPage menu, int position) {
		ListView list = (ListView) menu.findViewById(ResourceIds.listView1);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		return nextStarted(menu);
	}

	/** Runs a command of the page as its menu item does. */
	static void command(Activity page, int commandId) {
		((CommandHost) page).getPage().executeCommand(commandId);
		idle();
	}

	/** The next Intent the app starts (from the page or the application), or null. */
	static Intent nextStarted(Activity from) {
		for (int i = 0; i < 60; i++) {
			idle();
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next != null) {
				return next;
			}
			sleep(50);
		}
		return null;
	}

	/** Builds (or, for FLAG_ACTIVITY_REORDER_TO_FRONT, resumes) the activity of the next Intent the app starts. */
	static Activity follow(Activity from) {
		return open(nextStarted(from));
	}

	static Activity open(Intent next) {
		assertNotNull("no page started", next);
		String name = next.getComponent().getClassName();
		ActivityController<? extends Activity> controller = running.get(name);
		if (controller != null && (next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0
				&& !controller.get().isFinishing()) {
			controller.newIntent(next).restart().resume();
		} else {
			try {
				controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup();
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			running.put(name, controller);
		}
		idle();
		return controller.get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The visible texts of the page, with the Arabic yeh as the Persian one, joined by new lines. */
	static String texts(Activity page) {
		List<String> texts = new ArrayList<>();
		collect(page.getWindow().getDecorView(), texts);
		return String.join("\n", texts);
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString().replace('\u064a', '\u06cc').trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
