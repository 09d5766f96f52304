/*
 * Reads a menu id from the text view's tag and finds that node in the builder's menu tree. A leaf
 * is sent to the portlet as a command with its label, while a node with children shows them in a
 * MenuCenterDialog. An unknown id is only logged.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;
import android.widget.TextView;

import com.ralvivik.mobile.portal.utils.dialogs.MenuCenterDialog;

import sama.framework.app.TreeNode;
import sama.framework.app.command.Command;
import sama.framework.misc.Logger;

class SubMenuClickListener  implements View.OnClickListener{
    final HeaderMenuBuilder page;
    final TextView tv;

    SubMenuClickListener(HeaderMenuBuilder headerMenuBuilder, TextView tv) {
        this.page = headerMenuBuilder;
        this.tv = tv;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer id.
        int id = (Integer)tv.getTag();
        TreeNode item = page.menuTree.findById(id);
        if (item!=null) {
            if (item.getChildCount()<=0) {
                page.portlet.onOptionsItemSelected(new Command(item.itemId, item.label));
                return;
            }
            MenuCenterDialog dlg = new MenuCenterDialog(page.portlet,item.children,item);
            dlg.show();
        } else {
            Logger.log(">>> command not found : " + id);
        }
    }
}
