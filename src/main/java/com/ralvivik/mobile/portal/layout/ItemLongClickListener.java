/*
 * A long click on the attached view opens the manager's long-click popup for its container; that
 * method's boolean decides whether the event is consumed.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {

    final PopupMenuManager owner;

    ItemLongClickListener(PopupMenuManager manager) {
        owner = manager;
    }

    @Override
    public boolean onLongClick(View view) {
        return owner.showLongClickPopup(owner.container);
    }

}
