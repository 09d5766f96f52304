package bookmap.pages;

import android.NamedExtra;
import android.os.Bundle;

import bookmap.data.MapData;
import bookmap.data.Node;
import bookmap.map.GameCanvas;
import bookmap.map.MapCommands;
import bookmap.map.MapView;

import java.util.Vector;

import sama.framework.command.Command;
import sama.framework.misc.CommonUtils;
import utils.registry.ObjectRegistry;

/**
 * The map viewer of a module's mapPage: the map of the map data file, its places and the route
 * between two of them. The commands of the menu carry the positions they have on the command wheel.
 */
public class MapPage extends MapViewerPage {
    /**
     * Route start, search and send are added only for map data version 0, and onCommand checks the
     * version again.
     */
    private static final int ROUTE_START = MapCommands.COMMAND_1;
    private static final int SEARCH = MapCommands.COMMAND_4;
    private static final int SEND = MapCommands.COMMAND_8;
    // not on the command wheel: the places of a group
    private static final int PLACES = MapCommands.COMMAND_8 + 1;
    // not on the command wheel: the zoom levels each group is shown at
    private static final int GROUP_LEVELS = MapCommands.COMMAND_8 + 2;

    @Override
    protected void onCreate(Bundle savedInstance) {
        // The holder is fetched before super.onCreate and before the loaded check. Without a
        // "holder" extra, id 0 is asked for.
        MapPageHolder holder = (MapPageHolder) ObjectRegistry.getInstance().take(getIntent().getIntExtra("holder", 0));
        super.onCreate(savedInstance);
        // With no map data the page closes before any view or thread exists, which leaves
        // mapController null; onResume and onDestroy test for that.
        if (!MapData.getInstance().loaded) {
            finish();
            return;
        }
        if (holder != null) {
            holder.attachPage(this);
        }
        mapView = new GameCanvas();
        // The canvas serves both as the view and as the model.
        model = mapView;
        setContentView(mapView);
        mapController = new MapView(mapView, getDisplayWidth(), getDisplayHeight());
        addMapCommands();
        mapController.startThread();
    }

    private void addMapCommands() {
        // With any other version these commands are never added, and their ids fall through to the
        // base class in onCommand.
        if (MapData.version == 0) {
            addCommand(new Command(ROUTE_START, new short[] {119, 130, 65, 101, -2, 71, 122, 48, 130}), 1);
            addCommand(new Command(MapCommands.CLOSE, new short[] {161, 168, 49, 168, 69, -2, 71, 122, 48, 130}), 1);
            addCommand(new Command(MapCommands.ROUTE, new short[] {141, 132, 93, -2, 71, 122, 48, 130}), 1);
            addCommand(new Command(SEARCH, new short[] {149, 122, 156, 148, 64}), 1);
            addCommand(new Command(SEND, new short[] {169, 131, 123, 168, 77, -2, 71, 82, 168, 69}), 1);
        }
        addCommand(new Command(MapCommands.GROUPS, new short[] {67, 70, 168, 49, 120, -2, 67, 86, 168, 109}), 1);
        addCommand(new Command(MapCommands.NODE, new short[] {149, 128, 45, 48, 168, 159, -2, 71, 82, 168, 69}), 1);
        addCommand(new Command(PLACES, "\u0641\u0647\u0631\u0633\u062a \u0645\u06a9\u0627\u0646\u200c\u0647\u0627"), 1);
        addCommand(new Command(GROUP_LEVELS, "\u062a\u0646\u0638\u06cc\u0645 \u06af\u0631\u0648\u0647\u200c\u0647\u0627"), 1);
        addCommand(new Command(MapCommands.EXIT, new short[] {137, 130, 65, 151}), 1);
    }

    @Override
    public void onCommand(Command command) {
        if (command != null && command.getId() == ROUTE_START && MapData.version == 0) {
            // the route starts at the selected place
            Object selectedItem = mapController.getSelected();
            // When the selection is not a place, the route starts at the centre node.
            mapController.pin = selectedItem instanceof Node ? (Node) selectedItem : MapData.getInstance().centerNode;
            super.onCommand(command);
            // The drawing thread is restarted after the base class has handled the command, so the
            // new route is drawn.
            mapController.startThread();
            return;
        }
        if (command != null && command.getId() == SEARCH && MapData.version == 0) {
            // Drawing is suspended while another page is open; onResume restarts the thread.
            mapController.suspend();
            appViewer.startActivityWithExtras(AndroidSearchPage.class, this, null);
            return;
        }
        if (command != null && (command.getId() == PLACES || command.getId() == GROUP_LEVELS)) {
            mapController.suspend();
            Vector extras = new Vector();
            // Both commands open the same page; editMode is true only for GROUP_LEVELS.
            extras.addElement(new NamedExtra("editMode", Boolean.valueOf(command.getId() == GROUP_LEVELS)));
            appViewer.startActivityWithExtras(GroupsListPage.class, this, extras);
            return;
        }
        if (command != null && command.getId() == SEND && MapData.version == 0) {
            // the selected place goes out as a text message
            Object selectedItem = mapController.getSelected();
            Node node = selectedItem instanceof Node ? (Node) selectedItem : MapData.getInstance().centerNode;
            // The zone tooltip is added on a second line only when the place has a zone.
            String text = node.getLabel() + (node.zone == null ? "" : "\n" + node.zone.tooltip);
            CommonUtils.openUri(this, "smsto::" + text);
            return;
        }
        super.onCommand(command);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapController != null) {
            // back from a page of the map: show the map as it is now (a route, a selected place)
            mapController.startThread();
        }
    }

    @Override
    public boolean onSelectIndex(int i) {
        Vector extras = new Vector();
        extras.addElement(new NamedExtra("node", new Integer(i)));
        appViewer.startActivityWithExtras(PointInfoPage.class, this, extras);
        return true;
    }

    @Override
    public void onCloseAction() {
        // the route ends at the selected place; its type is chosen on the route type page
        appViewer.startActivityWithExtras(RouteTypePage.class, this, null);
    }

    @Override
    public boolean buildOptionsMenu() {
        // Drawing is suspended while the options menu is open; returning true lets the menu show.
        mapController.suspend();
        return true;
    }

    @Override
    protected void onDestroy() {
        // This is null when onCreate closed the page early.
        if (mapController != null) {
            mapController.stopThread();
        }
        super.onDestroy();
    }
}
