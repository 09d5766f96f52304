package com.ralvivik.mobile.portal.utils.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kankan.wheel.widget.a.b_2;

import sama.framework.misc.CommonUtils;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import exir.config.Language;

class WheelMenuAdapter extends b_2 {
    String[] items;
    final WheelMenuDialog dialog;

    protected WheelMenuAdapter(WheelMenuDialog dialog, Context context, String[] items) {
        super(context, ResourceLayouts.wheelmenu_right_item, 0);
        this.dialog = dialog;
        this.items = items;
        b(ResourceIds.menu_title_name);
    }

    @Override
    public int a() {
        return items.length;
    }

    @Override
    public View a(int index, View cachedView, ViewGroup parent) {
        return super.a(index, cachedView, parent);
    }

    @Override
    protected CharSequence a(int index) {
        return Language.getInstance().isEnabled() ? CommonUtils.latinToPersianDigits(items[index]) : items[index];
    }

}
