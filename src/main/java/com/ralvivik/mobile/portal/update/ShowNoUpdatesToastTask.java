/*
 * Shows a long toast with a fixed message on the passed activity. It is posted by showUpdateLists
 * when both lists are empty.
 */
package com.ralvivik.mobile.portal.update;

import android.widget.Toast;

final class ShowNoUpdatesToastTask implements Runnable {
	final NewOrUpdatedServicesPage page;
	final NewOrUpdatedServicesPage context;

	ShowNoUpdatesToastTask(NewOrUpdatedServicesPage page,NewOrUpdatedServicesPage activity) {
		this.page = page;
		this.context = activity;
	}
	@Override
	public void run() {
		Toast.makeText(this.context, "\u0633\u0631\u0648\u064a\u0633\u064a \u062c\u0647\u062a \u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u064a \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f", Toast.LENGTH_LONG).show();	
	}
}
