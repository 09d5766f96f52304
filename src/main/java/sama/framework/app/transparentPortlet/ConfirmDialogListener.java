/*
 * Click listener for a confirmation dialog's accept button. It passes the stored action string and
 * UI element, with the portlet, to the portlet's static handleAction. Only after that does it
 * dismiss the dialog, so the action starts while the dialog is still showing.
 */
package sama.framework.app.transparentPortlet;

import android.view.View;

import exir.ui.UiElement;
import sama.framework.app.dialog.PopupDialog;

class ConfirmDialogListener implements View.OnClickListener {
    final TransparentMultiContentPortlet portlet;
    final UiElement element;
    final PopupDialog dialog;
    final String action;

    ConfirmDialogListener(TransparentMultiContentPortlet transparentMultiContentPortlet, String str, UiElement uiElement, PopupDialog popupDialog) {
        this.portlet = transparentMultiContentPortlet;
        this.action = str;
        this.element = uiElement;
        this.dialog = popupDialog;
    }

    @Override
    public void onClick(View view) {
        TransparentMultiContentPortlet.handleAction(this.portlet, this.action, this.element);
        this.dialog.dismiss();
    }
}
