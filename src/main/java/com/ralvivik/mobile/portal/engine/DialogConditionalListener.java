/*
 * Dialog click handler that fires the named signal only when the name is non-null and non-empty,
 * and otherwise does nothing. Which button was pressed is ignored, and the handler never dismisses
 * the dialog itself.
 */
package com.ralvivik.mobile.portal.engine;

import android.content.DialogInterface;

import exir.command.CommandExecutor;

class DialogConditionalListener implements DialogInterface.OnClickListener {
    final ActionEngine owner;
    final String actionName;
    final CommandExecutor context;

    DialogConditionalListener(ActionEngine owner, String actionName, CommandExecutor context) {
        this.owner = owner;
        this.actionName = actionName;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (actionName != null && actionName.length() > 0) {
            context.getPageHost().fireSignal(actionName);
        }
    }
}
