/*
 * Sets the manager's popupShown flag on every scroll callback. On release, TouchClickListener
 * reads this flag to decide whether to check how far the finger moved.
 */
package com.ralvivik.mobile.portal.layout;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {

    final PopupMenuManager owner;

    ScrollListener(PopupMenuManager manager) {
        owner = manager;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView view, int i, int j, int k) {
        owner.popupShown = true;
    }
}
