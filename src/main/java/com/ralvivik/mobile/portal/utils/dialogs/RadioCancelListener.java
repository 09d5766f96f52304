/*
 * Forwards a click on the radio dialog's cancel control to its DialogListener's onCancel, and does
 * nothing when no listener is set.
 */
package com.ralvivik.mobile.portal.utils.dialogs;

import android.view.View;

class RadioCancelListener implements View.OnClickListener {
    final RadioListDialog dialog;

    RadioCancelListener(RadioListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null)
            dialog.listener.onCancel();
    }
}
