/*
 * Handles clicks on top-level tiles. The tile flagged isBackButton, the first style-0 item, only
 * toggles the side panel. While the side panel is open, other tiles are ignored unless they are
 * style-3 side-panel rows. A tile with children lists them in the back panel; a leaf dispatches
 * the same way as CategoryClickListener.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.content.Intent;
import android.view.View;

import com.ralvivik.mobile.portal.AnimationResources;
import com.ralvivik.mobile.portal.layout.MenuItem2;
import com.ralvivik.mobile.portal.services.ServicesListPage;

import java.util.Vector;

class ItemClickListener implements View.OnClickListener {
    final AdvanceMenuController owner;
    final boolean isBackButton;
    final MenuItem2 item;

    ItemClickListener(AdvanceMenuController owner, boolean isBackButton, MenuItem2 item) {
        this.owner = owner;
        this.isBackButton = isBackButton;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (isBackButton) {
            owner.sidePanel.toggle();
        } else {
            // The tag was set by addMenuItem, on the icon or on the whole side-panel row.
            int id = (Integer) v.getTag();
            int style = item.styleIndex;

            if (owner.sidePanel.isOpen && style != 3) return;
            Vector items = owner.getItemsByParent(id);
            if (items.size() > 0) {
                owner.showTitle(item);
                // A top-level choice starts at depth 0, so back closes the panel directly.
                owner.navDepth = 0;
                owner.addSubItems(items);
            } else {
                if (id == MenuItem2.todayItemId) {
                    owner.page.showToday();
                } else if (id == MenuItem2.exitItemId) {
                    owner.page.createExitDialog().show();
                } else {
                    Intent mainWall = new Intent(owner.page.getBaseContext(), ServicesListPage.class);
                    mainWall.putExtra("categoryId", id);
                    owner.page.startActivity(mainWall);
                    owner.page.overridePendingTransition(AnimationResources.zoom_enter, AnimationResources.zoom_exit);

                }
            }
        }
    }
}
