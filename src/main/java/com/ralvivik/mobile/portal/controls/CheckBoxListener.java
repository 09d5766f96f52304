/*
 * Forwards each checked-state change of a CheckBoxControl, whether from the user or from code, to
 * the owner's page as the element's change signal. The new state itself is not passed along.
 */
package com.ralvivik.mobile.portal.controls;

import android.widget.CompoundButton;

class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    final CheckBoxControl owner;

    CheckBoxListener(CheckBoxControl owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        owner.pageContext.sendSignal(owner.binding.changeSignal);
    }

}
