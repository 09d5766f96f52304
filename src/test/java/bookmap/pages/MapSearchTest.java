/*
 * Robolectric test of the map's search. Command 4 opens the search page, and the query goes into
 * its first EditText. The search command opens a results list that must hold three expected names.
 * Clicking the second row must finish both pages and leave the map centred on place 4 with it
 * selected. The static find helper is package-visible and is also used by the other map tests.
 */
package bookmap.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bookmap.data.Node;
import bookmap.data.NodeTable;
import bookmap.map.MapView;
import sama.framework.command.Command;
import com.ralvivik.mobile.portal.AppWalk;

/** The search command: the places whose name has the text are listed, and the one chosen is shown on the map. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {

	@Test
	public void searchListsThePlacesAndTheMapShowsTheChosenOne() throws Exception {
		MapPage page = MapWalk.openMap();
		page.onCommand(new Command(4, "search"));
		AndroidSearchPage search = (AndroidSearchPage) AppWalk.follow(page);
		// find returns the first EditText met in a depth-first walk of the decor view.
		find(search.getWindow().getDecorView(), EditText.class).setText("\u0635\u062d\u0646");
		search.onCommand(new Command(1, "search"));
		AndroidSResultPage results = (AndroidSResultPage) AppWalk.follow(search);
		ListView list = find(results.getWindow().getDecorView(), ListView.class);
		assertEquals(3, list.getAdapter().getCount());
		String names = AppWalk.text(list.getAdapter().getView(0, null, list)) + AppWalk.text(list.getAdapter().getView(1, null, list))
				+ AppWalk.text(list.getAdapter().getView(2, null, list));
		assertTrue(names, names.contains("\u0635\u062d\u0646 \u0627\u0646\u0642\u0644\u0627\u0628")
				&& names.contains("\u0635\u062d\u0646 \u0622\u0632\u0627\u062f\u06cc") && names.contains("\u0635\u062d\u0646 \u062c\u0645\u0647\u0648\u0631\u06cc"));
		// Unlike the joined-names check, this relies on the results' order: row 1 must be place 4.
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		assertTrue(results.isFinishing() && search.isFinishing());
		final MapView map = page.mapController;
		final Node found = NodeTable.getInstance().findNode(4);
		// No controller resumes the map page here, so onResume is called directly; await then
		// polls, running posted work, until the map stands on the place.
		page.onResume();
		MapWalk.await("the map does not show the place found", () -> map.centerX == found.style.position.x
				&& map.centerY == found.style.position.y && map.getSelected() == found);
	}

	/**
	 * Pre-order depth-first search: the view itself is tested before its children, and children
	 * are tested in index order. Returns null when nothing of the type is found.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
