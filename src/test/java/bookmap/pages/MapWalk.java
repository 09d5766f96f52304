package bookmap.pages;

import android.app.Activity;

import com.ralvivik.mobile.portal.AppWalk;
import com.ralvivik.mobile.portal.services.ServicesListPage;

import bookmap.data.Node;
import bookmap.map.MapView;

/** Walks from the app's start to the map guide (service 10 of main-menu group 4) and waits on its map. */
final class MapWalk {

	private MapWalk() {
	}

	/** SplashPage, FirstPage, group 4, the list's map guide item: the map page. */
	static MapPage openMap() {
		// Opens the map guide service of group 4 by its caption.
		Activity page = AppWalk.service((ServicesListPage) AppWalk.group(AppWalk.start(), 4), "\u0646\u0642\u0634\u0647");
		// The service may pass through other pages before the map.
		while (!(page instanceof MapPage)) {
			page = AppWalk.follow(page);
		}
		return (MapPage) page;
	}

	/** Selects the place on the map, as a tap on it does, and waits until the map stands on it. */
	static void choose(final MapView map, final Node node) throws Exception {
		map.selectPin(node);
		await("the map does not reach place " + node.id, () -> map.centerX == node.style.position.x
				&& map.centerY == node.style.position.y && map.getSelected() == node && map.selectionPending);
	}

	/** Waits until the condition holds, running the posted work meanwhile. */
	static void await(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// At most 100 rounds of 100 ms looper time plus 20 ms real sleep. Then the check fails
		// with the message.
		for (int i = 0; i < 100; i++) {
			if (condition.call()) {
				return;
			}
			AppWalk.idle();
			// A real sleep, so the map's own threads can move on.
			Thread.sleep(20);
		}
		throw new AssertionError(what);
	}
}
