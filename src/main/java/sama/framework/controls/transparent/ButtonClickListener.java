/*
 * Click handler that turns a tap on a ButtonControl into a portlet Command.
 */
package sama.framework.controls.transparent;

import android.view.View;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.command.Command;

class ButtonClickListener implements View.OnClickListener {
    final ButtonControl owner;
    final TransparentFormPortlet portlet;

    ButtonClickListener(ButtonControl owner, TransparentFormPortlet portlet) {
        this.owner = owner;
        this.portlet = portlet;
    }

    @Override
    public void onClick(View v) {
        int selectedId = v.getId();

        // The view id is the controlId that ButtonControl.buildView gave the button. Selecting by
        // that id first makes getCurrent() below return this control, and its id and decoded label
        // become the Command.
        portlet.container.selectById(selectedId);
        portlet.sendCommand(new Command(portlet.container.getCurrent().controlId, portlet.container.getCurrent().getText().toString()));
    }
}
