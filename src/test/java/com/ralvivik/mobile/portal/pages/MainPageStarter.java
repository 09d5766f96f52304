package com.ralvivik.mobile.portal.pages;

import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import com.ralvivik.mobile.portal.AppWalk;

import exir.pageManager.ExirMenuPage;

/**
 * Opens, from the main page's group 1, the Islamic tools module (service 2), whose menu options are 0 Qibla,
 * 1 calendar, 2 zekr counter.
 */
public class MainPageStarter {
	static final int GROUP = 1;
	static final int SERVICE = 2;

	/**
	 * Each call opens the module afresh through its group and service.
	 */
	public static ExirMenuPage islamicModule() {
		return AppWalk.module(GROUP, SERVICE);
	}

	/**
	 * Runs posted work first so a toast posted by a click is shown. With no toast at all, the cast
	 * fails with a NullPointerException.
	 */
	public static String toast() {
		AppWalk.idle();
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}
}
