/*
 * The launcher's constructor only shows subFolder as a toast on the listener portlet.
 */
package sama.framework.app;

import compat.ui.graphics.Image;

public class PortletLauncher {
	public PortletLauncher(Image parameters, Portlet listener,
			Object componentRoot, boolean replacePage, short[] subFolder,
			Object fromPortlet, int zone, Object callingRoot

	) {
		listener.showToastFromChars(subFolder);
	}

	public Portlet getPortlet() {
		return null;
	}

}
