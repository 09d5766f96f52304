/*
 * Lets a tap on an option's text label select that option in RadioListDialog, as a tap on the
 * radio button itself does.
 */
package com.ralvivik.mobile.portal.utils.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import sama.framework.app.dialogs.OptionItem;

class RadioItemClickListener implements View.OnClickListener {
    final RadioListDialog dialog;

    RadioItemClickListener(RadioListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Relies on the row built in RadioListDialog.onCreate: the label's parent row holds the
        // radio button at child 0, and that button's tag is the option's index in items.
        LinearLayout lLayout = (LinearLayout) view.getParent();
        RadioButton radioButton = (RadioButton) lLayout.getChildAt(0);
        radioButton.setChecked(!radioButton.isChecked());
        dialog.selectedIndex = (Integer) radioButton.getTag();
        dialog.selectedValue = ((OptionItem) dialog.items.get(dialog.selectedIndex)).value;
        for (int i = 0; i < dialog.items.size(); i++) {
            if (i != dialog.selectedIndex) {
                RadioButton r = (RadioButton) dialog.radioButtons.elementAt(i);
                r.setChecked(false);
            }
        }
    }
}
