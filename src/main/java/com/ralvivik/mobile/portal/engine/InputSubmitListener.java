/*
 * Submit handler for a popup input. It finds the input element by name in the holder and copies
 * the EditText's text into the variable named by that element's text. It then dismisses the popup
 * and fires submitSignal.
 */
package com.ralvivik.mobile.portal.engine;

import android.view.View;
import android.widget.EditText;

import exir.binding.Variable;
import exir.command.CommandExecutor;
import exir.ui.ViewElement;
import sama.framework.app.dialog.PopupDialog;

class InputSubmitListener implements View.OnClickListener {
    final ActionEngine owner;
    final ViewElement inputHolder;
    final String inputName;
    final CommandExecutor context;
    final PopupDialog dialog;
    final String submitSignal;

    InputSubmitListener(ActionEngine owner, ViewElement inputHolder, String inputName, CommandExecutor context, PopupDialog dialog,
                        String submitSignal) {
        this.owner = owner;
        this.inputHolder = inputHolder;
        this.inputName = inputName;
        this.context = context;
        this.dialog = dialog;
        this.submitSignal = submitSignal;
    }

    @Override
    public void onClick(View v) {
        ViewElement input = (ViewElement) inputHolder.findElement(inputName);
        EditText et = (EditText) input.control;
        String val;
        // A missing control or missing text is stored as the empty string rather than leaving the
        // variable unchanged.
        if (et == null || et.getText() == null) {
            val = "";
        } else {
            val = et.getText().toString();
        }
        Variable v2 = context.getVariable(input.text);
        // When no variable has that name the value is dropped, but the dialog still closes and the
        // signal still fires.
        if (v2 != null) {
            v2.setValue(val);
        }
        dialog.dismiss();
        context.getPageHost().fireSignal(submitSignal);
    }
}
