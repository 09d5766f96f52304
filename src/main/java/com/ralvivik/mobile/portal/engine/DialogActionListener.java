/*
 * Fires the named signal on the page host when its dialog button is clicked, whichever button it
 * is. Unlike DialogConditionalListener, it does not check for a null or empty name.
 */
package com.ralvivik.mobile.portal.engine;

import android.content.DialogInterface;

import exir.command.CommandExecutor;

class DialogActionListener implements DialogInterface.OnClickListener {
    final ActionEngine owner;
    final CommandExecutor context;
    final String actionName;

    DialogActionListener(ActionEngine owner, CommandExecutor context, String actionName) {
        this.owner = owner;
        this.context = context;
        this.actionName = actionName;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        context.getPageHost().fireSignal(actionName);
    }
}
