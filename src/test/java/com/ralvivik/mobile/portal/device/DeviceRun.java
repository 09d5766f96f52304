package com.ralvivik.mobile.portal.device;

import com.ralvivik.mobile.portal.AppWalk;

import exir.pageManager.ExirMenuPage;

/** The device tools module: service 3 of the main-menu group 1, and its menu options. */
final class DeviceRun {
	static final int GROUP = 1;
	static final int SERVICE = 3;
	/** the menu options of the module, in their order */
	static final int SMS = 0, CALL = 1, GPS = 2, WEB = 3, VALUES = 4, FORM = 5;

	private DeviceRun() {
	}

	/** SplashPage, FirstPage, the group's services list and service 3: the module's menu page. */
	static ExirMenuPage moduleMenu() {
		return AppWalk.module(GROUP, SERVICE);
	}
}
