package com.ralvivik.mobile.portal.pages;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the clicked position straight to the page's item selection; the row id is ignored.
 */
class FirstPageListClickListener implements AdapterView.OnItemClickListener {

    final FirstPage page;
    FirstPageListClickListener(FirstPage fp){
        page = fp;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        page.selectItem(i);
    }
}
