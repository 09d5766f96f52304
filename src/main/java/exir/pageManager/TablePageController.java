/*
 * Controls a table page. applyDefinition copies five color settings from the page definition into
 * public string fields, initView creates an ExirTablePage, and onReady starts that activity after
 * storing this controller in the ObjectRegistry. loadDefinition returns the text of the
 * definition's content child with escaped newlines turned into real ones. Only the base class's
 * signals are handled.
 */
package exir.pageManager;

import android.AndroidContext;
import android.content.Intent;

import com.garrinix.DefaultApp;

import exir.binding.VariableTable;
import exir.command.CommandExecutor;
import exir.element.Element;
import exir.flow.WorkflowContext;
import exir.xml.XmlNode;
import sama.framework.text2.StringUtils;
import utils.registry.ObjectRegistry;

public class TablePageController extends CommandPage{

    private ExirTablePage tablePage;

    /**
     * Each color field holds the raw string from the definition, or an empty string when the
     * attribute is missing; no parsing happens here.
     */
    public String textColor;

    public String headerBackgroundColor;

    public String rowBackgroundColor;

    public String rowAlternateBackgroundColor;

    public String firstRowBackgroundColor;
    
    public TablePageController(XmlNode pageDefinition,
            WorkflowContext workflowContext, VariableTable variableTable,
            AndroidContext activity, Element parent){
        super(pageDefinition, workflowContext, variableTable, activity, parent);
    }
    
    private void setPage(ExirTablePage page) {
        this.portlet = page;
        this.tablePage = page;
    }

    @Override
    protected void initView() {
        tablePage = new ExirTablePage(this);
        portlet = tablePage;
    }

    @Override
    protected void applyDefinition(XmlNode pageDefinition) {

        String temp = pageDefinition.getValue(this, "textColor");
        this.textColor = (temp != null)? temp : "";

        temp = pageDefinition.getValue(this, "headerBackgroundColor");
        this.headerBackgroundColor = (temp != null)? temp : "";

        temp = pageDefinition.getValue(this, "rowBackgroundColor");
        this.rowBackgroundColor = (temp != null)? temp : "";

        // The alternate row color comes from the attribute rowAlterBackgroundColor.
        temp = pageDefinition.getValue(this, "rowAlterBackgroundColor");
        this.rowAlternateBackgroundColor = (temp != null)? temp : "";

        temp = pageDefinition.getValue(this, "firstRowBackgroundColor");
        this.firstRowBackgroundColor = (temp != null)? temp : "";
        
    }

    


    /**
     * Rebinds to the running page and applies the title; unlike the search and tree controllers,
     * it does not call loadCommands.
     */
    void attachPage(ExirTablePage page) {
        setPage(page);
        applyTitle();
    }

    @Override
    public boolean handleSignal(CommandExecutor executor, String signal,
            VariableTable variable) {
        if (super.handleSignal(executor, signal, variable)) {
            return true;
        }

        return false;
    }

    @Override
    protected void onReady() {
        Intent intent = new Intent(DefaultApp.context, ExirTablePage.class);
        intent.putExtra("holder", ObjectRegistry.getInstance().store(this));
        startActivityWithTransition(intent);
    }

    @Override
    public boolean isReady() {
        return true;
    }



    /**
     * The value attribute of the content child is used as the returned text itself. Example: the
     * two characters backslash and n inside it become a single newline.
     */
    public StringBuffer loadDefinition() {
        StringBuffer fullFile = new StringBuffer();
        XmlNode child = pageDef.getChild("content");
        String fileAddress = child.getValue(this,"value");
        fullFile.append(fileAddress);
        StringUtils.replaceInBuffer(fullFile,"\\n","\n");
        
        return fullFile;
    }

    

}
