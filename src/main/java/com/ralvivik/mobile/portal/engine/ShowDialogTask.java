/*
 * Runnable whose run only shows the given radio-list dialog, letting the display be deferred to
 * whichever thread or queue runs it.
 */
package com.ralvivik.mobile.portal.engine;

import com.ralvivik.mobile.portal.utils.dialogs.RadioListDialog;

class ShowDialogTask implements Runnable {
    final ActionEngine owner;
    final RadioListDialog dialog;

    ShowDialogTask(ActionEngine owner, RadioListDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
    }
}
