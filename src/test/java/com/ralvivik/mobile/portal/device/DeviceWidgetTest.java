package com.ralvivik.mobile.portal.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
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

import exir.pageManager.ExirMenuPage;

import sama.framework.misc.CommonUtils;
import com.ralvivik.mobile.portal.AppWalk;

/** The home-screen widget: the config's text file and image, and a tap that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class DeviceWidgetTest {

	@Test
	public void widgetShowsTheConfigsTextAndImageAndItsTapOpensTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the widget runs its module (AppConfig.maxItems, the sample module 1) in the app's process
		AppWalk.start();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int id = shadowOf(manager).createWidget(MainWidgetProvider.class, ResourceLayouts.widget_main);
		AppWalk.idle();
		assertEquals(1, AppConfig.getInstance().maxItems);
		Intent module = shadowOf(app).getNextStartedActivity();
		assertNotNull("the widget runs no module", module);
		assertEquals(ExirMenuPage.class.getName(), module.getComponent().getClassName());

		// the text file the config names (keyword) in the app's downloads dir (resultVariableName), then the periodic update
		AppConfig config = AppConfig.getInstance();
		File text = new File(CommonUtils.getAppDataDir(app) + "/" + config.resultVariableName + "/" + config.keyword);
		text.getParentFile().mkdirs();
		Files.write(text.toPath(), "اوقات امروز\\nاذان ظهر 12:05".getBytes(StandardCharsets.UTF_8));
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		AppWalk.idle();
		assertNotNull("the update runs the module again", shadowOf(app).getNextStartedActivity());

		View widget = shadowOf(manager).getViewFor(id);
		TextView label = (TextView) widget.findViewById(ResourceIds.widget1label);
		assertEquals("اوقات امروز\nاذان ظهر 12:05", label.getText().toString());
		ImageView image = (ImageView) widget.findViewById(ResourceIds.widgetImage);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals("widget.png", config.secondaryText);
		int width = BitmapFactory.decodeStream(app.getAssets().open(config.secondaryText)).getWidth();
		assertEquals(width, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		label.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertNotNull("the tap opens nothing", open);
		assertEquals(SplashPage.class.getName(), open.getComponent().getClassName());
		assertEquals("FromWidget", open.getStringExtra("msg"));
	}
}
