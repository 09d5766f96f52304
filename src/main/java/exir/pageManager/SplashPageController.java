/*
 * Controls a splash page. It creates an ExirSplashPage, reads the splash settings from the page
 * definition into an ImageSource that it adds to that page, and starts the page's activity after
 * storing itself in the ObjectRegistry. The settings are read in initView and again in attachPage,
 * after the running activity has replaced the first page object. Only the base class's signals are
 * handled.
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
import sama.framework.app.Portlet;
import sama.framework.controls.node.ImageSource;
import utils.registry.ObjectRegistry;

public class SplashPageController extends CommandPage{

    private ExirSplashPage splashPage;
    public SplashPageController(XmlNode pageDefinition,
            WorkflowContext workflowContext, VariableTable variableTable,
            AndroidContext activity, Element parent){
        super(pageDefinition, workflowContext, variableTable, activity, parent);
    }
    
    
    /**
     * nextState and waitingTime must parse as integers; any parse failure is printed and the
     * splash item is not added.
     */
    private void fireEvent(XmlNode page){

        
        try {
            int nextState =Integer.parseInt(page.getValue(this,"nextState"));
            int delayTime =Integer.parseInt(page.getValue(this,"waitingTime"));
            // The color is parsed as hex after its first two characters are dropped, and a value
            // of two characters or fewer gives 0. Example: "0xFF102030" parses as a long, and the
            // cast to int keeps its 32 bits, so the result is negative.
            int backGroundColor = page.getValue(this,"backgroundColor")=="" || page.getValue(this,"backgroundColor").length()<=2 ? 0 : (int)Long.parseLong(page.getValue(this,"backgroundColor").substring(2), 16);
            String caption = page.getValue(this,"caption");
            String imageName = page.getValue(this,"src");
            ImageSource image = new ImageSource(imageName,backGroundColor,caption,nextState,delayTime);
            splashPage.addItem(image);
        }
        catch(Exception ex) {
            ex.printStackTrace();
            
        }
        
    }

    @Override
    protected void initView() {
        splashPage = new ExirSplashPage(this);
        portlet = splashPage;
        fireEvent(pageDef);
    }


    @Override
    protected void applyDefinition(XmlNode pageDefinition) {
    }

    

    /**
     * Points the controller at the running activity's page and adds the splash item again, because
     * the item from initView went to the page object built there.
     */
    public void attachPage(ExirSplashPage page){
        setPage((Portlet)page);
        fireEvent(pageDef);
        applyTitle();
        loadCommands();
    }

    protected void setPage(Portlet page){
        this.portlet = page;
        this.splashPage = (ExirSplashPage)portlet;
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
        Intent intent = new Intent(DefaultApp.context, ExirSplashPage.class);
        intent.putExtra("holder", ObjectRegistry.getInstance().store(this));
        startActivityWithTransition(intent);
    }

    @Override
    public boolean isReady() {
        return true;
    }




    

    
}
