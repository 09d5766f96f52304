/*
 * Negative-button listener for AvailableListServicesPage's delete dialog. It dismisses the dialog
 * and changes nothing else.
 */
package com.ralvivik.mobile.portal.update;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final AvailableListServicesPage page;
	
	DismissDialogListener(AvailableListServicesPage page){
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
