/*
 * Positive-button listener for NewOrUpdatedServicesPage. It carries the chosen service index and
 * the update flag, dismisses the dialog, then calls startUpdate.
 */
package com.ralvivik.mobile.portal.update;

import android.content.DialogInterface;

final class ConfirmUpdateListener implements DialogInterface.OnClickListener {
	final NewOrUpdatedServicesPage page;
	final int serviceId;
	final boolean isUpdate;

	ConfirmUpdateListener(NewOrUpdatedServicesPage page,int serviceId, boolean isUpdate){
		this.page = page;
		this.serviceId = serviceId;
		this.isUpdate = isUpdate;
	}

	@Override
	public void onClick(DialogInterface dialog,int which) {
		dialog.dismiss();
		this.page.startUpdate(this.serviceId, this.isUpdate);	
	}
}
