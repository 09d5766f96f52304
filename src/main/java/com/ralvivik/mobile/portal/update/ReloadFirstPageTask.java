/*
 * Reloads FirstPage when run. It is posted to FirstPage's UI thread.
 */
package com.ralvivik.mobile.portal.update;

import com.ralvivik.mobile.portal.pages.FirstPage;

final class ReloadFirstPageTask implements Runnable {
	final NewOrUpdatedServicesPage page;

	ReloadFirstPageTask(NewOrUpdatedServicesPage page) {
		this.page = page;
	}
	@Override
	public void run() {
		FirstPage.getInstance().reload();
	}
}
