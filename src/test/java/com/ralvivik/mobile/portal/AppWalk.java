package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.services.ServiceItem;
import com.ralvivik.mobile.portal.services.ServicesListPage;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import exir.pageManager.CommandHost;
import exir.pageManager.ExirMenuPage;

/**
 * Walks the app as its user does: from the launcher page (SplashPage) to the main page, into a main-menu group,
 * a service of the group's list and a module's menu, following each Intent the app starts as Android would.
 */
public final class AppWalk {

	/** the SMS membership server's number, as the app ships it (s/s1.bin) */
	public static final String SMS_SERVER = "30001234";

	/** the running pages by class, for Intents that bring an existing page to the front */
	private static final Map<String, ActivityController<? extends Activity>> running = new HashMap<>();
	/**
	 * Robolectric gives each test a new Application. A change here marks a new test.
	 */
	private static Application app;

	private AppWalk() {
	}

	/** SplashPage, FirstPage: the main page in the app's own menu style. */
	public static FirstPage start() {
		return start(-1);
	}

	/** SplashPage, FirstPage: the main page, in the menu style given (AppConfig's selectedIndex) unless it is -1. */
	public static FirstPage start(int style) {
		Intent next = splash();
		// -1 keeps the stored style. The style is set before the main page is built, so that page
		// reads it.
		if (style >= 0) {
			AppConfig.getInstance().selectedIndex = style;
		}
		return (FirstPage) open(next);
	}

	/** Runs the launcher page, SplashPage (it sets up the app), and returns the Intent of the main page it starts. */
	public static Intent splash() {
		// A fresh start forgets the pages of any earlier walk.
		running.clear();
		SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
		// the splash opens the main page from a thread, after its delay
		Intent next = next(splash, 100);
		assertNotNull("the splash opens no page", next);
		assertEquals(FirstPage.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The membership server's reply "<token>,<09... phone>" from its number: the account becomes a member. */
	public static void member() {
		// The reply's form is "<token>,<phone>".
		sms(SMS_SERVER, "TOKEN1,09121234567");
	}

	/** An SMS from the number, as Android delivers it (SMS_RECEIVED with its 3GPP PDU) to the app's receivers. */
	public static void sms(String from, String text) {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// SMS_RECEIVED carries the PDUs as an Object[] of byte[]. UTF-16BE gives the UCS-2 bytes.
		sms.putExtra("pdus", new Object[] { pdu(from, text.getBytes(StandardCharsets.UTF_16BE)) });
		sms.putExtra("format", "3gpp");
		// Ordered, as the system delivers SMS_RECEIVED.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(sms, null);
		idle();
	}

	/** A 3GPP SMS-DELIVER PDU from the number with UCS-2 user data. */
	private static byte[] pdu(String from, byte[] userData) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00);                 // no service centre address
		out.write(0x04);                 // SMS-DELIVER, no more messages
		// The address length counts digits, not bytes.
		out.write(from.length());        // address digits
		out.write(0x81);                 // unknown type, ISDN plan
		// Two digits per byte, the low nibble first, and an odd count padded with F. "123" gives
		// 0x21 then 0xF3.
		for (int i = 0; i < from.length(); i += 2) {
			int low = from.charAt(i) - '0';
			int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
			out.write((high << 4) | low);
		}
		out.write(0x00);                 // protocol
		out.write(0x08);                 // UCS-2
		// The seven-byte service centre timestamp.
		byte[] time = { 0x52, 0x21, 0x01, 0x21, 0x43, 0x65, 0x00 };
		out.write(time, 0, time.length);
		// With UCS-2 the length counts octets, two per character.
		out.write(userData.length);
		out.write(userData, 0, userData.length);
		return out.toByteArray();
	}

	/** Opens the main-menu group as its item does: its services list, or the one service it holds. */
	public static Activity group(FirstPage first, int group) {
		// Opening the category starts an Intent that follow then picks up.
		first.openCategory(group);
		return follow(first);
	}

	/** Runs the service of the list by its id, as its row's click does, and returns the page it opens. */
	public static Activity service(ServicesListPage services, int id) {
		ListView list = (ListView) services.findViewById(ResourceIds.lst_main_menu);
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Services are matched on imageId. If several rows match, the last one is used.
			if (((ServiceItem) list.getAdapter().getItem(i)).imageId == id) {
				position = i;
			}
		}
		assertTrue("service " + id + " is not in its group", position >= 0);
		return open(click(services, list, position));
	}

	/** Runs the service of the list whose row shows the caption, as its row's click does, and returns the page it opens. */
	public static Activity service(ServicesListPage services, String caption) {
		ListView list = (ListView) services.findViewById(ResourceIds.lst_main_menu);
		int position = positionOf(list, caption);
		assertTrue("no service " + caption + " in the group", position >= 0);
		return open(click(services, list, position));
	}

	/** SplashPage, FirstPage, the group's services list and the service of the id: the module's menu page. */
	public static ExirMenuPage module(int group, int service) {
		return (ExirMenuPage) service((ServicesListPage) group(start(), group), service);
	}

	/** Taps the module menu's option at the position (as its row's click does) and returns the Intent it starts. */
	public static Intent option(ExirMenuPage menu, int position) {
		tap(menu, position);
		return next(menu);
	}

	/** Taps the module menu's option at the position and returns the page of the class that it opens. */
	public static <T extends Activity> T option(ExirMenuPage menu, int position, Class<T> page) {
		return open(page, option(menu, position));
	}

	/** Taps the module menu's option at the position and returns the page it opens. */
	public static Activity choose(ExirMenuPage menu, int position) {
		return open(option(menu, position));
	}

	/** Runs a command of the page, as its menu item does. */
	public static void command(Activity page, int commandId) {
		((CommandHost) page).getPage().executeCommand(commandId);
		idle();
	}

	/** Taps the module menu's option at the position, as its row's click does. */
	public static void tap(ExirMenuPage menu, int position) {
		// Passes no view and id 0; only the position is given.
		menu.onItemClick(null, null, position, 0);
		idle();
	}

	/** Clicks the row of the list and returns the Intent it starts. */
	public static Intent click(Activity page, AdapterView<?> list, int position) {
		return click(page, list, position, 60);
	}

	/** Clicks the row of the list and returns the Intent it starts within the tries. */
	public static Intent click(Activity page, AdapterView<?> list, int position, int tries) {
		// Builds the row's view and passes it, as a real tap on the row does.
		list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, list.getItemIdAtPosition(position));
		return next(page, tries);
	}

	/** Builds (or, for FLAG_ACTIVITY_REORDER_TO_FRONT, resumes) the activity of the next Intent the app starts. */
	public static Activity follow(Activity from) {
		Intent next = next(from);
		assertNotNull("no page started from " + from.getClass().getSimpleName(), next);
		return open(next);
	}

	/** The activity of the Intent, which must be of the class. */
	public static <T extends Activity> T open(Class<T> page, Intent intent) {
		assertNotNull("no page started", intent);
		assertEquals(page.getName(), intent.getComponent().getClassName());
		return page.cast(open(intent));
	}

	/** Builds (or, for FLAG_ACTIVITY_REORDER_TO_FRONT, resumes) the activity of the Intent. */
	public static Activity open(Intent next) {
		assertNotNull("no page started", next);
		// Controllers from an earlier test belong to a dead Application.
		if (app != RuntimeEnvironment.getApplication()) {
			// a new test: the pages of the last one are gone
			running.clear();
			app = RuntimeEnvironment.getApplication();
		}
		String name = next.getComponent().getClassName();
		ActivityController<? extends Activity> controller = running.get(name);
		// An existing page is brought forward only if the Intent asks for reorder and the page is
		// not finishing. Otherwise a new one replaces its map entry.
		if (controller != null && (next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0
				&& !controller.get().isFinishing()) {
			// Delivers the Intent to the running page and brings it back to resumed.
			controller.newIntent(next).restart().resume();
		} else {
			try {
				// setup takes the new activity through create, start and resume.
				controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup();
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			running.put(name, controller);
		}
		// Runs the work the page posted while it started.
		idle();
		return controller.get();
	}

	/** The next Intent the app starts (from the page or the application), or null. */
	public static Intent next(Activity from) {
		// 60 tries of at least 50 ms real time each.
		return next(from, 60);
	}

	/** Runs the posted work until the app starts an activity (pages and modules wait on threads), at most the tries. */
	public static Intent next(Activity from, int tries) {
		for (int i = 0; i < tries; i++) {
			idle();
			// Pages may start from the activity or from the application context, so both are
			// checked.
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next != null) {
				return next;
			}
			// A real sleep lets the app's threads reach their startActivity.
			sleep(50);
		}
		return null;
	}

	public static void idle() {
		// Advances the paused main looper by 100 ms and runs the tasks that fall due.
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts of the visible text views under the view. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts, false);
		return texts;
	}

	/** The visible texts under the view, one per line. */
	public static String text(View view) {
		StringBuilder text = new StringBuilder();
		for (String t : texts(view)) {
			text.append(t).append('\n');
		}
		return text.toString();
	}

	public static String text(Activity page) {
		return text(page.getWindow().getDecorView());
	}

	/** The visible texts of the page, trimmed, with the Arabic yeh the pages show as the Persian one. */
	public static List<String> shown(Activity page) {
		List<String> texts = new ArrayList<>();
		for (String t : texts(page.getWindow().getDecorView())) {
			texts.add(t.replace('\u064a', '\u06cc').trim());
		}
		return texts;
	}

	/** The visible texts under the view, with every row of its lists (as their adapters build them). */
	public static List<String> allTexts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts, true);
		return texts;
	}

	private static void collect(View view, List<String> texts, boolean rows) {
		// Hidden or gone views are skipped together with all their children.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		// Rows are built fresh from the adapter, with no view to reuse, in place of the attached
		// children, so nothing is counted twice.
		if (rows && view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				collect(list.getAdapter().getView(i, null, (ViewGroup) list), texts, true);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts, rows);
			}
		}
	}

	/** The largest visible list under the view that has rows (the page's content, not a header's command grid), or null. */
	public static AdapterView<?> findList(View view) {
		// A non-empty visible list is returned as is, without searching inside it.
		if (view instanceof AdapterView && view.getVisibility() == View.VISIBLE && ((AdapterView<?>) view).getCount() > 0) {
			return (AdapterView<?>) view;
		}
		AdapterView<?> largest = null;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AdapterView<?> found = findList(((ViewGroup) view).getChildAt(i));
				// Compares on-screen area; the first one found wins a tie. A list that has not
				// been laid out has area 0.
				if (found != null && (largest == null || found.getWidth() * found.getHeight() > largest.getWidth() * largest.getHeight())) {
					largest = found;
				}
			}
		}
		return largest;
	}

	/** The position of the list's first row that shows the caption (the app shows the Arabic yeh for the Persian one), or -1. */
	public static int positionOf(AdapterView<?> list, String caption) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			for (String t : allTexts(list.getAdapter().getView(i, null, (ViewGroup) list))) {
				// Both sides are folded to the Arabic yeh, so either spelling matches.
				if (t.replace('\u06cc', '\u064a').contains(caption.replace('\u06cc', '\u064a'))) {
					return i;
				}
			}
		}
		return -1;
	}
}
