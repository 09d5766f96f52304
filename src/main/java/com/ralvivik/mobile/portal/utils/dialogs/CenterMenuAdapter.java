/*
 * Supplies the right wheel of WheelMenuDialog with one text entry per DataSource row, taken from
 * the dialog's valueColumn. The strings are copied once in the constructor, so rows added to the
 * DataSource later do not appear until a new adapter is built.
 */
package com.ralvivik.mobile.portal.utils.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Enumeration;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import exir.cache.DataSource;
import exir.cache.Row;

class CenterMenuAdapter extends AbstractWheelTextAdapter {
    final WheelMenuDialog dialog;

    protected CenterMenuAdapter(WheelMenuDialog dialog, Context context) {
        super(context, ResourceLayouts.wheelmenu_center_item, 0);
        this.dialog = dialog;
        this.items = loadItems(this.dialog.items);
        setItemTextResource(ResourceIds.menu_title_name);
    }

    private String[] loadItems(DataSource dataSource) {
        int i = 0;
        // The array is sized from getRowCount and filled in enumeration order, so wheel entry n is
        // the n-th row, the same order buildValues in WheelMenuDialog walks to find the row at
        // rightIndex.
        String[] res = new String[dataSource.getRowCount()];
        int idIndex = dataSource.indexOfField(dialog.valueColumn);
        Enumeration rowEnumeration = dataSource.rowEnumeration();
        while (rowEnumeration.hasMoreElements()) {
            Row row = (Row) rowEnumeration.nextElement();
            res[i++] = row.getValue(idIndex);
        }
        return res;
    }


    private String[] items;

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items[index];
    }

}
