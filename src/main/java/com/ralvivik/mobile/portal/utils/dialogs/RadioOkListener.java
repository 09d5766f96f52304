/*
 * Forwards a click on the radio dialog's OK control to its DialogListener's onOk, and does nothing
 * when no listener is set.
 */
package com.ralvivik.mobile.portal.utils.dialogs;

import android.view.View;

class RadioOkListener implements View.OnClickListener {
    final RadioListDialog dialog;

    RadioOkListener(RadioListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null)
            dialog.listener.onOk();
    }
}
