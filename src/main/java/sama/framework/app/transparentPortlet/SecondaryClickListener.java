/*
 * Adapts an ActionHandler to a view click listener: each click calls handle() and ignores which
 * view was clicked.
 */
package sama.framework.app.transparentPortlet;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
    final ActionHandler handler;

    SecondaryClickListener(ActionHandler actionHandler) {
        this.handler = actionHandler;
    }

    @Override
    public void onClick(View v) {
        this.handler.handle();
    }
}
