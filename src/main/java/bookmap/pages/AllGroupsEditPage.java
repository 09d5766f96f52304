/*
 * Builds a form with one spinner per map group, each showing the group's icon and name and
 * preselected to position 1 when the group has all steps. onBuildContent fills `groups` and the
 * item container in the same order. The save command (id 1) pairs each spinner with the group at
 * the same index, rewrites that group's step access and saves the group list. Both commands return
 * to `parentPage`, and command 0 does so without saving anything.
 */
package bookmap.pages;

import compat.ui.graphics.Graphics;

import bookmap.data.MapData;
import bookmap.data.MapGroup;
import bookmap.data.MapGroupList;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.app.StreamUtils;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.command.Command;
import sama.framework.controls.transparent.SpinnerControl;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.locale.TextSource;
import sama.framework.arabic.ArabicCodecA;

/*صفحه جهت انتخاب گروهها برای گام های مسیریابی*/

public class AllGroupsEditPage extends TransparentFormPortlet {
    /**
     * Page shown again after either command; it defaults to whatever portlet was current when this
     * page was created.
     */
    private final Portlet parentPage;
    private static final short[] encodedKeys = {
        157, 66, 102, 48, 70, 168, 159, -2, 67, 70, 168, 49, 120, -2, 67, 86, 118, 60
    };
    /**
     * Filled by onBuildContent and read by onCommand; index i here must match the i-th spinner in
     * the container.
     */
    private Vector groups;

    public AllGroupsEditPage(){
        this(AppViewer.getInstance().getCurrentPortlet());
    }

    public AllGroupsEditPage(Portlet parentPage){
        super(encodedKeys);
        this.parentPage = parentPage;
    }

    @Override
    protected void onSetup() {
        addCommand( new Command(0, TextSource.fetchArray(13)), 0);
        addCommand( new Command(1, TextSource.fetchArray(19)), 1);
    }

    @Override
    protected void onModelLoaded(Graphics g){
        theme.drawTitle(g, titleChars);
    }

    @Override
    protected void onBuildContent(ItemContainer itemContainer) {
        String imagePath;
        Vector spinnerItems = new Vector();
        // Spinner positions 0 and 1; the save command treats position 0 as no steps and any other
        // position as all steps.
        spinnerItems.addElement( new short[]{95, 48, 130, -2, 91, 98, 168, 77});
        spinnerItems.addElement( new short[]{91, 98, 168, 77});

        ArabicCodecA stringEncoder = ArabicCodecA.selectMeasurer();

        groups = MapGroupList.getInstance().list();
        String selectedIcon = null;
        // selectedIcon stays null unless the map is rotated, so group 0 then gets a null image
        // path.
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
            // For example, groupId 5 with defaultCapacity 2 gives "/ps/i/5_34.bin", and with any
            // other capacity "/ps/i/5_17.bin".
            imagePath = "/ps/i/"+ group.groupId +"_"+ ((StreamUtils.defaultCapacity == 2)?"34.bin":"17.bin");
            
            if(group.groupId == 0){
            	imagePath = selectedIcon;
            }

            int spinnerCurrentIndex = 0;
            // Position 1 is preselected only when hasAllSteps is true; otherwise the spinner
            // starts at 0.
            if(group.hasAllSteps()){
                spinnerCurrentIndex = 1;
            }

            short[] textData = stringEncoder.encodeString(group.name);


            SpinnerControl groupSpinner = new SpinnerControl(itemContainer, imagePath, textData, spinnerItems, spinnerCurrentIndex, null);
            itemContainer.addItem( groupSpinner );
        }
    }

    @Override
    public void onCommand(Command command) {
        switch (command.getId()) {
        case 0:
            appViewer.showPortlet(parentPage);
            break;

        case 1:
            int size = container.getCount();
            for(int i = 0; i < size; i++){
                SpinnerControl spinner = (SpinnerControl)container.getAt(i);
                MapGroup group = (MapGroup)groups.elementAt(i);
                // The step ids are cleared and the access string replaced before parseStepAccess
                // runs: position 0 gives "" and any other position gives "1,2,3".
                group.stepIds = null;
                group.readStepAccess = spinner.getSelectedPosition() == 0 ? "" : "1,2,3";
                group.parseStepAccess();
                MapGroupList.getInstance().updateRecord(group);
            }
            // The list is saved once, after every group in the loop has been updated.
            MapGroupList.getInstance().save();
            appViewer.showPortlet( parentPage );
            if (parentPage.getClass() == MapViewerPage.class) {
            }
            break;
        }
    }
}
