package com.ralvivik.mobile.portal.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.widget.MainWidgetProvider;

import sama.framework.misc.CommonUtils;

/** The home-screen widget: the config's text file and image, and a tap that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class DeviceWidgetTest {

	@Test
	public void widgetShowsTheConfigsTextAndImageAndItsTapOpensTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the text file the config names (keyword, "widget.txt" in the shipped s1.bin) under the app's downloads dir
		File text = new File(CommonUtils.getAppDataDir(app) + "/" + CommonUtils.downloadsDirName + "/widget.txt");
		text.getParentFile().mkdirs();
		Files.write(text.toPath(), "اوقات امروز\\nاذان ظهر 12:05".getBytes(StandardCharsets.UTF_8));

		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int id = shadowOf(manager).createWidget(MainWidgetProvider.class, ResourceLayouts.widget_main);
		DeviceRun.idle();
		assertEquals("widget.txt", AppConfig.getInstance().keyword);
		System.out.println("DBG " + text + " " + text.exists() + " [" + CommonUtils.readFileText(text.getPath()) + "] " + CommonUtils.getAppDataDir(app));
		View widget = shadowOf(manager).getViewFor(id);
		TextView label = (TextView) widget.findViewById(ResourceIds.widget1label);
		System.out.println("DBG2 " + widget + " " + label + " img " + ((ImageView) widget.findViewById(ResourceIds.widgetImage)).getDrawable() + " " + Integer.toHexString(ResourceIds.widget1label) + " " + Integer.toHexString(ResourceLayouts.widget_main));
		assertEquals("اوقات امروز\nاذان ظهر 12:05", label.getText().toString());
		ImageView image = (ImageView) widget.findViewById(ResourceIds.widgetImage);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

		label.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertNotNull("the tap opens nothing", open);
		assertEquals(SplashPage.class.getName(), open.getComponent().getClassName());
		assertEquals("FromWidget", open.getStringExtra("msg"));
	}
}
