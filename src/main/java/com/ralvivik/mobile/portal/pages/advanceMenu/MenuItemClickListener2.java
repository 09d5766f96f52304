/*
 * Handles taps on category icons: runs the today or exit action for those ids, loads the tapped
 * category's services, and moves the selection bar to the tapped entry.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.View;
import android.widget.ImageView;

import com.ralvivik.mobile.portal.layout.MenuItem2;

class MenuItemClickListener2 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        int tag = (Integer) v.getTag();
        if (tag == MenuItem2.todayItemId)
            owner.page.showToday();
        else if (tag == MenuItem2.exitItemId)
            owner.page.createExitDialog().show();
        owner.loadContent(tag);
        if (owner.selectedView != null)
            owner.selectedView.setVisibility(View.GONE);

        // The icon's tag equals the view id of its selection bar, both set in addMenuItem.
        owner.selectedView = (ImageView) owner.page.findViewById(tag);
        owner.selectedView.setVisibility(View.VISIBLE);
    }

    private final AdvanceMenu owner;

    MenuItemClickListener2(AdvanceMenu owner) {
        this.owner = owner;
    }
}
