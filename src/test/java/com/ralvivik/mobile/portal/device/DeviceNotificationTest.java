package com.ralvivik.mobile.portal.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;
import com.ralvivik.mobile.portal.utils.NotificationHelper;
import com.ralvivik.mobile.portal.AppWalk;

/** The update notification of utils.NotificationHelper: its tap opens the app on the page of the updated services. */
@RunWith(RobolectricTestRunner.class)
public class DeviceNotificationTest {

	@Test
	public void updateNotificationOpensTheUpdatePage() {
		AppWalk.start();
		new NotificationHelper().showUpdateNotification("2 خدمت به‌روز شد");
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("2 خدمت به‌روز شد", shadowOf(posted.get(0)).getContentText().toString());
		Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(NewOrUpdatedServicesPage.class.getName(), tap.getComponent().getClassName());
		assertEquals(1, tap.getIntExtra("select", 0));
		Activity page = AppWalk.open(tap);
		assertEquals(NewOrUpdatedServicesPage.class, page.getClass());
	}
}
