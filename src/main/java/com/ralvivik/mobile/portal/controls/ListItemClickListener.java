/*
 * Handles taps on a ListControl. The tapped position is always selected in the list. When the
 * adapter item at that position is exactly of class Row, its configured value field is parsed into
 * the list's selectedValue and the element's change signal is sent to the page.
 */
package com.ralvivik.mobile.portal.controls;

import android.view.View;
import android.widget.AdapterView;

import exir.cache.Row;
import exir.pageManager.CommandHost;
import sama.framework.misc.CommonUtils;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ListPopulator task;

    ListItemClickListener(ListPopulator task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        task.list.selectItem(adapterView, view, i, l);
        Object adp = task.list.getAdapter().getItem(i);
        if(adp.getClass() == Row.class) {
            Row row = (Row) adp;
            task.list.selectedValue = CommonUtils.parseIntOrMinusOne(row.getValue(task.valueField));
            ((CommandHost) task.list.portlet).getPage().sendSignal(task.list.binding.changeSignal);
        }
    }
}
