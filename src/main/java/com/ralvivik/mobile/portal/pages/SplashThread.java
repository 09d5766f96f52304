/*
 * Splash work run off the UI thread: waits requestCode milliseconds, initializes the AppConfig
 * with the splash page, then either reloads the ServiceItem whose resource id is cacheTimeout or
 * opens the first page, and finally finishes the splash page.
 */
package com.ralvivik.mobile.portal.pages;

import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.engine.NavigationHandler;
import com.ralvivik.mobile.portal.engine.WebServiceRouter;
import com.ralvivik.mobile.portal.services.ServiceItem;
import sama.framework.misc.Logger;

class SplashThread extends Thread {

	final SplashPage page;

	final AppConfig module;

	SplashThread(SplashPage page, AppConfig module) {
		this.page = page;
		this.module = module;
	}

	public void run() {
		try {
			int waitTime = module.requestCode;
			if (waitTime > 0) {
				Thread.sleep(waitTime);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Returning here still runs the finally block, so an interrupt cuts only the delay,
			// not initialization or navigation.
			return;
		} finally {
			// An empty testPhone under membershipRequired forces testAccount off before initialize
			// is called.
			if (module.membershipRequired && module.testPhone.compareTo("") == 0) {
				module.testAccount = false;
			}
			module.initialize(page);

			int defaultModuleId = module.cacheTimeout;

			if (defaultModuleId > 0) {
				Logger.log("load default module : " + defaultModuleId);

				ServiceItem moduleToLoad = (ServiceItem) new ServiceItem(0).getResource(defaultModuleId);
				NavigationHandler.currentPage = page;
				WebServiceRouter.registry = page;
				moduleToLoad.reload();
			} else {
				page.openFirstPage();
			}
			page.finish();
		}
	}
}
