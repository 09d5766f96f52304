/*
 * Runnable that calls show() on its popup dialog, so showing the dialog can be handed to anything
 * that runs Runnables, such as a UI-thread queue.
 */
package sama.framework.app.transparentPortlet;

import sama.framework.app.dialog.PopupDialog;

class DialogShowTask implements Runnable {
    final PopupDialog dialog;
    final TransparentMultiContentPortlet portlet;

    DialogShowTask(TransparentMultiContentPortlet transparentMultiContentPortlet, PopupDialog popupDialog) {
        this.portlet = transparentMultiContentPortlet;
        this.dialog = popupDialog;
    }

    @Override
    public void run() {
        this.dialog.show();
    }
}
