package exir.pageManager;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Walks from the app's start (SplashPage, FirstPage, the main-menu item of group 2) into the sample module
 * (service 1) and through its pages, following each Intent the app starts as Android would.
 */
final class ModuleWalk {

	/** the running pages by class, for Intents that bring an existing page to the front */
	private static final Map<String, ActivityController<? extends Activity>> running = new HashMap<>();

	private ModuleWalk() {
	}

	/** SplashPage, FirstPage, then the module item (group 2, as its click does): the module's menu page. */
	static ExirMenuPage openModule() {
		running.clear();
		FirstPage first = (FirstPage) follow(Robolectric.buildActivity(SplashPage.class).setup().get());
		first.openCategory(2);
		return (ExirMenuPage) follow(first);
	}

	/** The page of a menu option (the option's command id). */
	static Activity open(int optionId) {
		return command(openModule(), optionId);
	}

	/** Runs a command of the page (as its menu item does) and returns the page it opens. */
	static Activity command(Activity page, int commandId) {
		((CommandHost) page).getPage().executeCommand(commandId);
		return follow(page);
	}

	/** Builds (or, for FLAG_ACTIVITY_REORDER_TO_FRONT, resumes) the activity of the next Intent the app starts. */
	static Activity follow(Activity from) {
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
		assertNotNull("no page started from " + from.getClass().getSimpleName(), next);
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

	/** The texts of the visible text views of the page, with the Arabic yeh the pages show as the Persian one. */
	static List<String> texts(Activity page) {
		List<String> texts = new ArrayList<>();
		collect(page.getWindow().getDecorView(), texts);
		return texts;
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
