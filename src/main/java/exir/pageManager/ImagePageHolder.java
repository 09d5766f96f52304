/*
 * Holds an image page's settings from its definition and starts ExirImagePage, passing itself
 * through ObjectRegistry. applyDefinition takes the image from a variable or from a path.
 * attachPage links the started activity back and loads the title and commands, and getImage hands
 * out the loaded image.
 */
package exir.pageManager;

import android.AndroidContext;
import android.content.Intent;

import com.garrinix.DefaultApp;

import compat.ui.graphics.Image;
import exir.command.CommandExecutor;
import exir.element.Element;
import exir.resolver.Resolver;
import exir.binding.VariableTable;
import exir.flow.WorkflowContext;
import exir.xml.XmlNode;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.CommonUtils;
import utils.registry.ObjectRegistry;

public class ImagePageHolder extends CommandPage {
    private ExirImagePage imagePage;
    private Image drawable;
    public String path;
    /**
     * Read from the multiTouch value; ImageLayoutListener passes it to fitToBounds.
     */
    boolean multiTouch;

    public ImagePageHolder(XmlNode definition, WorkflowContext context, VariableTable variables, AndroidContext android, Element container) {
        super(definition, context, variables, android, container);
    }

    @Override
    protected void initView() {
        imagePage = new ExirImagePage(this);
        portlet = imagePage;
    }

    @Override
    protected void applyDefinition(XmlNode pageDef) {
        String imageRow = pageDef.getValue((Resolver) null, "image");
        multiTouch = CommonUtils.parseBoolean(pageDef.getValue((Resolver) null, "multiTouch"));

        // A non-empty image value names a variable whose image is used. Otherwise the path is
        // read, and a path ending in .gif is not loaded here, which leaves drawable null.
        if (imageRow.length() > 0) {
            drawable = getVariable(imageRow).getImage();
        } else {
            path = pageDef.getValue(this, "path");
            if (!path.endsWith(".gif")) {
                try {
                    drawable = ImageLoader.loadImageWrapper(path);
                } catch (Exception e) {
                    // A failed load is printed and drawable stays null.
                    e.printStackTrace();
                }
            }


        }
    }

    public void attachPage(ExirImagePage page) {
        setPage((TransparentPortlet) page);

        applyTitle();
        loadCommands();
    }

    protected void setPage(TransparentPortlet portlet) {
        this.portlet = portlet;
        this.imagePage = (ExirImagePage) this.portlet;
    }

    @Override
    public boolean handleSignal(CommandExecutor manager, String signal, VariableTable variables) {
        return super.handleSignal(manager, signal, variables);
    }

    @Override
    protected void onReady() {
        Intent intent = new Intent(DefaultApp.context, ExirImagePage.class);
        // Stores this controller in ObjectRegistry and sends the id under "holder", the key the
        // pages' onCreate methods read.
        int id = ObjectRegistry.getInstance().store(this);
        intent.putExtra("holder", id);
        startActivityWithTransition(intent);
    }

    @Override
    public boolean isReady() {
        // Always reports ready.
        return true;
    }

    public Image getImage() {
        return drawable;
    }
}
