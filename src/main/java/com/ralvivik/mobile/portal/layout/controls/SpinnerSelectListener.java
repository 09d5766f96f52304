/*
 * Sends the owning spinner's change signal to its page whenever an item is selected. Losing the
 * selection sends nothing.
 */
package com.ralvivik.mobile.portal.layout.controls;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final SpinnerField owner;

    SpinnerSelectListener(SpinnerField owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.pageContext.sendSignal(owner.binding.changeSignal);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
