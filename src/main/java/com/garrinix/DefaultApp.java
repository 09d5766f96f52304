/*
 * Acts as the entry screen that wires shared static state when it is created. It records itself as
 * root activity, context and current portlet, creates the ExitDialogs and AppViewer instances, and
 * then hands off to super.performCreate.
 */
package com.garrinix;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import sama.framework.app.AppViewer;
import sama.framework.app.ExitDialogs;
import sama.framework.app.Portlet;
import sama.framework.locale.TextSource;

public class DefaultApp extends Portlet {

	public static Portlet portlet;
	public static Context context;

	public static Portlet getCurrentActivity() {
		return portlet;
	}

	@Override
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// Every static is assigned before performCreate, so all of them are set by the time that
		// call runs.
		AppViewer.rootActivity = this;
		context = this;
		ExitDialogs.instance = new ExitDialogs();
		AppViewer.setInstance(new AppViewer());
		appViewer = AppViewer.getInstance();

		ExitDialogs.viewer = AppViewer.getInstance();
		portlet = this;
		ExitDialogs.ready = true;
		TextSource.setMode(0);
		super.performCreate(bundle);
	}
}
