/*
 * Controls a search page. initView creates an ExirSearchPage as the portlet, and onReady starts
 * that page's activity after storing this controller in the ObjectRegistry. attachPage rebinds the
 * controller to the running page and loads its title and commands. Workflow signals are answered
 * by copying the page's current selection into executor variables: each handler reads the name of
 * the target variable from the signal's variable table and writes the selection's start, length,
 * id, title, column or table name into the executor variable of that name.
 */
package exir.pageManager;

import android.AndroidContext;
import android.content.Intent;
import android.widget.ListView;

import com.garrinix.DefaultApp;

import exir.binding.VariableTable;
import exir.command.CommandExecutor;
import exir.element.Element;
import exir.flow.WorkflowContext;
import sama.framework.misc.Logger;
import exir.xml.XmlNode;
import utils.registry.ObjectRegistry;

public class SearchPageController extends CommandPage{

    private ExirSearchPage searchPage;
    
    public SearchPageController(XmlNode pageDefinition,
            WorkflowContext workflowContext, VariableTable variableTable,
            AndroidContext activity, Element parent){
        super(pageDefinition, workflowContext, variableTable, activity, parent);
        
    }
    
    /**
     * Each bind helper follows one pattern. The entry under a fixed key in the signal's variables
     * names, through getDisplayName, the executor variable to fill, and the value comes from
     * searchPage. For this reason searchPage must already be set by initView or attachPage.
     */
    private void bindTableName(CommandExecutor executor,
            VariableTable variables) {
        String key = variables.get("tableName").getDisplayName();
        executor.getVariable(key).setValue(searchPage.getSelectedDescription());
    }
    
    private void bindSelectionLength(CommandExecutor executor,
            VariableTable variables) {
        String key =
            variables.get("selectionLength").getDisplayName();
        int value = searchPage.getSelectedCount();
        Logger.log("selectionLength: " + value);
        executor.getVariable(key).setInt(value);
    }
    
    private void bindStartIndex(CommandExecutor executor,
            VariableTable variables) {
        String key =
            variables.get("startIndex").getDisplayName();
        int value = searchPage.getSelectedRank();
        Logger.log("startIndex: " + value);
        executor.getVariable(key).setInt(value);
    }
    
    private void bindSelectedId(CommandExecutor executor,
            VariableTable variables) {
        String key =
                variables.get("selectedId").getDisplayName();
        int value = searchPage.getSelectedId();
        Logger.log("selectedId: " + value);
        executor.getVariable(key).setInt(value);
    }
    
    private void bindSelectedTitle(CommandExecutor executor,
            VariableTable variables) {
        String key = variables.get("selectedTitle").getDisplayName();
        executor.getVariable(key).setValue(searchPage.getSelectedName());
    }
    
    private void bindSelectedColumn(CommandExecutor executor,
            VariableTable variables) {
        String key = variables.get("selectedColumn").getDisplayName();
        executor.getVariable(key).setValue(searchPage.getSelectedKey());
    }
    
    /**
     * Only builds the page object; the activity itself is started later, in onReady.
     */
    @Override
    protected void initView() {
        searchPage = new ExirSearchPage(this);
        portlet = searchPage;
    }

    @Override
    protected void applyDefinition(XmlNode pageDefinition) {
    }


    /**
     * Replaces the page built in initView with the running activity's instance, so later signals
     * read that page's selection.
     */
    public void attachPage(ExirSearchPage page){
        setPage(page);
        applyTitle();
        loadCommands();
    }



    @Override
    public boolean handleSignal(CommandExecutor executor, String signal,
            VariableTable variable) {
        if (super.handleSignal(executor, signal, variable)) {
            return true;
        }
        
        // Signals the base class did not handle are matched by exact name; an unknown signal
        // returns false, and a matched one also returns false once its value is bound.
        if ("searchGetSelectionStart".equals(signal)) {
            bindStartIndex(executor, variable);
        } else if ("searchGetSelectionLength".equals(signal)) {
            bindSelectionLength(executor, variable);
        } else if ("searchGetSelectedId".equals(signal)) {
            bindSelectedId(executor, variable);
        } else if ("searchGetSelectedTitle".equals(signal)) {
            bindSelectedTitle(executor, variable);
        } else if ("searchGetSelectedColumn".equals(signal)) {
            bindSelectedColumn(executor, variable);
        } else if ("searchGetSelectedTableName".equals(signal)) {
            bindTableName(executor,variable);
        } else{
            return false;
        }
        return false;
    }

   

    @Override
    protected void onReady() {
        Intent intent = new Intent(DefaultApp.context, ExirSearchPage.class);
        // Only the handle that the registry returns for this controller travels in the intent,
        // under the key holder.
        intent.putExtra("holder", ObjectRegistry.getInstance().store(this));
        startActivityWithTransition(intent);
        
    }

    protected void setPage(ExirSearchPage page){
        this.portlet = page;
        this.searchPage = (ExirSearchPage)portlet;
    }

    
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * A row selection runs the page's portlet command only when getPortletId is not -1; the list
     * view and the position are not used.
     */
    public void onRowSelected(ListView lv, int position) {
        if(searchPage.getPortletId() != -1) {
            executeCommand(searchPage.getPortletId());
        }
    }
    
}
