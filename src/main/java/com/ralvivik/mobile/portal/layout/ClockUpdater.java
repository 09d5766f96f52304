/*
 * Runs on the UI thread and sets the panel's time label to the current CalendarData date string,
 * then redraws both the label and the panel.
 */
package com.ralvivik.mobile.portal.layout;

import sama.framework.islamic.CalendarData;

final class ClockUpdater implements Runnable {

    final ClockTask task;

    ClockUpdater(final ClockTask clockTask) {
        task = clockTask;
    }

    @Override
    public void run() {
        String s = CalendarData.getDateString();
        task.outer.timeText.setText(s);
        task.outer.timeText.postInvalidate();
        task.outer.postInvalidate();
    }

}
