package exir.pageManager;

import android.app.Activity;

import com.ralvivik.mobile.portal.AppWalk;

/** Walks from the app's start (SplashPage, FirstPage, the main-menu item of group 2) into the sample module (service 1). */
public final class ModuleWalk {

	private ModuleWalk() {
	}

	/** SplashPage, FirstPage, then the module item (group 2, as its click does): the module's menu page. */
	public static ExirMenuPage openModule() {
		// The cast holds only while the group-2 item opens an ExirMenuPage; any other page throws
		// ClassCastException here.
		return (ExirMenuPage) AppWalk.group(AppWalk.start(), 2);
	}

	/** The page of a menu option (the option's command id). */
	static Activity open(int optionId) {
		return command(openModule(), optionId);
	}

	/** Runs a command of the page (as its menu item does) and returns the page it opens. */
	static Activity command(Activity page, int commandId) {
		AppWalk.command(page, commandId);
		return AppWalk.follow(page);
	}
}
