/*
 * Passes every popup event to the manager's showSubmenu with the popup view and position, whatever
 * the action code is.
 */
package com.ralvivik.mobile.portal.layout;

import com.popup.PopupEventListener;
import com.popup.PopupView;

final class ElementListener implements PopupEventListener {

    final PopupMenuManager owner;

    ElementListener(PopupMenuManager manager) {
        owner = manager;
    }

    @Override
    public void onPopupEvent(PopupView popupView, int action, int position) {
        owner.showSubmenu(popupView, position);
    }

}
