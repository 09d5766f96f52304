/*
 * On a long click, marks the manager as long-clicked. It then shows the
 * pageLongClickHighlightSelect node as a popup if all of these hold: the page has a scroller, that
 * node exists with children, and the page reports all items checked. Returning false leaves the
 * long click unconsumed.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;

import exir.pageManager.ExirMultiLanguageListPage;

import sama.framework.app.TreeNode;

class HighlightLongClickListener implements View.OnLongClickListener {

    final PopupMenuManager owner;

    HighlightLongClickListener(PopupMenuManager manager) {
        owner = manager;
    }

    @Override
    public boolean onLongClick(View view) {
        owner.longClicked = true;
        if (owner.page.scroller != null) {
            TreeNode treeNode = owner.page.scroller.getMenuItemByName("pageLongClickHighlightSelect");
            // Precondition: the page's portlet must be an ExirMultiLanguageListPage, or this cast
            // throws.
            if (((ExirMultiLanguageListPage) owner.page.portlet).isAllChecked()) {
                //check all
                if (treeNode != null && treeNode.children != null) {
                    owner.showPopup(treeNode);
                }
            }
        }
        return false;
    }

}
