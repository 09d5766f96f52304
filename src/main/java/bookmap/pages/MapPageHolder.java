package bookmap.pages;

import android.AndroidContext;
import android.content.Intent;

import com.garrinix.DefaultApp;

import exir.binding.VariableTable;
import exir.element.Element;
import exir.flow.WorkflowContext;
import exir.pageManager.CommandPage;
import exir.xml.XmlNode;
import utils.registry.ObjectRegistry;

/**
 * Holder of a module's mapPage: it opens the map viewer of the map data file.
 */
public class MapPageHolder extends CommandPage {

    public MapPageHolder(XmlNode definition, WorkflowContext context, VariableTable variables, AndroidContext android, Element container) {
        super(definition, context, variables, android, container);
    }

    @Override
    protected void initView() {
        portlet = new MapPage();
    }

    @Override
    protected void applyDefinition(XmlNode definition) {
        // the map page shows the map data file, its definition only names the caption
    }

    @Override
    protected void onReady() {
        Intent intent = new Intent(DefaultApp.context, MapPage.class);
        intent.putExtra("holder", ObjectRegistry.getInstance().store(this));
        startActivityWithTransition(intent);
    }

    @Override
    public boolean isReady() {
        return portlet != null;
    }

    public void attachPage(MapPage page) {
        portlet = page;
        applyTitle();
    }
}
