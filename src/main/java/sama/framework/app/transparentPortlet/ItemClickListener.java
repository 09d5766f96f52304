/*
 * Click listener bound to one UI element and one action string. Each click forwards both, with the
 * portlet, to the portlet's static handleAction, with no confirmation step in between.
 */
package sama.framework.app.transparentPortlet;

import android.view.View;

import exir.ui.UiElement;

class ItemClickListener implements View.OnClickListener {
    final UiElement element;
    final TransparentMultiContentPortlet portlet;
    final String action;

    ItemClickListener(TransparentMultiContentPortlet transparentMultiContentPortlet, String str, UiElement uiElement) {
        this.portlet = transparentMultiContentPortlet;
        this.action = str;
        this.element = uiElement;
    }

    @Override
    public void onClick(View v) {
        TransparentMultiContentPortlet.handleAction(this.portlet, this.action, this.element);
    }
}
