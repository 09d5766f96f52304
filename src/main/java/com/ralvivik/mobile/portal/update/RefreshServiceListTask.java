/*
 * Rebuilds the page's adapter from menuItems and attaches it and the click listener to the list
 * view. It is run on the UI thread.
 */
package com.ralvivik.mobile.portal.update;

final class RefreshServiceListTask implements Runnable {
	final NewOrUpdatedServicesPage page;

	RefreshServiceListTask(NewOrUpdatedServicesPage page) {
		this.page = page;
	}
	@Override
	public void run() {
		this.page.adapter = this.page.createListAdapter(
				this.page.menuItems, 
				"",	
				"", -1, -1, -1, -1);
			this.page.listView.setAdapter(this.page.adapter);
			this.page.listView.setOnItemClickListener(page);
	}
}
