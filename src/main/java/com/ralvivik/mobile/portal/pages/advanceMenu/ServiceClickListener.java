/*
 * Click handler for service icons: the view's tag must be the ServiceItem set by CycleMenuBuilder,
 * and reloading it opens that service.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.View;

import com.ralvivik.mobile.portal.services.ServiceItem;

class ServiceClickListener implements View.OnClickListener {
	final CycleMenuBuilder menu;

	ServiceClickListener(final CycleMenuBuilder menu) {
		this.menu = menu;
	}

	public void onClick(final View view) {
		ServiceItem item = (ServiceItem) view.getTag();
		item.reload();
	}

}
