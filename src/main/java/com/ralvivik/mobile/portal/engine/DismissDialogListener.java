/*
 * Click handler that only dismisses its popup dialog and fires no signal, for buttons with no
 * action attached.
 */
package com.ralvivik.mobile.portal.engine;

import android.view.View;

import sama.framework.app.dialog.PopupDialog;

class DismissDialogListener implements View.OnClickListener {
    final ActionEngine owner;
    final PopupDialog dialog;

    DismissDialogListener(ActionEngine owner, PopupDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
