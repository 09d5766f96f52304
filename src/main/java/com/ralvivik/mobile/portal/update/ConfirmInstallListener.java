/*
 * Positive-button listener for AvailableListServicesPage. It maps the saved row position to a
 * service id, removes that service, then rebuilds the list.
 */
package com.ralvivik.mobile.portal.update;

import android.content.DialogInterface;

final class ConfirmInstallListener implements DialogInterface.OnClickListener {
	final AvailableListServicesPage page;
	ConfirmInstallListener(AvailableListServicesPage page){
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The cast assumes serviceIds holds Integer values.
		Integer index = (Integer)this.page.serviceIds.get(this.page.selectedIndex);
		this.page.removeService(index.intValue());
		this.page.buildOptionsMenu();
	}
}
