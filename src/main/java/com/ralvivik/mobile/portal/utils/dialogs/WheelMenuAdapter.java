/*
 * Supplies the left wheel of WheelMenuDialog with a fixed array of strings, inflating each entry
 * from the wheelmenu_right_item layout and putting the text into its menu_title_name view.
 */
package com.ralvivik.mobile.portal.utils.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import sama.framework.misc.CommonUtils;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import exir.config.Language;

class WheelMenuAdapter extends AbstractWheelTextAdapter {
    String[] items;
    final WheelMenuDialog dialog;

    protected WheelMenuAdapter(WheelMenuDialog dialog, Context context, String[] items) {
        super(context, ResourceLayouts.wheelmenu_right_item, 0);
        this.dialog = dialog;
        this.items = items;
        setItemTextResource(ResourceIds.menu_title_name);
    }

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
        // When Language reports enabled, the text goes through CommonUtils.latinToPersianDigits;
        // otherwise the stored string is shown unchanged.
        return Language.getInstance().isEnabled() ? CommonUtils.latinToPersianDigits(items[index]) : items[index];
    }

}
