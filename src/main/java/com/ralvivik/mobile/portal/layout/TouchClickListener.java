/*
 * Turns a touch sequence into a click that opens the manager's click popup, unless the touch was a
 * drag or followed a long click. Every event stores its raw position in offset, ACTION_DOWN also
 * saves it as the anchor, and a move sets popupShown. On a release after movement, the popup is
 * skipped if the finger ended more than 20 px from the anchor on either axis; down at (100,100)
 * and up at (100,130) gives dy 30, so the popup is skipped. The listener never consumes events.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.MotionEvent;
import android.view.View;

import sama.framework.misc.Point;

final class TouchClickListener implements View.OnTouchListener {

    final PopupMenuManager owner;

    TouchClickListener(PopupMenuManager manager) {
        owner = manager;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int event_action = event.getAction();
        int action = event_action & MotionEvent.ACTION_MASK;
        owner.offset = new Point((int) event.getRawX(),
                (int) event.getRawY());
        if (action == MotionEvent.ACTION_DOWN) {
            owner.anchor = owner.offset;
        }
        if (action == MotionEvent.ACTION_MOVE)
            owner.popupShown = true;
        if ((action == MotionEvent.ACTION_UP) && owner.popupShown
                && owner.anchor != null) {
            int dx = Math.abs(owner.anchor.x - owner.offset.x);
            int dy = Math.abs(owner.anchor.y - owner.offset.y);
            owner.popupShown = false;
            owner.anchor = null;
            if (dx > 20 || dy > 20)
                return false;
        }
        // A release that follows a long click does not open the popup. longClicked is cleared on
        // every event that is not a move, so the next tap works normally.
        if ((action == MotionEvent.ACTION_UP) && !owner.longClicked) {
            owner.longClicked = false;
            owner.showClickPopup();
        } else if (action != MotionEvent.ACTION_MOVE) {
            owner.longClicked = false;
        }
        return false;
    }
}
