/*
 * Timer task that carries the arguments needed to rebind a popup view. When it fires and the
 * owning manager's active flag is false, it posts a RefreshRunnable to the page's UI thread, and
 * that runnable does the rebind. If active is true at that moment, this run does nothing.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;

import com.popup.PopupView;

import java.util.TimerTask;

final class DelayedRefreshTask extends TimerTask {

    final PopupMenuManager owner;
    final PopupView element;
    final boolean keepSelection;
    final View view;
    final int position;
    final int offset;
    final boolean refresh;

    DelayedRefreshTask(PopupMenuManager manager, PopupView popupView, boolean flag, View view1, int i, int j, boolean flag1) {
        owner = manager;
        element = popupView;
        keepSelection = flag;
        view = view1;
        position = i;
        offset = j;
        refresh = flag1;
    }

    @Override
    public void run() {
        if (!owner.active) {
            owner.page.portlet.runOnUiThread(new RefreshRunnable(this));
        }
    }

}
