package bookmap.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bookmap.data.MapGroup;
import bookmap.data.MapGroupList;
import bookmap.data.NodeTable;
import sama.framework.command.Command;
import sama.framework.controls.transparent.SpinnerControl;

/**
 * The map display settings: a group shown at every zoom level is stored in sabaDB, read back from it, and its places
 * can then be chosen on the map at the first zoom level.
 */
@RunWith(RobolectricTestRunner.class)
public class MapGroupSettingsTest {

	@Test
	public void aGroupShownAtEveryLevelIsStoredAndShownOnTheMap() throws Exception {
		MapPage page = MapWalk.openMap();
		assertFalse(((MapGroup) MapGroupList.getInstance().getRecord(3)).hasStep(1));
		page.onCommand(new Command(6, "groups"));
		AllGroupsEditPage settings = (AllGroupsEditPage) MapWalk.follow(page);
		Vector groups = MapGroupList.getInstance().list();
		for (int i = 0; i < groups.size(); i++) {
			if (((MapGroup) groups.elementAt(i)).groupId == 3) {
				((SpinnerControl) settings.container.getAt(i)).spinner.setSelection(1);
			}
		}
		settings.onCommand(new Command(1, "save"));
		MapGroup stored = (MapGroup) new MapGroupList().getRecord(3);
		assertTrue(stored.hasStep(1) && stored.hasStep(2) && stored.hasStep(3));
		assertEquals(MapPage.class.getName(), MapWalk.next(settings).getComponent().getClassName());
		page.onResume();
		MapWalk.choose(page.mapController, NodeTable.getInstance().findNode(9));
	}
}
