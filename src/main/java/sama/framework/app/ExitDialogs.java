/*
 * Static holder for exit handling. Portlet.initializeApplication fills in instance, viewer and
 * ready. showExitDialog builds a confirm dialog on the root activity whose positive button exits
 * the app and whose negative button only closes the dialog.
 */
package sama.framework.app;

import android.app.AlertDialog;
import android.app.Dialog;

import compat.lib.errors.AppException;
import sama.framework.app.transparentPortlet.TransparentGraphicalUtils;

public class ExitDialogs {
	public static ExitDialogs instance;
	public static AppViewer viewer;
	public static boolean exitDialogShown;
	public static TransparentGraphicalUtils transparentUtils;
	public static boolean ready = false;

	// asks the user to confirm leaving the application
	protected static Dialog createExitDialog(int id) {
		// The id argument is not used; rootActivity must already be set, as initializeApplication
		// does.
		return new AlertDialog.Builder(AppViewer.rootActivity)
				.setTitle(" \u0628\u0631\u0627\u06cc \u062e\u0631\u0648\u062c \u0627\u0632 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u062f\u0627\u0631\u06cc\u062f \u061f")
				.setPositiveButton("\u062a\u0627\u064a\u064a\u062f", new ExitConfirmListener())
				.setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", new CancelClickListener()).create();
	}

	public static void showExitDialog() {
		createExitDialog(0).show();
	}

	/**
	 * Always throws an AppException with an empty message; the string argument is not passed on.
	 */
	public void throwError(String string) throws AppException {
		throw new AppException("");
	}
}
