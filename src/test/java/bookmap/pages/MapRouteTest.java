package bookmap.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bookmap.data.Edge;
import bookmap.data.Node;
import bookmap.data.NodeTable;
import bookmap.map.MapView;
import sama.framework.command.Command;
import sama.framework.controls.transparent.SpinnerControl;
import com.ralvivik.mobile.portal.AppWalk;

/**
 * A route on the shipped map from the west door (place 1) to the east door (place 2): the start and the end are chosen
 * on the map, the route type on the route type page. Each type gives the shortest route over its edges (public: the
 * public ones; men and women: the public ones and their own), drawn on the map or listed on the route info page.
 */
@RunWith(RobolectricTestRunner.class)
public class MapRouteTest {
	private static final int PUBLIC = 0, MEN = 1, WOMEN = 2;
	private static final int GRAPHIC = 0, TEXT = 1;

	@Test
	public void publicRouteIsTheShortestOverThePublicEdges() throws Exception {
		MapPage page = MapWalk.openMap();
		assertRoute(page, PUBLIC, GRAPHIC, 2, 4, 10, 3, 1);
	}


	@Test
	public void womenRouteTakesTheWomenCorridorsAndIsListedAsText() throws Exception {
		MapPage page = MapWalk.openMap();
		assertRoute(page, WOMEN, TEXT, 2, 5, 7, 6, 1);
		RoatInfoPage info = (RoatInfoPage) AppWalk.follow(lastTypes);
		String text = AppWalk.text(info.getWindow().getDecorView());
		assertTrue(text, text.contains("\u0631\u0627\u0647\u0631\u0648\u06cc \u0628\u0627\u0646\u0648\u0627\u0646 \u0627\u0632 \u0628\u0627\u0628 \u0627\u0644\u0631\u0636\u0627"));
	}

	@Test
	public void menRouteTakesTheMenCorridorUntilDeleted() throws Exception {
		MapPage page = MapWalk.openMap();
		assertRoute(page, MEN, GRAPHIC, 2, 11, 1);
		page.onCommand(new Command(3, "delete"));
		assertTrue(page.mapController.getRoute().isEmpty());
	}

	private RouteTypePage lastTypes;

	private void assertRoute(MapPage page, int kind, int display, int... expected) throws Exception {
		MapView map = page.mapController;
		Node start = NodeTable.getInstance().findNode(1);
		Node end = NodeTable.getInstance().findNode(2);
		MapWalk.choose(map, start);
		page.onCommand(new Command(1, "start"));
		assertSame(start, map.pin);
		MapWalk.choose(map, end);
		page.onCommand(new Command(2, "end"));
		RouteTypePage types = (RouteTypePage) AppWalk.follow(page);
		lastTypes = types;
		((SpinnerControl) types.container.getAt(0)).spinner.setSelection(display);
		((SpinnerControl) types.container.getAt(1)).spinner.setSelection(kind);
		AppWalk.idle();
		// the chosen kind is shown in an opaque colour
		assertEquals(0xFF, ((TextView) ((SpinnerControl) types.container.getAt(1)).spinner.getSelectedView()).getCurrentTextColor() >>> 24);
		types.onCommand(new Command(2, "do"));
		if (display == GRAPHIC) {
			assertEquals(MapPage.class.getName(), AppWalk.next(types).getComponent().getClassName());
		}
		Vector route = map.getRoute();
		List<Integer> ids = new ArrayList<>();
		for (Object node : route) {
			ids.add(((Node) node).id);
		}
		List<Integer> want = new ArrayList<>();
		for (int id : expected) {
			want.add(id);
		}
		assertEquals(want, ids);
		assertEquals(shortest(start, end, kind, new HashSet<Node>()), length(route), 0.001);
	}

	private static double length(Vector route) {
		double total = 0;
		for (int i = 0; i + 1 < route.size(); i++) {
			total += distance((Node) route.elementAt(i), (Node) route.elementAt(i + 1));
		}
		return total;
	}

	private static double distance(Node a, Node b) {
		return Math.hypot(a.style.position.x - b.style.position.x, a.style.position.y - b.style.position.y);
	}

	/** The length of the shortest simple path over the allowed edges, by trying every path. */
	private static double shortest(Node from, Node to, int kind, Set<Node> seen) {
		if (from == to) {
			return 0;
		}
		seen.add(from);
		List<Vector> allowed = new ArrayList<>(Arrays.asList(from.kindDEdges));
		if (kind == MEN) {
			allowed.add(from.kindBEdges);
		} else if (kind == WOMEN) {
			allowed.add(from.kindCEdges);
		}
		double best = Double.POSITIVE_INFINITY;
		for (Vector edges : allowed) {
			for (Object o : edges) {
				Edge edge = (Edge) o;
				Node next = edge.upperNode != null ? edge.upperNode : edge.lowerNode != null ? edge.lowerNode : edge.otherNode;
				if (!seen.contains(next)) {
					best = Math.min(best, distance(from, next) + shortest(next, to, kind, seen));
				}
			}
		}
		seen.remove(from);
		return best;
	}
}
