package com.ralvivik.mobile.portal.engine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvivik.mobile.portal.AppWalk;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.services.ServicesListPage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import exir.action.SystemCommands;
import exir.binding.Variable;
import exir.pageManager.CommandPage;
import exir.pageManager.ExirMenuPage;

/**
 * Runs the online services module (service 6, main-menu group 4) from the app's launcher against the servers'
 * stand-ins (stubs/servers), started here on 127.0.0.1 and named in the app's settings (onlineWebServer,
 * onlineMobileServer) the way the module's saveSettings command would write them.
 */
public final class OnlineModule {
	/**
	 * Position of the main-menu group that lists the module, passed to AppWalk.group.
	 */
	static final int GROUP = 4;
	/**
	 * Caption of the module's row in that group's list, matched whole by AppWalk.positionOf.
	 */
	static final String TITLE = "\u062e\u062f\u0645\u0627\u062a \u0622\u0646\u0644\u0627\u06cc\u0646";

	/**
	 * Every activity drive has built, oldest first; last, awaitPage and page search it.
	 */
	final List<Activity> started = new ArrayList<Activity>();
	private final List<Process> servers = new ArrayList<Process>();
	/**
	 * One queue per server, at the same index as in servers, so nextLine(server) takes the start
	 * order as its index.
	 */
	private final List<BlockingQueue<String>> logs = new ArrayList<BlockingQueue<String>>();

	/** Starts python3 stubs/servers/NAME --port 0 and returns its address; its later stdout lines go to lines(server). */
	public String startServer(String script, String... args) throws IOException {
		List<String> command = new ArrayList<String>();
		command.add("python3");
		command.add("stubs/servers/" + script);
		command.add("--port");
		// With --port 0, the first line the script prints is read as the port it listens on.
		command.add("0");
		for (String a : args) {
			command.add(a);
		}
		// stderr goes to the test's own output; stdout is piped, so it has to be read for as long
		// as the server runs.
		final Process server = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		servers.add(server);
		final BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		// Blocks until the server prints its first line; null means the script ended before
		// printing one.
		String port = in.readLine();
		assertNotNull(script + " did not start", port);
		final BlockingQueue<String> log = new LinkedBlockingQueue<String>();
		logs.add(log);
		// Drains the rest of stdout into the queue so the pipe never fills. It ends at end of
		// stream, or quietly on an IOException once the process is destroyed.
		Thread reader = new Thread() {
			public void run() {
				try {
					String line;
					while ((line = in.readLine()) != null) {
						log.add(line);
					}
				} catch (IOException e) {
				}
			}
		};
		// A daemon thread does not keep the JVM alive after the tests end.
		reader.setDaemon(true);
		reader.start();
		// trim drops trailing whitespace; a line that is not a number throws NumberFormatException
		// here.
		return "http://127.0.0.1:" + Integer.parseInt(port.trim());
	}

	/** The next line the server printed that starts with the prefix (e.g. "captcha "), split at its spaces; the app runs meanwhile. */
	String[] nextLine(final int server, final String prefix) throws Exception {
		// A one-element array lets the anonymous Callable hand back its result.
		final String[][] found = new String[1][];
		drive("the server's line " + prefix, new Callable<Boolean>() {
			public Boolean call() {
				String line;
				// Lines without the prefix are taken from the queue and dropped, so a later call
				// never sees them.
				while (found[0] == null && (line = logs.get(server).poll()) != null) {
					if (line.startsWith(prefix)) {
						// Split at single spaces; two spaces in a row give an empty element.
						found[0] = line.split(" ");
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	public void stopServers() throws InterruptedException {
		for (Process p : servers) {
			p.destroy();
			// Each server gets up to 10 seconds to exit; one still running after that is left as
			// is.
			p.waitFor(10, TimeUnit.SECONDS);
		}
	}

	// ---- running the app ----

	/** Runs posted work and builds each activity the app starts, until the condition holds. */
	void drive(String what, Callable<Boolean> done) throws Exception {
		// Up to 300 rounds with 30 ms sleeps, so about 9 seconds plus each round's work before
		// failing.
		for (int i = 0; i < 300; i++) {
			AppWalk.idle();
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				// Intents without a component are taken off the queue but not built.
				if (next.getComponent() != null) {
					started.add(AppWalk.open(next));
				}
			}
			// Checked after this round's activities are built, so the condition can see them.
			if (done.call()) {
				return;
			}
			Thread.sleep(30);
		}
		fail("timed out waiting for " + what + "; pages " + started + "; toasts " + toastTexts());
	}

	<T extends Activity> T last(Class<T> cls) {
		// Newest first, so the most recently opened page of the class wins.
		for (int i = started.size() - 1; i >= 0; i--) {
			if (cls.isInstance(started.get(i))) {
				return cls.cast(started.get(i));
			}
		}
		return null;
	}

	<T extends Activity> T awaitPage(final Class<T> cls) throws Exception {
		// Only pages started after this call end the wait; an older page of the same class does
		// not.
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

	/** The last page of the class that the app opened, once it has opened one. */
	<T extends Activity> T page(final Class<T> cls) throws Exception {
		// Unlike awaitPage, a page opened before the call is already enough.
		drive(cls.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				return last(cls) != null;
			}
		});
		return last(cls);
	}

	/** The list of the page that shows the text in one of its rows, once it does. */
	AdapterView<?> listWith(final Activity page, final String text) throws Exception {
		final AdapterView<?>[] found = new AdapterView<?>[1];
		drive("a list with " + text, new Callable<Boolean>() {
			public Boolean call() {
				found[0] = listWith(page.getWindow().getDecorView(), text);
				return found[0] != null;
			}
		});
		return found[0];
	}

	private static AdapterView<?> listWith(View view, String text) {
		// Lists with no rows are passed over even if their tree shows the text.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getCount() > 0 && AppWalk.allTexts(view).contains(text)) {
			return (AdapterView<?>) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AdapterView<?> found = listWith(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** From the launcher to the module's menu, with the servers' addresses in the app's settings. */
	ExirMenuPage open(String webServer, String mobileServer) throws Exception {
		FirstPage first = AppWalk.start();
		// Written after the launcher starts and before the module opens, so the module reads these
		// addresses.
		SystemCommands.saveSetting(null, "onlineWebServer", webServer);
		SystemCommands.saveSetting(null, "onlineMobileServer", mobileServer);
		ServicesListPage services = (ServicesListPage) AppWalk.group(first, GROUP);
		AdapterView<?> list = AppWalk.findList(services.getWindow().getDecorView());
		int position = AppWalk.positionOf(list, TITLE);
		assertTrue("the group lists the module: " + AppWalk.allTexts(services.getWindow().getDecorView()), position >= 0);
		// getChildAt(position) gives the tapped row only while the list shows its first rows.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		return awaitPage(ExirMenuPage.class);
	}

	/** Taps the menu's option with the caption and waits for the page it leads to. */
	<T extends Activity> T choose(ExirMenuPage menu, String caption, Class<T> page) throws Exception {
		tap(menu, caption);
		return awaitPage(page);
	}

	void tap(ExirMenuPage menu, String caption) {
		AdapterView<?> list = AppWalk.findList(menu.getWindow().getDecorView());
		assertNotNull("the menu shows no list", list);
		int position = AppWalk.positionOf(list, caption);
		assertTrue("the menu has no option " + caption + ": " + AppWalk.allTexts(list), position >= 0);
		// The row is built from the adapter, so options that are not laid out can still be tapped.
		View row = list.getAdapter().getView(position, null, (ViewGroup) list);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** A variable of the module, as its menu page resolves it. */
	static Variable variable(ExirMenuPage menu, String name) throws Exception {
		// Reads the private field pageHolder of ExirFormPage by reflection; renaming that field
		// breaks this at run time.
		java.lang.reflect.Field holder = exir.pageManager.ExirFormPage.class.getDeclaredField("pageHolder");
		holder.setAccessible(true);
		return ((CommandPage) holder.get(menu)).owner.getSource().getVariable(name);
	}

	// ---- what the screens show ----

	static List<String> toastTexts() {
		List<String> texts = new ArrayList<String>();
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			// A toast without a TextView view reports the latest toast's text, so several such
			// toasts all give the same text.
			texts.add(toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
					: String.valueOf(ShadowToast.getTextOfLatestToast()));
		}
		return texts;
	}

	static boolean toastShown(String text) {
		// Exact match first. Then a substring match that maps one code point to another on both
		// sides, so text with either form still matches.
		if (ShadowToast.showedToast(text)) {
			return true;
		}
		for (String t : toastTexts()) {
			if (t.replace('\u06cc', '\u064a').contains(text.replace('\u06cc', '\u064a'))) {
				return true;
			}
		}
		return false;
	}

	static String screenText(Activity page) {
		StringBuilder s = new StringBuilder();
		for (String t : AppWalk.allTexts(page.getWindow().getDecorView())) {
			// Every text is followed by '\n', so a non-empty result ends with a newline.
			s.append(t).append('\n');
		}
		return s.toString();
	}
}
