/*
 * Closes the back panel when it is clicked and sets selectedCategoryId to -1, so the next open
 * restores no category.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.View;

class CloseMenuListener implements View.OnClickListener {
    final AdvanceMenuController owner;

    CloseMenuListener(AdvanceMenuController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.backPanel.toggle();
        owner.selectedCategoryId = -1;
    }
}
