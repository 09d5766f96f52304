/*
 * Robolectric test of the map's places command. It opens the map and runs command 9, then expects
 * four groups in the list that follows. It clicks the row whose text holds the courtyards caption
 * and checks that the places list has three rows with the expected names.
 */
package bookmap.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sama.framework.command.Command;
import com.ralvivik.mobile.portal.AppWalk;

/** The places command of the map: the groups of the map are listed, and a group's list shows its places. */
@RunWith(RobolectricTestRunner.class)
public class MapGroupPlacesTest {

	@Test
	public void aGroupListsItsPlaces() throws Exception {
		MapPage page = MapWalk.openMap();
		page.onCommand(new Command(9, "places"));
		GroupsListPage groups = (GroupsListPage) AppWalk.follow(page);
		ListView list = MapSearchTest.find(groups.getWindow().getDecorView(), ListView.class);
		assertEquals(4, list.getAdapter().getCount());
		// Stays -1 if no row matches, so the assertTrue below fails with a named message instead
		// of clicking position -1.
		int courtyards = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView builds each row from the adapter, so rows are read even if never laid out;
			// if several rows match, the last one wins.
			if (AppWalk.text(list.getAdapter().getView(i, null, list)).contains("\u0635\u062d\u0646 \u0647\u0627")) {
				courtyards = i;
			}
		}
		assertTrue("no courtyards group", courtyards >= 0);
		// A null view still fires the list's item-click listener, as a tap would.
		list.performItemClick(null, courtyards, list.getItemIdAtPosition(courtyards));
		PointsListPage places = (PointsListPage) AppWalk.follow(groups);
		ListView placeList = MapSearchTest.find(places.getWindow().getDecorView(), ListView.class);
		assertEquals(3, placeList.getAdapter().getCount());
		// The rows' texts are joined, so the check does not depend on their order.
		String names = "";
		for (int i = 0; i < 3; i++) {
			names += AppWalk.text(placeList.getAdapter().getView(i, null, placeList));
		}
		assertTrue(names, names.contains("\u0635\u062d\u0646 \u0627\u0646\u0642\u0644\u0627\u0628")
				&& names.contains("\u0635\u062d\u0646 \u0622\u0632\u0627\u062f\u06cc") && names.contains("\u0635\u062d\u0646 \u062c\u0645\u0647\u0648\u0631\u06cc"));
	}
}
