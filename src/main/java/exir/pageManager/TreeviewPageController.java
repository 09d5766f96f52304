/*
 * Controls a tree page whose nodes come from a data source, with child nodes loaded on demand;
 * each row has a key, a parent key, a label, a subtitle and a has-child flag. showTree resets the
 * shared node vector, loads the root rows (parent key 0) and wraps them in a TreeviewAdapter
 * placed in the page's scroll view. Expanding a node later calls addTreeNodes again to insert that
 * node's children right after it. The source is set from the page definition in loadDefinition or
 * by the treeviewSetDatasource signal, and other signals read back the selected id and title or
 * clear the tree.
 */
package exir.pageManager;

import android.AndroidContext;
import android.content.Intent;
import android.widget.ScrollView;

import com.garrinix.DefaultApp;
import com.garrinix.IdRes;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import exir.binding.VariableTable;
import exir.binding.Variable;
import exir.cache.DataSource;
import exir.cache.FieldValue;
import exir.cache.Row;
import exir.command.CommandExecutor;
import exir.element.Element;
import exir.flow.WorkflowContext;
import sama.framework.misc.Logger;
import exir.resolver.Resolver;
import exir.xml.XmlNode;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.transparent.ItemList;
import sama.framework.controls.transparent.a.ListItemView;
import sama.framework.misc.CommonUtils;
import utils.registry.ObjectRegistry;

public class TreeviewPageController extends CommandPage {

    /**
     * The running tree page; its nodes vector is shared with TreeviewAdapter and
     * ExpandNodeRunnable.
     */
    ExirTreeviewPage treeviewPage;

    /**
     * The adapter built by buildTree; ChildClickListener writes the selected key and label into
     * it.
     */
    public ItemList listAdapter;

    /**
     * Indentation in app-scaled units, re-read from the definition on each addTreeNodes call; it
     * is 40 before scaling when the definition gives no number.
     */
    int indentStep;

    /**
     * Profile names used as a row's tooltip when it is expanded or collapsed; rows with children
     * start with the collapsed one.
     */
    String expandedProfile;

    String noneExpandedProfile;

    /**
     * Either the table given by the datasource variable or, when a named datasource is used, the
     * result of the latest query.
     */
    private DataSource dataTable;

    private String itemProfile;

    /**
     * When non-empty, child rows are fetched by querying this named datasource through the model;
     * when empty, they are filtered from dataTable.
     */
    private String datasourceName;

    public TreeviewPageController(XmlNode pageDefinition,
            WorkflowContext workflowContext, VariableTable variableTable,
            AndroidContext activity, Element parent) {
        super(pageDefinition, workflowContext, variableTable, activity, parent);
    }

    /**
     * index is the parent key whose children are loaded, position is where they go in the node
     * vector, and dir is passed to the model query. Every definition setting is read here, so
     * indentStep and the profiles hold values only after the first call.
     */
    void addTreeNodes(final int index, int position, String dir) {
        String displayField = this.pageDef.getValue(this, "displayField");
        String subTitleField = this.pageDef.getValue(this, "subTitleField");
        String valueField = this.pageDef.getValue(this, "valueField");
        String parentField = this.pageDef.getValue(this, "parentField");
        String hasChildField = this.pageDef.getValue(this, "hasChildField");
        int density = CommonUtils.getIntForApp(CommonUtils.parseIntOr(
                this.pageDef.getValue(this, "indentStep"), 40));
        this.indentStep = density;
        this.itemProfile = this.pageDef.getValue(this, "itemProfile");

        this.expandedProfile = this.pageDef.getValue(this, "expandedProfile");
        this.noneExpandedProfile =
                this.pageDef.getValue(this, "noneExpandedProfile");

        DataSource childTable;

        if (this.datasourceName != null && this.datasourceName.length() > 0) {
            // query the named datasource for the children of the given parent
            XmlNode name = new XmlNode(1);
            name.attributes = new Hashtable();
            name.children = new Vector();
            XmlNode parentQueryNode = new XmlNode(1);
            parentQueryNode.attributes = new Hashtable();
            parentQueryNode.attributes.put("name", parentField);
            parentQueryNode.attributes.put("value", String.valueOf(index));
            name.children.addElement(parentQueryNode);
            // The result also replaces dataTable, so the field indices below are looked up in this
            // query's table.
            childTable = this.dataTable =
                    owner.getModel().selectRowsFrom(this, name, this.datasourceName, null, dir).getDataSource();

        } else {
            // Without a named datasource, a blank row with only parentField set to the parent key
            // serves as the filter for the query on dataTable.
            FieldValue[] queryRow = this.dataTable.createEmptyRow();
            String columnValue = String.valueOf(index);
            this.dataTable.setColumn(queryRow, parentField, columnValue);
            childTable = this.dataTable.query(-1, queryRow);
        }
        // With no result, no node is inserted.
        if (childTable == null)
            return;

        int displayIndex = this.dataTable.indexOfField(displayField);
        int subTitleIndex = this.dataTable.indexOfField(subTitleField);
        int keyIndex = this.dataTable.indexOfField(valueField);
        int parentIndex = this.dataTable.indexOfField(parentField);
        int hasChildIndex = this.dataTable.indexOfField(hasChildField);
        String label = null;
        Enumeration childEnumeration = childTable.rowEnumeration();
        int rowNum = 0;

        while (childEnumeration.hasMoreElements()) {
            ++rowNum;
            Row childRow = (Row) childEnumeration.nextElement();
            // Key and parent key must be integer text; otherwise Integer.valueOf throws and the
            // load stops at that row.
            int key = Integer.valueOf(childRow.getValue(keyIndex)).intValue();
            int parentKey =
                    Integer.valueOf(childRow.getValue(parentIndex)).intValue();
            // A row has children only if its has-child field is exactly the lower-case text true.
            boolean hasChild =
                    childRow.getValue(hasChildIndex).compareTo("true") == 0;
            label = childRow.getValue(displayIndex);
            String subTitle = childRow.getValue(subTitleIndex);
            // Rows with children get the collapsed profile as their tooltip; leaf rows get
            // itemProfile.
            ListItemView itemView =
                    new ListItemView(DefaultApp.context, false, key, parentKey,
                            label, subTitle, hasChild, hasChild ? this.noneExpandedProfile
                                    : this.itemProfile, childRow);

            if (this.treeviewPage.nodes == null) {
                this.treeviewPage.nodes = new Vector();
            }

            // Root rows are appended. Children are inserted from position onward, which is
            // incremented after each one, so they stay in query order directly after their parent.
            // Example: a parent at index 3 called with position 4 gets two children at 4 and 5.
            if (index == 0) {
                this.treeviewPage.nodes.addElement(itemView);
            } else {
                this.treeviewPage.nodes.insertElementAt(itemView, position);
                ++position;
            }
        }

        // The result table is emptied after its rows have been handed to the node views.
        childTable.clearRows();
    }

    /**
     * Empties the data table and the node vector, then removes the list's views; datasourceName is
     * kept.
     */
    private void clearTreeview(CommandExecutor executor,
            VariableTable variable) {
        if (this.dataTable != null)
            this.dataTable.clearRows();
        this.treeviewPage.nodes = null;
        this.clearViews();
        Logger.log(">>>>> treeviewClean");

    }

    /**
     * A non-empty datasource value is used as a datasource name, otherwise the variable's data
     * source object is used directly. The optional sdcardPath variable gives the query path and is
     * empty when absent. The tree is rebuilt on the UI thread, and the header text comes from the
     * head variable.
     */
    private void setDatasource(CommandExecutor executor,
            VariableTable variables) {
        Logger.log(">>>>> treeviewSetDatasource");
        Variable name = variables.get("datasource");
        this.datasourceName = name.getValue();
        if (this.datasourceName == null || this.datasourceName.length() <= 0) {
            this.dataTable = name.getDataSource();
        }
        name = variables.get("sdcardPath");
        final String dir;
        if (name != null) {
            dir = name.getValue();
        } else {
            dir = "";
        }
        this.treeviewPage.runOnUiThread(new ShowTreeRunnable(this, dir));
        String head = variables.get("head").getValue();
        this.transition.setHeaderText(head);
    }

    private void bindSelectedId(CommandExecutor executor,
            VariableTable variable) {
        String key = variable.get("selectedId").getDisplayName();
        int value = this.treeviewPage.getSelectedIndex();
        Logger.log("selectedId: " + value);
        executor.getVariable(key).setInt(value);
    }

    private void bindSelectedTitle(CommandExecutor executor,
            VariableTable variables) {
        String key =
                variables.get("selectedTitle").getDisplayName();
        String value = this.treeviewPage.getSelectedText();
        Logger.log("selectedTitle: " + value);
        executor.getVariable(key).setValue(value);
    }

    /**
     * Loads the root rows and builds a new adapter on the node vector; the previous adapter is
     * replaced, not cleared.
     */
    private void buildTree(String dir) {
        this.addTreeNodes(0, 0, dir);
        this.listAdapter =
                new TreeviewAdapter(this, this.treeviewPage,
                        this.treeviewPage.nodes, this.indentStep, dir);
    }

    @Override
    protected void initView() {
        this.treeviewPage = new ExirTreeviewPage(this);
        this.portlet = this.treeviewPage;
    }

    @Override
    protected void applyDefinition(XmlNode pageDefinition) {
    }

    public void attachPage(ExirTreeviewPage page) {

        this.setPage((TransparentPortlet) page);
        this.applyTitle();
        this.loadCommands();
    }

    /**
     * Replaces the scroll view's content, so it must run on the UI thread; setDatasource reaches
     * it through ShowTreeRunnable. Resetting nodes first drops every node of the previous tree.
     */
    public void showTree(String dir) {
        this.treeviewPage.nodes = new Vector();
        this.buildTree(dir);
        ScrollView scrollView =
                (ScrollView) this.treeviewPage
                        .findViewById(IdRes.treeViewPage);
        scrollView.removeAllViews();
        scrollView.addView(this.listAdapter);

    }

    protected void setPage(TransparentPortlet page) {
        this.portlet = page;
        this.treeviewPage = (ExirTreeviewPage) this.portlet;
    }

    /**
     * A click runs the portlet command only when getPortletId is not -1.
     */
    public void onItemClick(ListItemView lv, int position) {
        if (this.treeviewPage.getPortletId() != -1) {
            this.executeCommand(this.treeviewPage.getPortletId());
        }
    }

    @Override
    public boolean handleSignal(CommandExecutor executor, String signal,
            VariableTable variable) {
        if (super.handleSignal(executor, signal, variable)) {
            return true;
        }

        // Matched signals also return false after their work; only the base class's handling
        // returns true.
        if ("treeviewGetSelectedId".equals(signal)) {
            this.bindSelectedId(executor, variable);
        } else if ("treeviewGetSelectedTitle".equals(signal)) {
            this.bindSelectedTitle(executor, variable);
        } else if ("treeviewSetDatasource".equals(signal)) {
            this.setDatasource(executor, variable);
        } else if ("treeviewClean".equals(signal)) {
            this.clearTreeview(executor, variable);
        } else {
            return false;
        }
        return false;
    }

    @Override
    protected void onReady() {
        Intent intent = new Intent(DefaultApp.context, ExirTreeviewPage.class);
        // Only the handle that the registry returns for this controller is put in the intent,
        // under the key holder.
        intent.putExtra("holder", ObjectRegistry.getInstance().store(this));
        this.startActivityWithTransition(intent);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Resolves the definition's datasource attribute through the variable table and chooses
     * between a named datasource and a direct table as setDatasource does. It then builds the tree
     * from the definition's sdcardPath by calling showTree directly, so it must be called on the
     * UI thread.
     */
    public void loadDefinition() {
        Variable d =
                variables.resolve(pageDef.getValue((Resolver) null,
                        "datasource"));

        this.datasourceName = d.getValue();
        if (this.datasourceName == null || this.datasourceName.length() <= 0) {
            this.dataTable = d.getDataSource();
        }
        String dir = this.pageDef.getValue(this, "sdcardPath");
        this.showTree(dir);

    }

    /**
     * Does nothing until buildTree has created an adapter.
     */
    public void clearViews() {
        if (this.listAdapter != null)
            this.listAdapter.removeAllViews();
    }
}
