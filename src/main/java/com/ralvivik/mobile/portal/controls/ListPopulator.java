/*
 * Runs on the UI thread to fill a ListControl with the settings gathered by configure, then wires
 * up its single-choice click handling.
 */
package com.ralvivik.mobile.portal.controls;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import exir.cache.DataSource;

import java.util.Vector;

class ListPopulator implements Runnable {
    final ListControl list;
    final String textProfile;
    final String textProfileAlter;
    final DataSource data;
    final int selectedStart;
    final int selectedLength;
    final int selectedColor;
    final String displayField;
    final String valueField;

    ListPopulator(ListControl list, String textProfile, String textProfileAlter, DataSource data, int selectedStart, int selectedLength, int selectedColor, String displayField, String valueField) {
        this.list = list;
        this.textProfile = textProfile;
        this.textProfileAlter = textProfileAlter;
        this.data = data;
        this.selectedStart = selectedStart;
        this.selectedLength = selectedLength;
        this.selectedColor = selectedColor;
        this.displayField = displayField;
        this.valueField = valueField;
    }

    @Override
    public void run() {
        // This path is taken when there is no text profile or the portlet has no portletView.
        // Items are built here as Labels, and the portlet's own adapter is used with the index
        // found by buildItems. Passing -1 as current means only a row whose value is -1 is
        // preselected; otherwise the first item is. In the other branch, the portletView creates
        // the adapter directly from the data source with index 0. On both paths a null alternate
        // profile is passed as an empty string.
        if(textProfile == null || textProfile.length() <= 0 || list.portlet.portletView == null){
            Vector names = list.buildItems(data, displayField, valueField, -1);
            ArrayAdapter adapter = list.portlet.createListAdapter(names, textProfile,textProfileAlter == null ? "" : textProfileAlter, selectedStart, selectedLength, list.selectedIndex, selectedColor);
            list.setAdapter(adapter);
        }else {
            ArrayAdapter adapter = list.portlet.portletView.createAdapter(list, null, textProfile, textProfileAlter == null ? "" : textProfileAlter, data, list.resolver, selectedStart, selectedLength, 0, selectedColor);
            list.setAdapter(adapter);
        }
        list.setOnItemClickListener(new ListItemClickListener(this));
        list.setItemsCanFocus(true);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }
}
