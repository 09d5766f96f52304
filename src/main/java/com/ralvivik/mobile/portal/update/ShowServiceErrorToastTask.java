/*
 * Shows a long toast with a fixed message when inserting or updating a service throws in
 * handleUpdateResult.
 */
package com.ralvivik.mobile.portal.update;

import android.widget.Toast;

final class ShowServiceErrorToastTask implements Runnable {
	final NewOrUpdatedServicesPage page;
	final NewOrUpdatedServicesPage context;
	
	ShowServiceErrorToastTask(NewOrUpdatedServicesPage page,NewOrUpdatedServicesPage activity){
		this.page = page;
		this.context = activity;
	}

	@Override
	public void run() {
		Toast.makeText(this.context, "\u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u064a\u0627\u0641\u062a \u0633\u0631\u0648\u064a\u0633", Toast.LENGTH_LONG).show();	
	}
}
