/*
 * Click listener that reports its node's itemId to the portlet's onOptionsItemSelected as a
 * Command with empty text; showRollingMenu uses it for a leaf node that has no data rows.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;

import sama.framework.app.TreeNode;
import sama.framework.app.command.Command;

class MenuItemClickListener2 implements View.OnClickListener {
    final HeaderMenuBuilder owner;

    final TreeNode item;

    MenuItemClickListener2(HeaderMenuBuilder owner, TreeNode item) {
        this.owner = owner;

        this.item = item;
    }

    public void onClick(View v) {
        owner.portlet.onOptionsItemSelected(new Command(
                this.item.itemId, ""));
    }
}
