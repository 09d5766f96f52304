/*
 * Copies the coordinates from the drag-sort list's pointDown callback into the manager's shared
 * offset point, changing that point in place rather than replacing it.
 */
package com.ralvivik.mobile.portal.layout;

import com.mobeta.android.dslv.OnPositionListener;

final class DragPositionListener implements OnPositionListener {

    final PopupMenuManager owner;

    DragPositionListener(PopupMenuManager manager) {
        owner = manager;
    }

    @Override
    public void pointDown(int x, int y) {
        owner.offset.x = x;
        owner.offset.y = y;
    }

}
