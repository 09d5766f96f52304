/*
 * Timer task that runs on the Timer's background thread at each tick and posts a ClockUpdater to
 * the panel's activity UI thread.
 */
package com.ralvivik.mobile.portal.layout;

import java.util.TimerTask;

final class ClockTask extends TimerTask {

    final DragPanel outer;

    ClockTask(final DragPanel panel) {
        outer = panel;
    }

    @Override
    public void run() {
        // Views may only be changed on the UI thread, so the update is posted here rather than run
        // directly.
        outer.portlet.runOnUiThread(new ClockUpdater(this));
    }
}
