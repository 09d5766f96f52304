/*
 * Bridges player events to page signals: each event method overridden here fires one signal,
 * chosen by the constructor, on the executor's page host. The seek, pause and position events
 * first write their numeric argument into a named variable. Which event fires which signal is
 * fixed when the object is built and never changes afterwards.
 */
package com.ralvivik.mobile.portal.engine;

import exir.command.CommandExecutor;
import sama.framework.player.PlayerCallback;

final class ActionCallback implements PlayerCallback {
    final CommandExecutor context;
    final String successSignal;
    final String failureSignal;
    /**
     * Name of the variable that receives the onSeek, onPause and onPosition values. When it is
     * null, those events still fire their signals but store nothing.
     */
    final String resultVariable;
    final String cancelSignal;
    final String timeoutSignal;
    final String errorSignal;
    final String retrySignal;
    final String progressSignal;

    ActionCallback(CommandExecutor context, String successSignal, String failureSignal, String resultVariable, String cancelSignal,
                   String timeoutSignal, String errorSignal, String retrySignal, String progressSignal) {
        this.context = context;
        this.successSignal = successSignal;
        this.failureSignal = failureSignal;
        this.resultVariable = resultVariable;
        this.cancelSignal = cancelSignal;
        this.timeoutSignal = timeoutSignal;
        this.errorSignal = errorSignal;
        this.retrySignal = retrySignal;
        this.progressSignal = progressSignal;
    }

    @Override
    public void onStop() {
        context.getPageHost().fireSignal(this.successSignal);
    }

    @Override
    public void onSeek(int newPos) {
        if (this.resultVariable != null) {
            // Seek positions are stored as an int, whereas the long times from onPause and
            // onPosition are stored as decimal text; for example, 1500 becomes "1500".
            context.getVariable(this.resultVariable).setInt(newPos);
        }
        context.getPageHost().fireSignal(this.progressSignal);
    }

    @Override
    public void onPause(long absTime) {
        if (this.resultVariable != null) {
            context.getVariable(this.resultVariable).setValue(String.valueOf(absTime));
        }
        context.getPageHost().fireSignal(this.cancelSignal);
    }

    @Override
    public void onStart() {
        context.getPageHost().fireSignal(this.failureSignal);
    }

    @Override
    public void onPosition(long relTime) {
        if (this.resultVariable != null) {
            context.getVariable(this.resultVariable).setValue(String.valueOf(relTime));
        }
        context.getPageHost().fireSignal(this.timeoutSignal);
    }

    @Override
    public void onNext() {
        context.getPageHost().fireSignal(this.errorSignal);
    }

    @Override
    public void onPrevious() {
        context.getPageHost().fireSignal(this.retrySignal);
    }
}
