/*
 * Stores each touch's raw screen position as a new offset point on the manager, with y taken
 * relative to the container's top. For example, raw y 600 with the container top at 100 gives y
 * 500. Returning true consumes every event, so the view's own touch handling never runs.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.MotionEvent;
import android.view.View;

import sama.framework.misc.Point;

final class PositionTouchListener
        implements View.OnTouchListener {

    final PopupMenuManager owner;

    PositionTouchListener(final PopupMenuManager manager) {
        owner = manager;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        owner.offset = new Point((int) event.getRawX(),
                (int) event.getRawY()

                - owner.container.getTop());
        return true;
    }
}
