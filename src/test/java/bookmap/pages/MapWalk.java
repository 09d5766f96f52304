package bookmap.pages;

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

import bookmap.data.Node;
import bookmap.map.MapView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Walks from the app's start to the map guide (service 10 of main-menu group 4) and the pages it starts. */
final class MapWalk {

	private MapWalk() {
	}

	/** SplashPage, FirstPage, group 4, the list's map guide item: the map page. */
	static MapPage openMap() throws InterruptedException {
		FirstPage first = (FirstPage) follow(Robolectric.buildActivity(SplashPage.class).setup().get());
		first.openCategory(4);
		ServicesListPage services = (ServicesListPage) follow(first);
		ListView list = (ListView) services.findViewById(ResourceIds.lst_main_menu);
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount() && position < 0; i++) {
			if (text(list.getAdapter().getView(i, null, list)).contains("\u0646\u0642\u0634\u0647")) {
				position = i;
			}
		}
		assertTrue("no map guide in group 4", position >= 0);
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		Activity page = follow(services);
		while (!(page instanceof MapPage)) {
			page = follow(page);
		}
		return (MapPage) page;
	}

	/** Selects the place on the map, as a tap on it does, and waits until the map stands on it. */
	static void choose(final MapView map, final Node node) throws Exception {
		map.selectPin(node);
		await("the map does not reach place " + node.id, () -> map.centerX == node.style.position.x
				&& map.centerY == node.style.position.y && map.getSelected() == node && map.selectionPending);
	}

	/** Builds the activity of the next Intent the app starts. */
	static Activity follow(Activity from) throws InterruptedException {
		Intent next = next(from);
		assertNotNull("no page started from " + from.getClass().getSimpleName(), next);
		return start(next);
	}

	static Intent next(Activity from) throws InterruptedException {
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
		return next;
	}

	static Activity start(Intent intent) {
		Activity page;
		try {
			page = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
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

	/** Waits until the condition holds, running the posted work meanwhile. */
	static void await(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (condition.call()) {
				return;
			}
			idle();
			Thread.sleep(20);
		}
		throw new AssertionError(what);
	}

	/** The texts of the visible text views under the view. */
	static String text(View view) {
		StringBuilder texts = new StringBuilder();
		collect(view, texts);
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
