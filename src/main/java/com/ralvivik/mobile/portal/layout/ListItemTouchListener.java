/*
 * Handles taps and long presses on list rows and shares gesture state with its PopupMenuManager
 * host. Every event stores the raw touch point in host.offset. ACTION_DOWN records the anchor and
 * ACTION_MOVE marks that the finger moved. On ACTION_UP a drag of more than 20 pixels is ignored,
 * a long press shows the pageLongClickTextSelect popup, and a tap selects the row and shows one of
 * three popups chosen by check state. The row's view tag must be an int array whose second element
 * is the item position.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.MotionEvent;
import android.view.View;

import exir.pageManager.ExirListviewPage;
import exir.pageManager.ExirMultiLanguageListPage;
import sama.framework.app.TreeNode;
import sama.framework.misc.Point;

class ListItemTouchListener implements View.OnTouchListener
{
    final PopupMenuManager host;
    ListItemTouchListener(PopupMenuManager host) {
        this.host = host;
    }


    @Override
    public boolean onTouch(final View view, MotionEvent motionEvent) {
        final int action = (motionEvent.getAction() & MotionEvent.ACTION_MASK);
        host.offset = new Point((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                host.longClicked = false;
                host.anchor = host.offset;
                // Returning false for down and move leaves those events to the list and its
                // long-click detection.
                return false;
            case MotionEvent.ACTION_MOVE:
                host.popupShown = true;
                return false;
        }

        // Movement is measured from the down point in raw pixels: a press at (100, 300) released
        // at (130, 305) gives dx 30, which is over 20, so the release is dropped.
        if (action == MotionEvent.ACTION_UP && host.popupShown && host.anchor != null) {
            int dx = Math.abs(host.anchor.x - host.offset.x);
            int dy = Math.abs(host.anchor.y - host.offset.y);
            host.popupShown = false;
            host.anchor = null;
            if ((dx > 20) || (dy > 20)) return false;
        }

        if (action == MotionEvent.ACTION_UP && host.longClicked) {
            int[] pos = null;
            TreeNode node = null;
            if (host.page.scroller == null) {
                return false;
            }
            node = host.page.scroller.getMenuItemByName("pageLongClickTextSelect");
            Object o = view.getTag();
            pos = (int[]) o;
            // The row is selected only when the portlet is an ExirListviewPage, and the popup
            // needs a node that has children.
            if (ExirListviewPage.class.isAssignableFrom(host.page.portlet
                    .getClass())) {
                ((ExirListviewPage) host.page.portlet)
                        .selectItem(pos[1]);
            }
            if (node != null && node.children != null) {
                host.showPopup(node);

            }
            host.longClicked = false;
        } else if (action == MotionEvent.ACTION_UP && !host.longClicked) {
            host.longClicked = false;
            TreeNode node = null;

            Object o = view.getTag();


            final int[] pos = (int[]) o;
            // On a tap the portlet must be an ExirMultiLanguageListPage, or the cast throws.
            final ExirMultiLanguageListPage ll = (ExirMultiLanguageListPage) host.page.portlet;

            // The branches pick the popup: pageClickHighlightSelect when isAnyChecked is false and
            // isAllChecked is true, pageClickTextSelect when any item is checked, and pageClick
            // otherwise. The first two select the row before the lookup and return true only when
            // a popup is shown.
            if (!ll.isAnyChecked() && ll.isAllChecked()) {
                ((ExirMultiLanguageListPage) host.page.portlet).onItemClick(
                        null, null, pos[1], 0);
                if (host.page.scroller == null) {
                    return false;
                }
                node = host.page.scroller
                        .getMenuItemByName("pageClickHighlightSelect");
                if (node != null && node.children != null) {
                    host.showPopup(node);
                    return true;
                }
            } else if (ll.isAnyChecked()) {
                ((ExirMultiLanguageListPage) host.page.portlet).onItemClick(
                        null, null, pos[1], 0);
                if (host.page.scroller == null) {
                    return false;
                }
                node = host.page.scroller
                        .getMenuItemByName("pageClickTextSelect");
                if (node != null && node.children != null) {
                    host.showPopup(node);
                    return true;
                }
            } else {
                if (host.page.scroller == null) {
                    return false;
                }
                // In this branch the row is selected only when a pageClick popup exists, and the
                // event is still not consumed.
                node = host.page.scroller.getMenuItemByName("pageClick");
                if (node != null && node.children != null) {
                    ((ExirMultiLanguageListPage) host.page.portlet).onItemClick(
                            null, null, pos[1], 0);
                    host.showPopup(node);
                    return false;
                }
                return false;
            }
            return false;
        } else {
            host.longClicked = false;
        }

        return false;
    }
}
