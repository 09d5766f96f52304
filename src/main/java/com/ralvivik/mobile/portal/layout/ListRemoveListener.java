/*
 * Handles a removal from the drag-sort list by calling removeCurrentItem on the page's holder, so
 * the holder's current item must be the one being removed.
 */
package com.ralvivik.mobile.portal.layout;

import com.mobeta.android.dslv.DragSortListView;

import exir.pageManager.ExirListviewPage;

final class ListRemoveListener implements DragSortListView.RemoveListener {

    final ExirListviewPage page;
    final PopupMenuManager owner;

    ListRemoveListener(PopupMenuManager manager, ExirListviewPage extinside) {
        owner = manager;
        page = extinside;
    }

    @Override
    public void remove(int position) {
        page.getHolder().removeCurrentItem();
    }
}
