/*
 * Routes named workflow commands for the portal through a single shared instance. Two keys open
 * the city database pages, and "webServiceCall" either opens the membership page or starts a
 * CaptchaWebService. Every other key is passed to the ActionEngine base.
 */
package com.ralvivik.mobile.portal.engine;

import android.content.Intent;

import com.garrinix.DefaultApp;
import com.ralvivik.mobile.portal.citydb.CityDBListPage;
import com.ralvivik.mobile.portal.citydb.CityDBSearchPage;
import com.ralvivik.mobile.portal.membership.Membership2;

import exir.command.CommandExecutor;
import exir.binding.VariableTable;
import exir.element.Element;

public class NavigationHandler extends ActionEngine {
	static NavigationHandler instance = null;

	/**
	 * PageDocumentLoader.create installs this instance as the workflow session.
	 */
	public static NavigationHandler getInstance() {
		if (instance == null) {
			instance = new NavigationHandler();
		}
		return instance;
	}

	@Override
	public void runCommand(String key, VariableTable resolver, CommandExecutor executor, Element element) {
		if (key.equals("showCityDBSearch")) {
			Intent launcher = new Intent(DefaultApp.context, CityDBSearchPage.class);
			DefaultApp.getCurrentActivity().startActivity(launcher);
		} else if (key.equals("showCityDB")) {
			Intent launcher = new Intent(DefaultApp.context, CityDBListPage.class);
			// An id of -1 is passed along with a fixed title.
			launcher.putExtra("id", -1);
			launcher.putExtra("title", "\u0627\u0645\u0627\u06a9\u0646 \u0634\u0647\u0631\u064a");
			DefaultApp.getCurrentActivity().startActivity(launcher);
		} else if (key.equals("webServiceCall")) {
			AppConfig config = AppConfig.getInstance();
			// members-only service: ask for membership first
			if (config.membershipRequired && !config.testAccount) {
				Intent loader = new Intent(DefaultApp.context, Membership2.class);
				DefaultApp.getCurrentActivity().startActivity(loader);
			} else {
				WebServiceRequest handler = new CaptchaWebService(executor);
				handler.handleWebServiceCall(resolver);
			}
		} else {
			super.runCommand(key, resolver, executor, element);
		}
	}

}
