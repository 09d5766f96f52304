/*
 * Passes the tapped adapter position straight to FirstPage.selectItem, so item positions and
 * selectItem indices are the same numbers.
 */
package com.ralvivik.mobile.portal.pages;

import android.view.View;
import android.widget.AdapterView;

class FirstPageItemClickListener implements AdapterView.OnItemClickListener {

    final FirstPage page;
    FirstPageItemClickListener(FirstPage fp){
        page = fp;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        page.selectItem(position);
    }
}
