/*
 * Runs the home-screen widget against a local web server started through OnlineModule and checks
 * what the widget shows and where a tap leads. The server's address is saved as the
 * onlineWebServer setting before the widget is created, so the widget's module downloads from it.
 * Each download is awaited through its progress dialog, once on creation and again after an update
 * broadcast. The label must then hold the downloaded text, the image must show the asset named by
 * secondaryText, and a tap must start SplashPage marked as coming from the widget.
 */
package com.ralvivik.mobile.portal.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.ralvivik.mobile.portal.AppWalk;
import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.engine.OnlineModule;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.widget.MainWidgetProvider;

import exir.action.SystemCommands;

/** The home-screen widget: the text its module downloads from the web server, its picture, and a tap that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class DeviceWidgetTest {
	private final OnlineModule servers = new OnlineModule();

	@After
	public void stop() throws Exception {
		servers.stopServers();
	}

	@Test
	public void widgetShowsTheTextItsModuleDownloadsAndItsTapOpensTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the widget runs its module (AppConfig.maxItems) in the app's process; the module asks the settings' web server
		AppWalk.start();
		// Must be saved before the widget is created, because creation already starts a download,
		// which is awaited just below.
		SystemCommands.saveSetting(null, "onlineWebServer", servers.startServer("web_echo.py"));
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int id = shadowOf(manager).createWidget(MainWidgetProvider.class, ResourceLayouts.widget_main);
		awaitDownload();

		// the periodic update shows the text file that the module's run wrote
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		AppWalk.idle();
		// The update broadcast runs the module again, so a second download has to end before the
		// views are read.
		awaitDownload();
		View widget = shadowOf(manager).getViewFor(id);
		TextView label = (TextView) widget.findViewById(ResourceIds.widget1label);
		assertEquals("line 1 of widget.txt\nline 2 of widget.txt\n", label.getText().toString());
		ImageView image = (ImageView) widget.findViewById(ResourceIds.widgetImage);
		assertEquals(View.VISIBLE, image.getVisibility());
		// The expected width comes from decoding the secondaryText asset directly, so the widget
		// must show that picture at its own width.
		int width = BitmapFactory.decodeStream(app.getAssets().open(AppConfig.getInstance().secondaryText)).getWidth();
		assertEquals(width, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		label.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertNotNull("the tap opens nothing", open);
		assertEquals(SplashPage.class.getName(), open.getComponent().getClassName());
		// The msg extra FromWidget is what tells SplashPage the launch came from the widget.
		assertEquals("FromWidget", open.getStringExtra("msg"));
	}

	/** Runs the app until the module's download, shown by its progress dialog, has ended. */
	private static void awaitDownload() {
		// Takes the most recent dialog, which must be a ProgressDialog. It then idles and sleeps
		// 50 ms up to 200 times, about ten seconds, until the dialog closes, and fails if the
		// dialog is still showing.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue("the widget's module downloads nothing", progress instanceof ProgressDialog);
		for (int i = 0; i < 200 && progress.isShowing(); i++) {
			AppWalk.idle();
			AppWalk.sleep(50);
		}
		assertTrue("the download does not end", !progress.isShowing());
	}
}
