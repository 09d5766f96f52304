/*
 * Click listener for a menu action built from a data row: it runs the row's command index through
 * the portlet, which must be a CommandHost, then reports the node's itemId to
 * onOptionsItemSelected.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;

import exir.pageManager.CommandHost;
import sama.framework.app.TreeNode;
import sama.framework.app.command.Command;

class IndexedMenuClickListener implements View.OnClickListener {
    final int index;
    final HeaderMenuBuilder owner;
    final TreeNode item;

    IndexedMenuClickListener(HeaderMenuBuilder owner, int index,
                             TreeNode item) {
        this.owner = owner;
        this.index = index;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ((CommandHost) owner.portlet).executeCommand(index);
        owner.portlet.onOptionsItemSelected(new Command(item.itemId, ""));

    }
}
