/*
 * Handles the two buttons of a radio-list dialog. OK stores the selected value as an int in the
 * variable named by signal, fires successSignal and dismisses the dialog. Cancel only dismisses
 * and fires nothing.
 */
package com.ralvivik.mobile.portal.engine;

import exir.command.CommandExecutor;
import com.ralvivik.mobile.portal.utils.dialogs.RadioListDialog;
import sama.framework.app.dialogs.DialogListener;

class ConfirmDialogListener implements DialogListener {
    final ActionEngine owner;
    final CommandExecutor context;
    final String signal;
    final RadioListDialog dialog;
    final String successSignal;

    ConfirmDialogListener(ActionEngine owner, CommandExecutor context, String signal, RadioListDialog dialog, String successSignal) {
        this.owner = owner;
        this.context = context;
        this.signal = signal;
        this.dialog = dialog;
        this.successSignal = successSignal;
    }

    @Override
    public void onOk() {
        // The choice is written before the signal fires, so whatever the signal triggers can find
        // it already set.
        context.getVariable(signal).setInt(dialog.selectedValue);
        context.getPageHost().fireSignal(successSignal);
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
