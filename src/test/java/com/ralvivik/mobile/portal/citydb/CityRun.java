package com.ralvivik.mobile.portal.citydb;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.ralvivik.mobile.portal.AppWalk;

import exir.pageManager.ExirMenuPage;

/** The city places module: service 7 of the services group 4; its menu options are 0 the list of places, 1 the search. */
final class CityRun {
	static final int GROUP = 4;
	static final int SERVICE = 7;

	private CityRun() {
	}

	/** SplashPage, FirstPage, the group's services list and service 7: the module's menu page. */
	static ExirMenuPage moduleMenu() {
		return AppWalk.module(GROUP, SERVICE);
	}

	/** The rows of the list, as the list shows them. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		// Reads the adapter rather than the child views, so rows scrolled off the screen are
		// counted too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getItem(i).toString());
		}
		return rows;
	}
}
