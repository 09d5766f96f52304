package bookmap.pages;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bookmap.map.MapView;

/** The map guide's map: a drag pans the map, a tap on the zoom bar changes the zoom level. */
@RunWith(RobolectricTestRunner.class)
public class MapPanZoomTest {

	@Test
	public void dragPansAndTheZoomBarZooms() throws Exception {
		MapPage page = MapWalk.openMap();
		final MapView map = page.mapController;
		assertEquals(1, map.level);
		int startX = map.centerX;
		int startY = map.centerY;
		page.onKeyPressed(200, 300);
		page.onKeyReleased(160, 260);
		// A drag 40 px left and 40 px up must raise both center coordinates.
		MapWalk.await("the drag moves no map", () -> map.centerX > startX && map.centerY > startY && map.targetX == 0 && map.targetY == 0);
		// x = 5 lies on the zoom bar. A tap in its upper quarter zooms in to level 2, and a tap at
		// three quarters zooms back to 1.
		page.onKeyPressed(5, map.getScrollBounds().height / 4 + map.getScrollBounds().y);
		assertEquals(2, map.level);
		MapWalk.await("no tiles of level 2: " + map.tileCache, () -> tileOfLevel(map, 2));
		page.onKeyPressed(5, map.getScrollBounds().height * 3 / 4);
		assertEquals(1, map.level);
		MapWalk.await("no tiles of level 1: " + map.tileCache, () -> tileOfLevel(map, 1));
	}

	/** The map shows tiles of the level (read from ps/f/L<level>). */
	private static boolean tileOfLevel(MapView map, int level) {
		// the map's thread fills the cache: read a copy
		for (Object key : new java.util.ArrayList<Object>(map.tileCache.keySet())) {
			// Tile keys start with "L<level>_"; a key of any other level fails the check.
			if (!((String) key).startsWith("L" + level + "_")) {
				return false;
			}
		}
		// An empty cache means no tiles have loaded yet.
		return !map.tileCache.isEmpty();
	}
}
