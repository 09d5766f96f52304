/*
 * Shows a table whose source text and colors come from a TablePageController taken from
 * ObjectRegistry in onCreate. The controller provides the markup through loadDefinition and the
 * colors that applyColors copies. It receives this page through attachPage and gets every options
 * menu id and command id.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import exir.xml.XmlNode;
import saba.portlets.SabaTablePage;
import sama.framework.board.HtmlTable;
import sama.framework.command.Command;
import utils.registry.ObjectRegistry;

public class ExirTablePage extends SabaTablePage implements CommandHost {
    private TablePageController holder;
    /**
     * Last command id from executeCommand, returned by getSelectedValue.
     */
    public int position;

    public ExirTablePage(TablePageController container) {
        this.holder = container;
    }

    public ExirTablePage() {
    }

    private void bindHolder() {
        holder.attachPage(this);
    }

    @Override
    public void executeCommand(int commandId) {
        position = commandId;
    }

    @Override
    public void onCommand(Command command) {
        holder.executeCommand(command.getId());
    }

    @Override
    protected void applyColors(HtmlTable table) {
        // Copies the controller's five colors onto the table. The alternate row color field has a
        // different name on each side.
        table.textColor = holder.textColor;
        table.headerBackgroundColor = holder.headerBackgroundColor;
        table.rowBackgroundColor = holder.rowBackgroundColor;
        table.rowAlterBackgroundColor = holder.rowAlternateBackgroundColor;
        table.firstRowBackgroundColor = holder.firstRowBackgroundColor;
    }

    @Override
    protected String getTableSource() {
        // The table source is the controller's definition buffer, turned into a String.
        StringBuffer pageDefinition = holder.loadDefinition();
        return pageDefinition.toString();
    }

    @Override
    public int getSelectedValue() {
        return position;
    }

    @Override
    public CommandPage getPage() {
        return holder;
    }

    @Override
    public void reload() {

    }

    @Override
    public void onBackPressed() {
        // Back closes the page only when the controller has no return command.
        if (!holder.hasReturnCommand())
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The controller is found through the "holder" extra. If there is none, the app restarts
        // and super.onCreate never runs.
        int id = intent.getIntExtra("holder", 0);
        holder = (TablePageController) ObjectRegistry.getInstance().take(id);
        if (holder == null) {
            restartApp(savedInstanceState);
            return;
        } else {
            // Transition styles are applied before super.onCreate; after that the page is attached
            // and command ids are loaded.
            if (this.holder != null && this.holder.transition != null) {
                holder.transition.containerStyle = holder.pageDef.getValue(holder, "containerStyle");
                holder.transition.pageStyle = holder.pageDef.getValue(holder, "pageStyle");
                setPortletView(holder.transition);
            }

        }

        super.onCreate(savedInstanceState);
        bindHolder();
        holder.loadCommandIds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        holder.buildMenu(menu, false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        holder.executeCommand(item.getItemId());
        return true;
    }
}
