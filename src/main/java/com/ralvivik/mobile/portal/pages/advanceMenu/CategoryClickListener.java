/*
 * Handles clicks on sub-category icons in the back panel. An item with children gets its title
 * shown and its children listed, one level deeper. A leaf with the today or exit id opens that
 * screen or dialog. Any other id starts ServicesListPage with the id as "categoryId".
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.content.Intent;
import android.view.View;

import com.ralvivik.mobile.portal.AnimationResources;
import com.ralvivik.mobile.portal.layout.MenuItem2;
import com.ralvivik.mobile.portal.services.ServicesListPage;

import java.util.Vector;

class CategoryClickListener implements View.OnClickListener {
    final AdvanceMenuController owner;
    final MenuItem2 item;

    CategoryClickListener(AdvanceMenuController owner, MenuItem2 item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int id = item.id;
        Vector items = owner.getItemsByParent(id);
        if (items.size() > 0) {
            owner.showTitle(item);
            // Counting the level lets onBackPressed step back one level at a time instead of
            // closing the panel.
            owner.navDepth++;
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
