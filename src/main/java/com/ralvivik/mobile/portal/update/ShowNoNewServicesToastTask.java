/*
 * Shows a long toast with a fixed message, using the passed activity as context. It is posted by
 * showNewServices when the new list is empty.
 */
package com.ralvivik.mobile.portal.update;

import android.widget.Toast;

final class ShowNoNewServicesToastTask implements Runnable {
	final NewOrUpdatedServicesPage page;
	final NewOrUpdatedServicesPage context;

	ShowNoNewServicesToastTask(NewOrUpdatedServicesPage page, NewOrUpdatedServicesPage activity) {
		this.page = page;
		this.context = activity;
	}
	@Override
	public void run() {
		Toast.makeText(this.context, "\u0633\u0631\u0648\u064a\u0633 \u062c\u062f\u064a\u062f\u064a \u062c\u0647\u062a \u0646\u0635\u0628 \u0645\u0648\u062c\u0648\u062f \u0646\u0645\u064a \u0628\u0627\u0634\u062f", Toast.LENGTH_LONG).show();	
	}
}
