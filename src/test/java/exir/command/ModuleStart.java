package exir.command;

import com.ralvivik.mobile.portal.AppWalk;

import exir.pageManager.ExirMenuPage;

/** Opens the sample module (service 1, main-menu group 2) from the app's start. */
final class ModuleStart {

	private ModuleStart() {
	}

	/** SplashPage, FirstPage, the module item of group 2: the module's menu (state 0). */
	static ExirMenuPage openModule() {
		return (ExirMenuPage) AppWalk.group(AppWalk.start(), 2);
	}
}
