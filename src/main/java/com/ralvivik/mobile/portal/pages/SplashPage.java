/*
 * Start-up screen. It sets up asset loading and the database, shows config.password in the version
 * label, reads an optional defaultModule extra, may open a module at once, and starts a
 * SplashThread; refresh opens FirstPage.
 */
package com.ralvivik.mobile.portal.pages;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.garrinix.DefaultApp;
import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.database.PortalDbHelper;
import com.ralvivik.mobile.portal.engine.AppConfig;

import exir.action.Refreshable;
import sama.framework.controls.transparent.cotainer.PocketAdapter;
import sama.framework.graphics.ImageLoader;

public class SplashPage extends DefaultApp implements Refreshable {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceLayouts.splash_page);

		ImageLoader.assets = getAssets();

		PortalDbHelper.initDatabase(this);
		AppConfig config = AppConfig.getInstance();
		TextView tv = (TextView) findViewById(ResourceIds.lblVersion);
		// For one specific package name the label is left as the layout defines it.
		if (!getPackageName().equals("com.ralvivik.hamrahRazavi")) {
			tv.setText(config.password);
		}

		PocketAdapter.scaleFactor = 1.3;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// defaultModule overrides cacheTimeout, falling back to 1000000 if the value is not an
			// int. It also turns on useDeviceId and zeroes requestCode, and a positive
			// cacheTimeout then makes openModule run below.
			if (extras.containsKey("defaultModule")) {
				config.cacheTimeout = extras.getInt("defaultModule",1000000);
				config.useDeviceId = true;
			    config.requestCode = 0;
				Log.d("defaultModule", Integer.toString(extras.getInt("defaultModule")));
			} else {
				Log.d("defaultModule", "no defaultModule here");
			}
		}

		if (config.cacheTimeout > 0) FirstPage.openModule(getWindowManager(), config, this);

		(new SplashThread(this, config)).start();
	}

	final void openFirstPage() {
		startActivity(new Intent(this, FirstPage.class));
	}

	@Override
	public void refresh() {
		openFirstPage();
	}
}
