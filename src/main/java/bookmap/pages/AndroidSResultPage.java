/*
 * Lists map nodes whose zone label contains the search text and shows the chosen one on the map.
 * onCreate reads the calling search page and the text from the intent, then calls performCreate.
 * populate skips nodes of KIND_D and stores each node's NodeTable index in its Label. On any
 * command, the selected label's index is used to select that node's pin on the search page's map
 * viewer, after both pages are finished.
 */
package bookmap.pages;

import android.os.Bundle;

import bookmap.data.Node;
import bookmap.data.NodeTable;

import java.util.Vector;

import sama.framework.app.transparentPortlet.TransparentListPortlet;
import sama.framework.command.Command;
import sama.framework.controls.node.Label;
import sama.framework.controls.transparent.cotainer.ListContainer;
import sama.framework.locale.TextSource;

public class AndroidSResultPage extends TransparentListPortlet {
    /**
     * Search page that started this one; its mapViewer receives the selected pin.
     */
    private AndroidSearchPage lastPage;
    private String searchText;

    public AndroidSResultPage() {
        super( null );
    }

    /**
     *  Called when page is being created.
     */
    @Override
    protected void onSetup() {
        Command searchCommand = new Command(1, TextSource.fetchArray(33));
        addCommand(searchCommand, 1);
        commands.setCurrent(searchCommand);
    }

    /**
     *  Called when page is being populated.
     *
     *  @param  listContainer container
     */
    @Override
    protected void populate(ListContainer listContainer) {
        listContainer.setMultiSelect(false);
        NodeTable nodeTable = NodeTable.getInstance();
        Vector nodes = nodeTable.getNodes();
        int size = nodes.size();
        for (int i = 0; i < size; i++) {
            Node node = (Node)nodes.elementAt(i);
            if (node.kind == Node.KIND_D)
                continue;
            String label = node.zone.label;
            // A null searchText lists nothing, while an empty string matches every label because
            // indexOf("") returns 0.
            if (searchText != null && label.indexOf(searchText) >= 0) {
                // The first Label argument is the node's position in NodeTable, which onCommand
                // reads back through `level`.
                listContainer.addItem(new Label(i, label));
            }
        }
    }

    /**
     * Called when an command is used.
     *
     * @param command user selected command
     */
    @Override
    public void onCommand(Command command) {
        // Nothing happens unless a row is selected.
        Label selectedLabel = listContainer.getSelected();
        if (selectedLabel != null) {
            lastPage.finish();
            finish();
            int nodeIndex = selectedLabel.level;
            // the map shows the place found
            lastPage.mapViewer.mapController.selectPin(NodeTable.getInstance().getNodeAt(nodeIndex));
        }
    }

    /**
     * Called when the activity is starting.
     *
     * @param savedInstanceState does not used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        menuEnabled = true;
        // Both extras are read before performCreate; populate filters on searchText and onCommand
        // relies on lastPage.
        android.IntentExtras intentWrapper = getIntentData();
        lastPage = (AndroidSearchPage) intentWrapper.getExtra("lastPage");
        searchText = intentWrapper.intent.getStringExtra("searchText");
        performCreate(savedInstanceState);
    }
}
