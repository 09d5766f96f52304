package com.ralvivik.mobile.portal.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivik.mobile.portal.AppWalk;
import com.ralvivik.mobile.portal.services.ServicesListPage;

import exir.pageManager.ExirMenuPage;

/** The media module: service 5 of main-menu group 3, whose options 201.. stand in that order in its menu. */
final class MediaModule {

	private MediaModule() {
	}

	/** SplashPage, FirstPage, group 3 (as its item click does), the list's media item: the module's menu. */
	static ExirMenuPage open() {
		// Group 3 as its item click opens it, then the service row with this caption; the page it
		// opens is the module's menu.
		return (ExirMenuPage) AppWalk.service((ServicesListPage) AppWalk.group(AppWalk.start(), 3), "\u0631\u0633\u0627\u0646\u0647");
	}

	/** Taps the menu's option (options 201.. stand in that order in the module's menu). */
	static void choose(ExirMenuPage menu, int optionId) {
		// Option 201 is row 0, so 213 is row 12. This holds only while the options stand in the
		// menu in id order with no gaps.
		AppWalk.tap(menu, optionId - 201);
	}

	/** The first view of the tree with the text. */
	static TextView findText(View view, String wanted) {
		// contentEquals compares the whole text, for any CharSequence such as a Spanned, so a
		// longer text with the same start does not match.
		if (view instanceof TextView && wanted.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), wanted);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
