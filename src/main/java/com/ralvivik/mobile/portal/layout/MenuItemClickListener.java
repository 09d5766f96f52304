/*
 * Sends the bound menu node's item id, with an empty label, to the owning portlet as a selected
 * options command.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;

import sama.framework.app.TreeNode;
import sama.framework.app.command.Command;

class MenuItemClickListener implements View.OnClickListener{
    final HeaderMenuBuilder page;
    final TreeNode item;

    MenuItemClickListener(HeaderMenuBuilder headerMenuBuilder, TreeNode item) {
        this.page = headerMenuBuilder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        page.portlet.onOptionsItemSelected(new Command(item.itemId, ""));
    }
}
