/*
 * Sends every click on the view it is attached to into the owning manager's showClickPopup,
 * whichever view was clicked.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

    final PopupMenuManager owner;

    ActionClickListener(PopupMenuManager manager) {
        owner = manager;
    }

    @Override
    public void onClick(View view) {
        owner.showClickPopup();
    }

}
