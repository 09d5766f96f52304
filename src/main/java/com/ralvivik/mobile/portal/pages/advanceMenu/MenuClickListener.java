/*
 * Handles taps on menu icons. It reads the place id from the tag, opens today's view or the exit
 * dialog for those two special ids, and in every case then shows that id's category.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.View;

import com.ralvivik.mobile.portal.layout.MenuItem2;

class MenuClickListener implements View.OnClickListener {
	final LibraryMenu menu;

	MenuClickListener(
			LibraryMenu libraryMenu) {
		menu = libraryMenu;
	}

	@Override
	public void onClick(View v) {
		int placeId = ((Integer) v.getTag()).intValue();
		if (placeId == MenuItem2.todayItemId) {
			menu.page.showToday();
		} else if (placeId == MenuItem2.exitItemId) {
			menu.page.createExitDialog().show();
		}
		menu.showCategory(placeId);
	}
}
