/*
 * Adds search to the map-group list of SearchIndexPage, matching groups by a substring of their
 * name. filterByName appends one Label per match, carrying the groupId as its level and the group
 * icon, then refreshes the result view. When nothing matches, the page switches back to the search
 * box. populate calls it with "" to list all groups. Command 2 either runs a search from the
 * search box text, when the result container is editable, or opens PointsListPage for the selected
 * group.
 */
package bookmap.pages;

import compat.ui.graphics.Graphics;

import bookmap.data.MapData;
import bookmap.data.MapGroup;
import bookmap.data.MapGroupList;

import java.util.Vector;

import sama.framework.app.StreamUtils;
import sama.framework.command.Command;
import sama.framework.controls.node.Label;
import sama.framework.controls.transparent.cotainer.ListContainer;

public class GroupsFilterPage extends SearchIndexPage {

    public GroupsFilterPage(){
        titleChars = new short[]{67, 70, 168, 49, 120, -2, 71, 82, 168, 67, 58, 168, 51, -2, 137, 168, 117};
    }

    @Override
    protected void onModelLoaded(Graphics g){
        theme.drawTitle(g, titleChars);
    }

    public void filterByName(String key) {
        // selectedIcon is set only when the map is rotated and is used as the icon of group 0.
        Vector groups = MapGroupList.getInstance().list();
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
            // indexOf("") returns 0, so an empty key matches every group.
            int index = group.name.indexOf(key);
            if(index >= 0){
                String imagePath = "/ps/i/"+ group.groupId +"_"+ ((StreamUtils.defaultCapacity == 2)?"34.bin":"17.bin");                
                if(group.groupId == 0){                    
                    imagePath = selectedIcon;
                }

                // groupId is stored as the label level; onCommand passes it back to getRecord.
                Label node = new Label(group.groupId, imagePath, null, group.name);

                resultList.addItem(node);
            }
        }

        // The list is refreshed here only when the layout is not simple.
        if( simpleLayout == false ){
            resultList.onRefresh();
        }
        onSetup();                                      //  Reset   controls
        // With no match, result updates stop, the results are cleared and the search command is
        // restored with focus on the search box.
        if( resultList.getCount() == 0 ){               //  No  match   ?
            resultList.onStop();                        //  Stop    upadation
            resultContainer.clear();            //  Clear   list
            focusSearchBox();          //  Focus   on  search  box
            addCommand( searchCommand, 1 );
            showEmptyState();             //  Apply   search  capabilities
            commands.setCurrent(null);// Set empty command
            refreshResults(getModel());
        }
        refreshResults(getModel());

    }

    protected void populate(ListContainer container) {
        container.setMultiSelect(true);
        
        filterByName("");
    }

    @Override
    public void onCommand( Command command ) {
        switch (command.getId()) {
            case 1 :
                onPortletHidden();
                break;

            case 2 :
                // An editable result container means the search box is active, so the list is
                // rebuilt and filtered by its text.
                if( resultContainer.isEditable() == true ){ //  Command is  search?
                    releaseCommands();     //  Unset   focus on search box
                    addCommand( new Command( 3, new short[]{ 157, 64, 87, 92 }), 1 );
                    commands.hide();      //  Hide    command bar
                    onPrepare();   //  Remove  controls
                    resultContainer.enable();   //  Enable  result  container
                    resultList.onStart();

                    buildResultList();  //  Set the focus on the composed pane when listContainer is being shown
                    resultList.onStart();
                    resultList.onRefresh();
                    resultList.setMultiSelect(true);
                    filterByName(searchBox.getInputText().toString());

                } else if ( resultList.getCount() != 0 ) {  //  Node    selected    from    the result  list?
                    onPortletHidden();  //  Stop    drawing the list
                    // The selected label's level is the groupId set in filterByName; a null record
                    // opens nothing.
                    int i = resultList.getSelected().level;
                    MapGroup group = (MapGroup)MapGroupList.getInstance().getRecord(i);
                    if (group != null) {
                        appViewer.showPortlet( new PointsListPage(resultList.getSelected().getTextChars(), this, group.groupId));
                    }
                }
                break;
        }
    }

    @Override
    protected void reload() {
        // The list is filled again after the base reload.
        super.reload();
        populate(resultList);
    }
}
