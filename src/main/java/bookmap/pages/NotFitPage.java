/*
 * Shows a fixed Persian message on the whole content area, saying this demo build works only on
 * 240 by 320 screens, with a back icon. The constructor disables the menu, adds one command and
 * builds the message control. That command opens the exit dialog. A press inside the message
 * refreshes it and runs the garbage collector, while a press outside is reported as unhandled.
 */
package bookmap.pages;

import compat.ui.graphics.Image;

import sama.framework.app.ExitDialogs;
import sama.framework.app.Portlet;
import sama.framework.command.Command;
import sama.framework.controls.transparent.PlaceholderControl;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.Rect2;
import sama.framework.arabic.ArabicCodecTypeD;

public class NotFitPage extends Portlet {
    /**
     * Margin in pixels around the content area.
     */
    protected static int density = 1;
    private PlaceholderControl messageView;
    /**
     * Instance field initializers run before the constructor body, so the width and icon are ready
     * when hideMenu builds the control.
     */
    private int screenWidth = getDisplayWidth();
    private Image backIcon = ImageLoader.loadImage("/back.png");

    public NotFitPage(){
        menuEnabled = false;

        short[] title = {133, 126, 61, 147};
        addCommand(new Command(1, title), 0);
        commands.setCurrent(new Command(1, title));

        // Builds messageView; this must happen in the constructor because the key and update
        // handlers dereference it.
        hideMenu();
    }

    private void hideMenu(){
        short[] textData;
        ArabicCodecTypeD stringEncoder;
        stringEncoder = ArabicCodecTypeD.selectMeasurer();
        textData = stringEncoder.encodeString("این نسخه از برنامه نسخه دمو می باشد و فقط در گوشی های با ابعاد 240 در 320 کار می کند.");
        messageView = new PlaceholderControl(getModel(), getContentBounds(), textData, stringEncoder, 0x00ffffff, true, backIcon);
    }

    @Override
    public void onCommand(Command command) {
        ExitDialogs.showExitDialog();
    }

    @Override
    public boolean onKeyPressed(int x, int y) {
        if (!super.onKeyPressed(x, y)) {
            // Presses outside the message return false so they are not treated as handled.
            if( messageView.canHandle( x, y )){
                onUpdate();
                System.gc();
            }else
                return false;
        }

        return true;
    }

    @Override
    public void onUpdate() {
        messageView.refresh();
    }

    @Override
    public boolean onKeyReleased(int x, int y) {
        if (!super.onKeyReleased(x, y)) {
            messageView.refresh();
        }
        return true;
    }

    protected Rect2 getContentBounds() {
        // For example, with density 1 on a 240 by 320 display this gives Rect2(1, 20, 238, 297),
        // leaving 20 px at the top.
        return new Rect2(  // The bounds of the content area
            density,   // Some pixels to left
            20,
            screenWidth - ( density * 2 ),   // Some pixels to right
            ( getDisplayHeight() ) - ( density * 2 ) - 1 - 20
        );
    }
}
