package bookmap.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bookmap.data.MapGroup;
import bookmap.data.MapGroupList;
import bookmap.data.NodeTable;
import sama.framework.command.Command;
import sama.framework.controls.transparent.SpinnerControl;
import com.ralvivik.mobile.portal.AppWalk;

/**
 * The map display settings (all groups on the map display page, one group's zoom levels on the group page): the
 * setting is stored in sabaDB, read back from it, and the group's places can then be chosen on the map at the first
 * zoom level (the shipped map shows the pilgrims' services group at the last level only).
 */
@RunWith(RobolectricTestRunner.class)
public class MapGroupSettingsTest {

	@Test
	public void aGroupShownAtEveryLevelIsStoredAndShownOnTheMap() throws Exception {
		MapPage page = MapWalk.openMap();
		page.onCommand(new Command(6, "groups"));
		AllGroupsEditPage settings = (AllGroupsEditPage) AppWalk.follow(page);
		Vector groups = MapGroupList.getInstance().list();
		// The settings rows follow MapGroupList's order, so group 3's row has the same index as
		// the group in that list.
		for (int i = 0; i < groups.size(); i++) {
			if (((MapGroup) groups.elementAt(i)).groupId == 3) {
				((SpinnerControl) settings.container.getAt(i)).spinner.setSelection(1);
			}
		}
		settings.onCommand(new Command(1, "save"));
		// A new MapGroupList, so the record is read back from the store rather than taken from the
		// shared instance.
		MapGroup stored = (MapGroup) new MapGroupList().getRecord(3);
		// On this page, selection 1 puts the group on every level, 1 to 3.
		assertTrue(stored.hasStep(1) && stored.hasStep(2) && stored.hasStep(3));
		assertEquals(MapPage.class.getName(), AppWalk.next(settings).getComponent().getClassName());
		// The map rereads the settings on resume. Choosing place 9 then only succeeds if its group
		// is shown at the current level.
		page.onResume();
		MapWalk.choose(page.mapController, NodeTable.getInstance().findNode(9));
	}

	@Test
	public void aGroupsZoomLevelsAreStoredAndShownOnTheMap() throws Exception {
		MapPage page = MapWalk.openMap();
		page.onCommand(new Command(10, "group levels"));
		GroupsListPage groups = (GroupsListPage) AppWalk.follow(page);
		ListView list = MapSearchTest.find(groups.getWindow().getDecorView(), ListView.class);
		// Only three groups have settings here, against four on the places list.
		assertEquals("the entrance doors have no settings", 3, list.getAdapter().getCount());
		int services = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (AppWalk.text(list.getAdapter().getView(i, null, list)).contains("\u062e\u062f\u0645\u0627\u062a")) {
				services = i;
			}
		}
		list.performItemClick(null, services, list.getItemIdAtPosition(services));
		GroupEditPage levels = (GroupEditPage) AppWalk.follow(groups);
		((SpinnerControl) levels.container.getAt(0)).spinner.setSelection(1);
		((SpinnerControl) levels.container.getAt(1)).spinner.setSelection(0);
		((SpinnerControl) levels.container.getAt(2)).spinner.setSelection(1);
		// Rows 0 to 2 are levels 1 to 3, and selection 1 shows the group while 0 hides it. So 1,
		// 0, 1 stores levels 1 and 3 but not 2.
		levels.onCommand(new Command(1, "save"));
		MapGroup stored = (MapGroup) new MapGroupList().getRecord(3);
		assertTrue(stored.toString(), stored.hasStep(1) && !stored.hasStep(2) && stored.hasStep(3));
		assertEquals(GroupsListPage.class.getName(), AppWalk.next(levels).getComponent().getClassName());
		page.onResume();
		MapWalk.choose(page.mapController, NodeTable.getInstance().findNode(9));
	}
}
