/*
 * Negative-button listener for NewOrUpdatedServicesPage's confirm dialog. Its onClick does
 * nothing.
 */
package com.ralvivik.mobile.portal.update;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final NewOrUpdatedServicesPage page;

	CancelDialogListener(NewOrUpdatedServicesPage page){
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog,int which) {
	}
}
