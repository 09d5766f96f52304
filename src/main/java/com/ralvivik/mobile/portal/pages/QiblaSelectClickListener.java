/*
 * Handles the location button. If the intent data has a command runner, it fires the finder's
 * qsignal on the page host; otherwise it restarts the app with the bundle from creation time.
 */
package com.ralvivik.mobile.portal.pages;

import android.os.Bundle;
import android.view.View;

import exir.command.CommandExecutor;

class QiblaSelectClickListener implements View.OnClickListener {
    private CommandExecutor commandRunner;
    final QiblaFinder finder;
    final Bundle bundle;
    QiblaSelectClickListener(QiblaFinder qiblaFinder, Bundle b){
        finder = qiblaFinder;
        bundle = b;
    }
    @Override
    public void onClick(View v) {
        commandRunner = (CommandExecutor) finder.getIntentData().getExtra("commandRunner");
        if (commandRunner == null) {
            finder.restartApp(bundle);
        } else {
            commandRunner.getPageHost().fireSignal(finder.qsignal);
        }
    }
}
