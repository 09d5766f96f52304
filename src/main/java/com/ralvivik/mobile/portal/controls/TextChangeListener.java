/*
 * After each edit of the owning text input, sends the element's change signal to the page of the
 * owner's portlet, provided the signal is non-empty. The before and during callbacks do nothing.
 */
package com.ralvivik.mobile.portal.controls;

import android.text.Editable;
import android.text.TextWatcher;

import exir.pageManager.CommandHost;

class TextChangeListener implements TextWatcher {
    final TextInputControl owner;

    TextChangeListener(TextInputControl owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.binding.changeSignal != null && owner.binding.changeSignal.length() > 0) {
            ((CommandHost) owner.portlet).getPage().sendSignal(owner.binding.changeSignal);
        }
    }

}
