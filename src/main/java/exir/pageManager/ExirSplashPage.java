/*
 * Shows splash images from a Vector of ImageSource items and, when selected, leaves through the
 * first item's state. onCreate takes a SplashPageController from ObjectRegistry, attaches the
 * page, loads command ids, shows the items and then starts the superclass timer. onFinished shows
 * the items again.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.dalvilia.R;

import java.util.Vector;

import compat.ui.graphics.Image;
import sama.framework.misc.Logger;
import sama.framework.app.ExitDialogs;
import sama.framework.app.transparentPortlet.TransparentSplashPortlet;
import sama.framework.command.Command;
import sama.framework.controls.node.ImageSource;
import utils.registry.ObjectRegistry;

public class ExirSplashPage extends TransparentSplashPortlet implements CommandHost {
    private SplashPageController controller;
    public int position;

    public ExirSplashPage() {
        // Both constructors create items, which addItem and showSplashItems need.
        items = new Vector();
    }

    public ExirSplashPage(SplashPageController defContainer) {
        controller = defContainer;
        items = new Vector();
    }

    @Override
    public void executeCommand(int commandId) {
        // Only records the id for getSelectedValue; onCommand below ignores commands.
        position = commandId;
    }

    public void addItem(ImageSource image) {
        items.addElement(image);
    }

    @Override
    public void onCommand(Command command) {
    }

    @Override
    public void onFinished() {
        showSplashItems();
    }

    @Override
    protected void showSplashImage(ImageSource image) {
        // When ExitDialogs.ready is set, each image becomes the background of the same
        // splashImageView, so the last item shown stays visible. Otherwise the superclass shows
        // it.
        if (ExitDialogs.ready) {
            Image src = image.image;
            ImageView appimage = (ImageView) findViewById(R.id.splashImageView);
            appimage.setBackgroundDrawable(src);
        } else
            super.showSplashImage(image);
    }

    protected void bindHolder() {
        controller.attachPage(this);
    }

    @Override
    public int getSelectedValue() {
        return position;
    }

    @Override
    public CommandPage getPage() {
        return controller;
    }

    @Override
    public void reload() {

    }

    protected void showSplashItems() {
        // A null or empty list only writes a log line.
        if (items != null && items.size() > 0) {
            int itemCount = items.size();
            for (int i = 0; i < itemCount; i++)
                showSplashImage((ImageSource) items.elementAt(i));
        } else
            Logger.log("---------- Splash Items count == 0");
    }

    @Override
    protected void onSelected() {
        if (items != null && items.size() > 0) {
            // The first item's height value is passed as the state to enterState on the controller
            // owner's source, and then the activity finishes.
            ImageSource source = (ImageSource) items.elementAt(0);
            controller.owner.getSource().enterState(source.height, null, null);
            finish();
        } else
            Logger.log("---------- Splash Items count == 0");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a registry instance the controller can't be looked up, so the app restarts and
        // the rest of setup is skipped.
        if (ObjectRegistry.instance == null) {
            restartApp(savedInstanceState);
            return;
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.splashpage);

            Intent intent = getIntent();
            int id = intent.getIntExtra("holder", 0);
            controller = (SplashPageController) ObjectRegistry.getInstance().take(id);
            // The controller is attached before command ids are loaded and the items shown; the
            // timer starts last.
            bindHolder();

            controller.loadCommandIds();
            showSplashItems();

            super.startTimer();
        }
    }
}
