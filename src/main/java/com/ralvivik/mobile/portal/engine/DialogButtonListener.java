/*
 * Click handler for a message-dialog button. It dismisses the dialog first and then fires the
 * named signal only when the name is non-null and non-empty, so a button with no action just
 * closes the dialog.
 */
package com.ralvivik.mobile.portal.engine;

import android.view.View;

import exir.command.CommandExecutor;
import sama.framework.app.dialog.MessageDialog;

class DialogButtonListener implements View.OnClickListener {
    final ActionEngine owner;
    final MessageDialog dialog;
    final String actionName;
    final CommandExecutor context;

    DialogButtonListener(ActionEngine owner, MessageDialog dialog, String actionName, CommandExecutor context) {
        this.owner = owner;
        this.dialog = dialog;
        this.actionName = actionName;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (actionName != null && actionName.length() > 0) {
            context.getPageHost().fireSignal(actionName);
        }
    }
}
