/*
 * Drives the app end to end under Robolectric against a local Python update server that is started
 * fresh for each test on its own copy of the stub services folder, so a test that edits that copy
 * cannot affect the next one. Each test starts at the splash page, swaps the server URL into the
 * settings, reaches the main menu, opens the update menu and then one of its pages, and clicks
 * list items and dialog buttons. Between steps, drive() advances the main looper and builds every
 * activity the app asks to start. The built pages collect in one list that awaitPage and last
 * search. Outcomes are read back from toasts, dialogs, notifications, the database and the main
 * menu's list. The settings' URL and page list live for the whole run, so stopServer puts them
 * back after each test.
 */
package com.ralvivik.mobile.portal.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvivik.mobile.portal.AppWalk;
import com.ralvivik.mobile.portal.database.PortalDao;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.layout.MenuItem2;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.services.ServiceItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The update pages against the replacement update server (stubs/update-server/update_server.py, started here on
 * 127.0.0.1 with a copy of its services folder): the app starts from its launcher, the settings' server address
 * (defURL = AppConfig.loginUser) is pointed at the server, and the main menu's update item leads on.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePagesTest {
	/**
	 * Id of the service the server offers as new; it is also the name of its folder under root,
	 * since the update test edits NEW_ID/service.txt there.
	 */
	private static final int NEW_ID = 8;
	/**
	 * Title of that service as it appears in the list entry (followed by " - 1.0") and in the
	 * notification text.
	 */
	private static final String NEW_TITLE = "\u062e\u062f\u0645\u062a \u062a\u0627\u0632\u0647";
	/**
	 * Main menu entry that the tests expect to appear only once the new service is installed: it
	 * is checked as absent before an install and after a failed one.
	 */
	private static final String NEW_GROUP = "\u062a\u0627\u0632\u0647\u200c\u0647\u0627";
	/**
	 * Toast text expected when the server cannot be reached, both when a list page loads and when
	 * an install is confirmed.
	 */
	private static final String UNREACHABLE = "\u0639\u062f\u0645 \u0627\u0645\u06a9\u0627\u0646 \u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u0633\u0631\u0648\u0631";
	/**
	 * Toast text that install() waits for after a confirmed install.
	 */
	private static final String INSTALLED = "\u0633\u0631\u0648\u064a\u0633 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0628\u0627 \u0645\u0648\u0641\u0642\u064a\u062a \u0646\u0635\u0628 \u0634\u062f";

	/**
	 * A new folder for each test, removed afterwards; it holds the server's copy of the services.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * The server prints the port it bound as the first line of its stdout, and serverUrl reads
	 * that line.
	 */
	private Process server;
	private File root;
	// the app's settings live in one AppConfig for the whole run: what a test changes is put back after it
	private AppConfig config;
	/**
	 * Values taken in startApp before the test changes them. config stays null when startApp never
	 * ran, and then stopServer restores nothing.
	 */
	private Vector groupsBefore;
	private String urlBefore;
	/**
	 * Every activity built during the test, in start order: awaitPage looks only at entries added
	 * after it began, and last returns the newest entry of a class.
	 */
	private final List<Activity> started = new ArrayList<Activity>();

	@Before
	public void startServer() throws Exception {
		// Files.walk visits a directory before its contents, so each folder is created before any
		// file is copied into it.
		root = temp.newFolder("services");
		Path from = Paths.get("stubs/update-server/services");
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// Resolving the relative path as a string maps the walk's starting folder
				// (relative path "") onto root itself.
				Path to = root.toPath().resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		// Port 0 lets the server choose a free port. stderr goes to the test's own output, while
		// stdout stays piped so the port can be read from it.
		server = new ProcessBuilder("python3", "stubs/update-server/update_server.py", "--port", "0", "--root", root.getPath())
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
	}

	@After
	public void stopServer() throws Exception {
		if (config != null) {
			// The menu items are reset with the restored page list as well, so the next test's
			// main menu starts from the same groups.
			config.loginUser = urlBefore;
			config.pageList = groupsBefore;
			MenuItem2.setItems(groupsBefore);
		}
		if (server != null) {
			server.destroy();
			// The wait is capped at ten seconds, so a server that does not exit cannot hold up the
			// run.
			server.waitFor(10, TimeUnit.SECONDS);
		}
	}

	private String serverUrl() throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		return "http://127.0.0.1:" + Integer.parseInt(in.readLine().trim()) + "/Service.aspx";
	}

	// ---- running the app ----

	// runs posted work and builds each activity the app starts, until the condition holds
	private void drive(String what, Callable<Boolean> done) throws Exception {
		// Gives up after 300 rounds. Each round advances the looper's clock by 100 ms and then
		// sleeps 30 ms of real time, so background work such as the HTTP calls can finish.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Intent next;
			// Robolectric only records the activities the app starts. Each recorded intent that
			// names a component is built and set up here, so the app's flow can continue. Intents
			// without a component are dropped.
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null) {
					started.add(Robolectric.buildActivity(
							Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
				}
			}
			// The condition is checked after the new pages are built, so it can see them.
			if (done.call()) {
				return;
			}
			Thread.sleep(30);
		}
		// The failure message lists the pages built and the toasts shown, to show how far the flow
		// got.
		fail("timed out waiting for " + what + "; pages " + started + "; toasts " + toastTexts());
	}

	private <T extends Activity> T last(Class<T> cls) {
		for (int i = started.size() - 1; i >= 0; i--) {
			if (cls.isInstance(started.get(i))) {
				return cls.cast(started.get(i));
			}
		}
		return null;
	}

	/**
	 * Takes the size of started before waiting, so a page of the same class opened earlier does
	 * not end the wait. It then returns the newest page of that class.
	 */
	private <T extends Activity> T awaitPage(final Class<T> cls) throws Exception {
		final int from = started.size();
		drive(cls.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				for (int i = from; i < started.size(); i++) {
					if (cls.isInstance(started.get(i))) {
						return true;
					}
				}
				return false;
			}
		});
		return last(cls);
	}

	// from the launcher to the main menu, with the server's address in the settings
	private FirstPage startApp(String url) throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// AppConfig is taken only after the splash page is set up. The old URL and page list are
		// saved before the URL is replaced and written through updateSettings.
		started.add(Robolectric.buildActivity(SplashPage.class, launch).setup().get());
		config = AppConfig.getInstance();
		groupsBefore = config.pageList;
		urlBefore = config.loginUser;
		config.loginUser = url;
		new PortalDao().updateSettings(config);
		return awaitPage(FirstPage.class);
	}

	// the main menu's update item, then the given item of the update menu
	private Activity openUpdateItem(FirstPage first, int item, Class<? extends Activity> page) throws Exception {
		// The category MenuItem2.todayItemId serves as the update item. In the update menu, the
		// tests use position 0 for the available services page, 1 for updates and 2 for new
		// services, passing the same number as both position and id.
		first.openCategory(MenuItem2.todayItemId);
		UpdateMenuPage menu = awaitPage(UpdateMenuPage.class);
		menu.listView.performItemClick(null, item, item);
		return awaitPage(page);
	}

	private NewOrUpdatedServicesPage openList(FirstPage first, int item) throws Exception {
		// The cast holds only for a NewOrUpdatedServicesPage. listed then waits until the page has
		// filled its list or closed.
		return listed((NewOrUpdatedServicesPage) openUpdateItem(first, item, NewOrUpdatedServicesPage.class));
	}

	// the page, once it lists the services of the server (or has finished)
	private NewOrUpdatedServicesPage listed(final NewOrUpdatedServicesPage page) throws Exception {
		drive("the service list", new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends when the page is finishing, as it does on an error or an empty
				// result, or when the adapter holds one row per entry of menuItems. The null
				// checks come first, before any count is read.
				return page.isFinishing() || (page.menuItems != null && page.listView.getAdapter() != null
						&& page.listView.getAdapter().getCount() == page.menuItems.size());
			}
		});
		return page;
	}

	/**
	 * Returns the row whose entry has the service id in its level field, or -1 when no row does.
	 * Every entry of menuItems is cast to Label, so an entry of any other type throws
	 * ClassCastException.
	 */
	private static int positionOf(NewOrUpdatedServicesPage page, int id) {
		for (int i = 0; i < page.menuItems.size(); i++) {
			if (((sama.framework.controls.node.Label) page.menuItems.elementAt(i)).level == id) {
				return i;
			}
		}
		return -1;
	}

	private static void confirm() {
		// Takes the most recent alert dialog and clicks its positive button. The assertion fails
		// if the click before it showed no dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("confirmation dialog", dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Brings the database to the installed state for tests whose own steps come afterwards. It
	 * fails when the id is not listed or when the INSTALLED toast never appears.
	 */
	private void install(FirstPage first, int item, int id) throws Exception {
		NewOrUpdatedServicesPage page = openList(first, item);
		int position = positionOf(page, id);
		assertTrue("service " + id + " listed", position >= 0);
		page.listView.performItemClick(null, position, position);
		confirm();
		drive("the success toast", new Callable<Boolean>() {
			public Boolean call() {
				return toastShown(INSTALLED);
			}
		});
	}

	// the texts of the toasts shown so far (Portlet.showToast shows its text in a TextView)
	private static List<String> toastTexts() {
		List<String> texts = new ArrayList<String>();
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			// A toast whose view is not a TextView adds an empty string, so the list still has one
			// entry per toast.
			texts.add(toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : "");
		}
		return texts;
	}

	private static boolean toastShown(String text) {
		// Checks both the TextView texts and Robolectric's record of toast texts, so either way of
		// showing a toast counts.
		return toastTexts().contains(text) || ShadowToast.showedToast(text);
	}

	/**
	 * Builds each row's view from the adapter without a recycled view and gathers every TextView
	 * text in it, depth first. This is how the shown rows are compared rather than the raw items.
	 */
	private static List<String> adapterTexts(AdapterView<?> list) {
		List<String> texts = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			collectTexts(adapter.getView(i, null, list), texts);
		}
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static boolean mainMenuShows(FirstPage first, String title) {
		// False when no list view is found in the main menu's window.
		AdapterView<?> menu = AppWalk.findList(first.getWindow().getDecorView());
		return menu != null && adapterTexts(menu).contains(title);
	}

	// ---- the jobs ----

	@Test
	public void newServiceIsListedInstalledAndShownOnTheMainMenu() throws Exception {
		final FirstPage first = startApp(serverUrl());
		// The group must be absent first, so the later wait shows that the install added it.
		assertFalse(mainMenuShows(first, NEW_GROUP));
		NewOrUpdatedServicesPage page = openList(first, 2);
		int position = positionOf(page, NEW_ID);
		assertTrue(position >= 0);
		// A list entry reads as the title, " - ", then the version the server offers.
		assertTrue(page.menuItems.elementAt(position).toString().contains(NEW_TITLE + " - 1.0"));
		page.listView.performItemClick(null, position, position);
		confirm();
		// The wait ends only when the main menu lists the new group. The success toast was shown
		// by then and is checked without waiting.
		drive("the new group on the main menu", new Callable<Boolean>() {
			public Boolean call() {
				return mainMenuShows(first, NEW_GROUP);
			}
		});
		assertTrue(toastShown(INSTALLED));
		// The stored record: version 1.0, place 5, style holding a pages document, icon holding a
		// workflow document, and a data file on disk whose stored path is checked after dropping
		// its first character.
		ServiceItem installed = new PortalDao().getService(NEW_ID);
		assertEquals("1.0", installed.version);
		assertEquals(5, installed.showPlace);
		assertTrue(installed.style.contains("<pages>"));
		assertTrue(installed.icon.contains("<workflow>"));
		assertTrue(new File(installed.dataFile.substring(1)).isFile());
		// The new service is the only one stored at place 5.
		assertEquals(1, new PortalDao().getServicesByPlace(5).size());
	}

	@Test
	public void newerVersionIsListedAsUpdateAndUpdates() throws Exception {
		FirstPage first = startApp(serverUrl());
		install(first, 2, NEW_ID);
		// Raising the version in the server's copy of service.txt makes the installed service show
		// up under item 1 with its new version.
		Path service = root.toPath().resolve(NEW_ID + "/service.txt");
		String text = new String(Files.readAllBytes(service), StandardCharsets.UTF_8);
		Files.write(service, text.replace("version=1.0", "version=1.1").getBytes(StandardCharsets.UTF_8));

		NewOrUpdatedServicesPage page = openList(first, 1);
		int position = positionOf(page, NEW_ID);
		assertTrue(position >= 0);
		// The entry shows 1.1 followed by a fixed marker text in parentheses.
		assertTrue(page.menuItems.elementAt(position).toString().contains("1.1 (\u0628\u0647 \u0631\u0648\u0632 \u0634\u062f\u0647)"));
		page.listView.performItemClick(null, position, position);
		confirm();
		drive("the new version in the database", new Callable<Boolean>() {
			public Boolean call() {
				// The first element of getServiceInfo is compared as the stored version, so the
				// wait ends when 1.1 is stored.
				return "1.1".equals(new PortalDao().getServiceInfo(NEW_ID)[0]);
			}
		});
		// After the update, place 5 still holds exactly one service, so the record was replaced
		// rather than added.
		assertEquals(1, new PortalDao().getServicesByPlace(5).size());
	}

	@Test
	public void removedServiceLeavesTheMenu() throws Exception {
		FirstPage first = startApp(serverUrl());
		final int group = 4;
		// Service 7 is expected among the services at place 4 in the app's database; the count is
		// taken before removal and compared after it.
		int before = new PortalDao().getServicesByPlace(group).size();
		final AvailableListServicesPage page = (AvailableListServicesPage) openUpdateItem(first, 0, AvailableListServicesPage.class);
		// serviceIds runs in step with the list rows, so the index of id 7 is also its row
		// position.
		int position = page.serviceIds.indexOf(Integer.valueOf(7));
		assertTrue(position >= 0);
		String title = page.listView.getAdapter().getItem(position).toString();
		assertTrue(adapterTexts(page.listView).contains(title));
		page.listView.performItemClick(null, position, position);
		confirm();
		// Only one idle of the main looper runs before the checks, so the removal, the database
		// delete and the list refresh all have to finish on the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(new PortalDao().getService(7));
		assertFalse(page.serviceIds.contains(Integer.valueOf(7)));
		assertFalse(adapterTexts(page.listView).contains(title));
		assertEquals(before - 1, new PortalDao().getServicesByPlace(group).size());
	}

	@Test
	public void serverDownShowsTheErrorToast() throws Exception {
		// The URL is read while the server is running. Stopping the server afterwards leaves the
		// settings pointing at a port nobody is listening on.
		String url = serverUrl();
		server.destroy();
		server.waitFor(10, TimeUnit.SECONDS);
		FirstPage first = startApp(url);
		final NewOrUpdatedServicesPage page = (NewOrUpdatedServicesPage) openUpdateItem(first, 2, NewOrUpdatedServicesPage.class);
		drive("the error toast", new Callable<Boolean>() {
			public Boolean call() {
				return toastShown(UNREACHABLE);
			}
		});
		// Besides showing the toast, the page closes itself.
		assertTrue(page.isFinishing());
	}

	@Test
	public void serverDownAtInstallShowsTheErrorToastAndInstallsNothing() throws Exception {
		FirstPage first = startApp(serverUrl());
		NewOrUpdatedServicesPage page = openList(first, 2);
		int position = positionOf(page, NEW_ID);
		// The list was loaded while the server was up. Stopping the server before the click makes
		// the install request fail.
		server.destroy();
		server.waitFor(10, TimeUnit.SECONDS);
		page.listView.performItemClick(null, position, position);
		confirm();
		drive("the error toast", new Callable<Boolean>() {
			public Boolean call() {
				return toastShown(UNREACHABLE);
			}
		});
		// The failed install must leave no record and no new main menu entry.
		assertNull(new PortalDao().getService(NEW_ID));
		assertFalse(mainMenuShows(first, NEW_GROUP));
	}

	@Test
	public void noNewServicesShowsItsToast() throws Exception {
		FirstPage first = startApp(serverUrl());
		install(first, 2, NEW_ID);
		// With NEW_ID installed, item 2 is expected to have nothing to offer, so the page shows
		// its toast and finishes.
		final NewOrUpdatedServicesPage page = openList(first, 2);
		drive("the no new services toast", new Callable<Boolean>() {
			public Boolean call() {
				return toastShown("\u0633\u0631\u0648\u064a\u0633 \u062c\u062f\u064a\u062f\u064a \u062c\u0647\u062a \u0646\u0635\u0628 \u0645\u0648\u062c\u0648\u062f \u0646\u0645\u064a \u0628\u0627\u0634\u062f");
			}
		});
		assertTrue(page.isFinishing());
	}

	@Test
	public void noUpdatesShowsItsToast() throws Exception {
		FirstPage first = startApp(serverUrl());
		install(first, 2, NEW_ID);
		// The server still offers version 1.0 of the installed service, so item 1 has no update to
		// show.
		final NewOrUpdatedServicesPage page = openList(first, 1);
		drive("the no updates toast", new Callable<Boolean>() {
			public Boolean call() {
				return toastShown("\u0633\u0631\u0648\u064a\u0633\u064a \u062c\u0647\u062a \u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u064a \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f");
			}
		});
		assertTrue(page.isFinishing());
	}

	@Test
	public void backgroundCheckPostsTheNotificationThatOpensTheNewServices() throws Exception {
		// No menu clicks: the notification comes from the check the app runs on its own after
		// starting.
		startApp(serverUrl());
		final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		drive("the update notification", new Callable<Boolean>() {
			public Boolean call() {
				return !shadowOf(manager).getAllNotifications().isEmpty();
			}
		});
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		// Exactly one notification is posted, and its text ends with the new service's title.
		assertEquals(1, posted.size());
		assertEquals("\u0645\u0627\u0698\u0648\u0644 \u062c\u062f\u06cc\u062f: " + NEW_TITLE,
				shadowOf(posted.get(0)).getContentText().toString());
		// getIntExtra returns 0 when "select" is missing, so the assertion also proves the extra
		// is present and set to 1.
		assertEquals(1, shadowOf(posted.get(0).contentIntent).getSavedIntent().getIntExtra("select", 0));
		// Sending the content intent starts the list page, which drive builds like any other
		// start.
		posted.get(0).contentIntent.send();
		NewOrUpdatedServicesPage page = listed(awaitPage(NewOrUpdatedServicesPage.class));
		// The list's texts are passed as the message so a failure shows what the page listed.
		assertTrue(adapterTexts(page.listView).toString(), adapterTexts(page.listView).toString().contains(NEW_TITLE + " - 1.0"));
	}
}
