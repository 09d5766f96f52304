/*
 * Forwards every checked-state change of the owning radio control to its page by sending the
 * element's change signal, for both checking and unchecking.
 */
package com.ralvivik.mobile.portal.controls;

import android.widget.CompoundButton;

class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    final RadioControl owner;

    CheckedChangeHandler(RadioControl owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        owner.pageContext.sendSignal(owner.binding.changeSignal);
    }

}
