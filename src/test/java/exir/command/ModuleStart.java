package exir.command;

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

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import exir.pageManager.ExirMenuPage;

/** Opens the sample module (service 1, main-menu group 2) from the app's start and follows its pages. */
final class ModuleStart {

	private ModuleStart() {
	}

	/** SplashPage, FirstPage, the module item of group 2: the module's menu (state 0). */
	static ExirMenuPage openModule() throws InterruptedException {
		FirstPage first = (FirstPage) follow(Robolectric.buildActivity(SplashPage.class).setup().get());
		first.openCategory(2);
		return (ExirMenuPage) follow(first);
	}

	/** Taps the menu option at the position and returns the page it leads to. */
	static Activity choose(ExirMenuPage menu, int position) throws InterruptedException {
		menu.onItemClick(null, null, position, 0);
		return follow(menu);
	}

	/** The activity of the next Intent the app starts; one brought to the front is the live one given. */
	static Activity follow(Activity from, Activity... live) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			idle();
			next = shadowOf(from).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next == null) {
				Thread.sleep(50);
			}
		}
		assertNotNull("no page started", next);
		for (Activity a : live) {
			if ((next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0 && !a.isFinishing()
					&& a.getClass().getName().equals(next.getComponent().getClassName())) {
				return a;
			}
		}
		Activity page;
		try {
			page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		idle();
		return page;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
	}

	/** The visible texts of the page, one per line. */
	static String text(Activity page) {
		StringBuilder text = new StringBuilder();
		collect(page.getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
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
}
