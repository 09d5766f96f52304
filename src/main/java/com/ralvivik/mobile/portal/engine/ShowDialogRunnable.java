/*
 * Runnable whose run only shows the given popup dialog, so showing it can be handed to whatever
 * executes Runnables.
 */
package com.ralvivik.mobile.portal.engine;

import sama.framework.app.dialog.PopupDialog;

class ShowDialogRunnable implements Runnable {
    final ActionEngine owner;
    final PopupDialog dialog;

    ShowDialogRunnable(ActionEngine owner, PopupDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
    }
}
