/*
 * Binds a button to one fixed index and calls FirstPage.selectItem with that index on each click.
 */
package com.ralvivik.mobile.portal.pages;

import android.view.View;

class FirstPageButtonClickListener implements View.OnClickListener {

    final FirstPage page;
    final int index;

    FirstPageButtonClickListener(FirstPage fp, int index){
        page = fp;
        this.index = index;

    }
    @Override
    public void onClick(View view) {
        page.selectItem(index);
    }
}
