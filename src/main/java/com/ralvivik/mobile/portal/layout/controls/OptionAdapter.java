package com.ralvivik.mobile.portal.layout.controls;

import android.content.Context;

import java.util.Vector;

import sama.framework.controls.node.Label;
import sama.framework.misc.VectorAdapter;

class OptionAdapter extends VectorAdapter {

    OptionAdapter(Context context, Vector options) {
        super(context, android.R.layout.simple_spinner_dropdown_item, options);
    }

    // position of the option with the given id, or 0 when there is none
    @Override
    public int getItemType(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (((Label) items.elementAt(i)).level == id) {
                return i;
            }
        }
        return 0;
    }
}
