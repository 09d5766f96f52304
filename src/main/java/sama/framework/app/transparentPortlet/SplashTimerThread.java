/*
 * Thread that sleeps for the splash delay and then calls finishSplash on the portlet. The delay is
 * 3000 ms when items is null or empty; otherwise it is the first item's padding, cast from
 * ImageSource. Because the call sits in finally, the splash also ends after an interruption.
 */
package sama.framework.app.transparentPortlet;

import sama.framework.controls.node.ImageSource;

class SplashTimerThread extends Thread {
    final TransparentSplashPortlet portlet;

    SplashTimerThread(TransparentSplashPortlet transparentSplashPortlet) {
        this.portlet = transparentSplashPortlet;
    }

    @Override
    public void run() {
        try {
            sleep((long) ((this.portlet.items == null || this.portlet.items.size() <= 0) ? 3000 : ((ImageSource) this.portlet.items.get(0)).padding));
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            this.portlet.finishSplash();
        }
    }
}
