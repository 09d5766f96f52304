/*
 * Lists all map groups and opens either their points or the group editor. The boolean "editMode"
 * extra, read in onCreate, picks the mode and defaults to false. In edit mode group 0 is left out
 * and a selection starts GroupEditPage; otherwise it starts PointsListPage. Each label carries the
 * groupId as its level, and this id is passed on as the "groupId" extra.
 */
package bookmap.pages;

import android.NamedExtra;
import android.os.Bundle;

import compat.ui.graphics.Graphics;

import bookmap.data.MapData;
import bookmap.data.MapGroup;
import bookmap.data.MapGroupList;

import java.util.Vector;

import sama.framework.app.StreamUtils;
import sama.framework.app.transparentPortlet.TransparentListPortlet;
import sama.framework.command.Command;
import sama.framework.controls.node.Label;
import sama.framework.controls.transparent.cotainer.ListContainer;
import sama.framework.locale.TextSource;

public class GroupsListPage extends TransparentListPortlet {
    private boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstance) {
        // Read before super.onCreate; populate and onCommand both branch on it.
        editMode = getIntent().getBooleanExtra("editMode", false);
        super.onCreate(savedInstance);
    }

    @Override
    protected void onSetup() {
        addCommand( new Command(0, TextSource.fetchArray(13)), 0);
        addCommand( new Command(1, TextSource.fetchArray(1)), 1);
        commands.setCurrent(new Command(1, TextSource.fetchArray(1)));
    }

    @Override
    protected void onModelLoaded(Graphics g){
        theme.drawTitle(g, listTitle);
    }

    @Override
    protected void populate(ListContainer listContainer) {
        listContainer.setMultiSelect(true);
        Vector groups = MapGroupList.getInstance().list();
        // selectedIcon is set only when the map is rotated; it replaces the icon of group 0.
        String selectedIcon = null;
        if(MapData.getInstance().isRotated) {
            if(StreamUtils.defaultCapacity == 2){
                selectedIcon = "/ps/im/d_34.bin";
            }else {
                selectedIcon = "/ps/im/d_17.bin";
            }
        }

        int size = groups.size();
        for(int i = 0; i < size; i++){
            MapGroup group = (MapGroup)groups.elementAt(i);

            // Group 0 is listed only outside edit mode.
            if(editMode){
                if(group.groupId == 0){
                    continue;
                }
            }

            // For example, groupId 3 with defaultCapacity 2 gives "/ps/i/3_34.bin", and with any
            // other capacity "/ps/i/3_17.bin".
            String imagePath = "/ps/i/"+ group.groupId +"_"+ ((StreamUtils.defaultCapacity == 2)?"34.bin":"17.bin");
            
            if(group.groupId == 0){
            	imagePath = selectedIcon;
            }
            Label node = new Label(group.groupId, imagePath, null, group.name);
            listContainer.addItem(node);
        }
    }

    @Override
    public void onCommand(Command command) {
        // Any command other than 0 acts on the selected row; command 0 does nothing here.
        if(command.getId() != 0){
            int i = listContainer.getSelected().level;
            MapGroup group = (MapGroup)MapGroupList.getInstance().getRecord(i);
            if (group != null) {
                if(editMode){
                    Vector extras = new Vector();
                    // The "groupId" key must match the one GroupEditPage.onCreate reads.
                    extras.addElement(new NamedExtra("groupId", new Integer(group.groupId)));
                    appViewer.startActivityWithExtras(GroupEditPage.class, this, extras);
                }else{
                    Vector extras = new Vector();
                    extras.addElement(new NamedExtra("groupId", new Integer(group.groupId)));
                    appViewer.startActivityWithExtras(PointsListPage.class, this, extras);
                }
            }
        }
    }
}
