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
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Walks from the app's start to the sample module (service 1, main-menu group 2) and its pages. */
final class ModuleWalk {

	private ModuleWalk() {
	}

	/** SplashPage, FirstPage, the module item (group 2): the module's menu page. */
	static ExirMenuPage openModule() throws InterruptedException {
		FirstPage first = (FirstPage) follow(Robolectric.buildActivity(SplashPage.class).setup().get());
		first.openCategory(2);
		return (ExirMenuPage) follow(first);
	}

	/** Runs the menu option (its command id) and opens the page it starts. */
	static Activity choose(ExirMenuPage menu, int optionId) throws InterruptedException {
		menu.pageHolder.executeCommand(optionId);
		return follow(menu);
	}

	/** Builds the activity of the next Intent the app starts. */
	static Activity follow(Activity from) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 60 && next == null; i++) {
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

	/** The texts of the visible text views of the page. */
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
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
