/*
 * Edits which of steps 1, 2 and 3 one map group has, using one two-position spinner per step. The
 * group comes from the constructor or, when that is null, from the "groupId" intent extra in
 * onCreate. On save (id 1) the spinners at position 1 are joined into a comma list that becomes
 * the group's step access string. The group list is then saved and `returnPage` shown; command 0
 * shows it without saving.
 */
package bookmap.pages;

import android.os.Bundle;

import compat.ui.graphics.Graphics;

import bookmap.data.MapGroup;
import bookmap.data.MapGroupList;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.command.Command;
import sama.framework.controls.transparent.SpinnerControl;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.locale.TextSource;

public class GroupEditPage extends TransparentFormPortlet {
    /**
     * Page shown after save or back; the no-arg constructor takes it from the current portlet.
     */
    private final Portlet returnPage;
    private MapGroup group;
    private SpinnerControl optionOne, optionTwo, optionThree;

    public GroupEditPage() {
        // Requires the current portlet to be a GroupsListPage, and leaves title and group null so
        // onCreate loads the group.
        this((GroupsListPage) AppViewer.getInstance().getCurrentPortlet(), null, null);
    }

    public GroupEditPage( GroupsListPage groupsListPage, short[] title, MapGroup group) {
        super(title);
        this.returnPage = groupsListPage;
        this.group = group;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        if (group == null) {
            // An absent extra yields -1 for the lookup; the group is resolved before
            // super.onCreate is called.
            group = (MapGroup) MapGroupList.getInstance().getRecord(getIntent().getIntExtra("groupId", -1));
        }
        super.onCreate(savedInstance);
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

        short[] optionOneTitle = {67, 70, 168, 49, 120, -2, 135, 131, -2, 165, 128, 131, 79, 66, 70, 168, 49, 50, -2, 83, 64, 145, 84};
        short[] optionTwoTitle = {67, 70, 168, 49, 120, -2, 135, 131, -2, 165, 128, 131, 79, 66, 70, 168, 49, 50, -2, 71, 156, 64, 123, 108};
        short[] optionThreeTitle = {67, 70, 168, 49, 120, -2, 135, 131, -2, 165, 128, 131, 79, 66, 70, 168, 49, 50, -2, 165, 128, 131, 81};
        Vector spinnerItems = new Vector();
        spinnerItems.addElement( new short[]{95, 48, 130, -2, 91, 98, 168, 77});
        spinnerItems.addElement( new short[]{91, 98, 168, 77});

        // Each spinner starts at 1 when the group already has that step and at 0 otherwise.
        int spinnerCurrentIndex = group.hasStep(1) ? 1 : 0;
        optionOne = new SpinnerControl(itemContainer, null, optionOneTitle, spinnerItems, spinnerCurrentIndex, null);
        itemContainer.addItem(optionOne);

        spinnerCurrentIndex = group.hasStep(2) ? 1 : 0;
        optionTwo = new SpinnerControl(itemContainer, null, optionTwoTitle, spinnerItems, spinnerCurrentIndex, null);
        itemContainer.addItem(optionTwo);

        spinnerCurrentIndex = group.hasStep(3) ? 1 : 0;
        optionThree = new SpinnerControl(itemContainer, null, optionThreeTitle, spinnerItems, spinnerCurrentIndex, null);
        itemContainer.addItem(optionThree);
    }

    @Override
    public void onCommand(Command command) {
        switch (command.getId()) {
        case 0 :
            appViewer.showPortlet( returnPage );
            break;

        case 1 :
            // Each selected step is appended with a leading comma; for example, steps 1 and 3 give
            // ",1,3".
            StringBuffer stringBuffer = new StringBuffer();
            if(optionOne.getSelectedPosition() == 1){
                stringBuffer.append(",1");
            }
            if(optionTwo.getSelectedPosition() == 1){
                stringBuffer.append(",2");
            }
            if(optionThree.getSelectedPosition() == 1){
                stringBuffer.append(",3");
            }

            // Drops the first comma, so ",1,3" becomes "1,3"; with no step selected the buffer
            // stays empty and the access string is "".
            if(stringBuffer.length() > 0)
                stringBuffer.deleteCharAt(0);

            group.stepIds = null;
            group.readStepAccess = stringBuffer.toString();
            group.parseStepAccess();
            // The updated record is stored and the whole list saved before returning.
            MapGroupList.getInstance().updateRecord(group);
            MapGroupList.getInstance().save();
            appViewer.showPortlet( returnPage );
            break;
        }
    }

}
