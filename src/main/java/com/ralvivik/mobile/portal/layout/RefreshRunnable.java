/*
 * Rebinds a popup on the UI thread unless a popup stored under the same id is currently shown. A
 * stored popup that is not shown is hidden again, and then the task's popup is reset. If the
 * selection is kept and the popup already has a size, it is laid out again. It is then bound to
 * the view, position and offset, has its selection restored if requested, and is stored under its
 * id in place of the previous entry.
 */
package com.ralvivik.mobile.portal.layout;

import com.popup.PopupView;

final class RefreshRunnable implements Runnable {

    final DelayedRefreshTask task;

    RefreshRunnable(DelayedRefreshTask refreshTask) {
        task = refreshTask;
    }

    @Override
    public void run() {
        PopupView popupView = (PopupView) task.owner.popups.get(task.element.id);
        if (popupView == null || popupView.shown == false) {
            if (popupView != null) {
                popupView.hide();
            }
            task.element.reset();
            if (task.keepSelection && task.element.getWidth() > 0 && task.element.getHeight() > 0) {
                task.element.layoutContent();
            }
            task.element.bind(task.view, task.position, task.offset, task.refresh);
            if (task.keepSelection) {
                task.element.restoreSelection();
            }
            task.owner.popups.put(task.element.id, task.element);
        }
    }
}
