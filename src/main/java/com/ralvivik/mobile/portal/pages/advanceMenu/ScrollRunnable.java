/*
 * Animates the content back toward the top. Each run smooth-scrolls to menu.scrollOffset, lowers
 * it by 20, and reposts menu.scrollTask after 10 ms while the offset stays non-negative.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.widget.ScrollView;

class ScrollRunnable implements Runnable {
	final LibraryMenu menu;
	final ScrollView scrollView;

	ScrollRunnable(LibraryMenu libraryMenu,
			ScrollView scrollView2) {
		menu = libraryMenu;
		scrollView = scrollView2;
	}

	@Override
	public void run() {
		scrollView.smoothScrollTo(0, menu.scrollOffset);
		menu.scrollOffset = menu.scrollOffset - 20;
		if (menu.scrollOffset >= 0)
			scrollView.postDelayed(menu.scrollTask, 10);
	}
}
