/*
 * Click listener that closes its popup dialog and does nothing else, so any button wired to it
 * closes the dialog without running an action.
 */
package sama.framework.app.transparentPortlet;

import android.view.View;

import sama.framework.app.dialog.PopupDialog;

class DialogDismissListener implements View.OnClickListener {
    final PopupDialog dialog;
    final TransparentMultiContentPortlet portlet;

    DialogDismissListener(TransparentMultiContentPortlet transparentMultiContentPortlet, PopupDialog popupDialog) {
        this.portlet = transparentMultiContentPortlet;
        this.dialog = popupDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
