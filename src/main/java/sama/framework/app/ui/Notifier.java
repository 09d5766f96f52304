package sama.framework.app.ui;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;

/**
 * Shows app-wide messages on the page that is on screen.
 */
public class Notifier {
	private static Notifier instance;

	public static Notifier getInstance() {
		if (instance == null) {
			instance = new Notifier();
		}
		return instance;
	}

	public void showMessage(String message) {
		Portlet portlet = AppViewer.getInstance().getCurrentPortlet();
		if (portlet != null) {
			portlet.showMessage(message);
		}
	}
}
