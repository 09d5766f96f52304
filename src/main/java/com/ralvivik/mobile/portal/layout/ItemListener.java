/*
 * Routes each popup event to the manager's showSubmenu with the element index, whatever the action
 * code is.
 */
package com.ralvivik.mobile.portal.layout;

import com.popup.PopupView;

final class ItemListener
        implements com.popup.PopupEventListener {

    final PopupMenuManager owner;

    ItemListener(final PopupMenuManager manager) {
        owner = manager;
    }

    @Override
    public void onPopupEvent(final PopupView popupView, final int action,
                             final int elementIndex) {
        owner.showSubmenu(popupView, elementIndex);
    }
}
