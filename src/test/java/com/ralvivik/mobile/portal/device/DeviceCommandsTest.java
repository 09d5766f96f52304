/*
 * Checks the device tools module's system commands by the intent each menu option fires or by the
 * result page it opens. The call and web options must fire ACTION_CALL and ACTION_VIEW with the
 * expected data. The GPS option runs with granted permissions and a fixed last-known fix, and its
 * page must print that latitude and longitude. The values option shows the application, the kernel
 * version and save counts that grow across two runs within one test.
 */
package com.ralvivik.mobile.portal.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import exir.pageManager.ExirMenuPage;
import sama.framework.app.StreamUtils;
import com.ralvivik.mobile.portal.AppWalk;

/** The system commands of service 3 that hand the work to the phone's other apps, the location and the app itself. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCommandsTest {

	@Test
	public void phoneCallDialsTheNumber() {
		// The shown call is fired straight away, with no dialler step, so AppWalk.option returns
		// the ACTION_CALL intent itself.
		Intent call = AppWalk.option(DeviceRun.moduleMenu(), DeviceRun.CALL);
		assertNotNull("no call started", call);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:09121234567", call.getDataString());
	}

	@Test
	public void gotoWebAddressOpensTheBrowser() {
		Intent view = AppWalk.option(DeviceRun.moduleMenu(), DeviceRun.WEB);
		assertNotNull("no browser started", view);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://services.example/", view.getDataString());
	}

	@Test
	public void gpsLocationComesBackIntoTheModule() {
		// Both location permissions are granted and the GPS provider is enabled before the option
		// runs. The last-known location set below lets the command read 36.2972, 59.6067 without
		// waiting for a live fix.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(36.2972);
		here.setLongitude(59.6067);
		// The fix is stamped with the current time so it counts as recent.
		here.setTime(System.currentTimeMillis());
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Activity results = AppWalk.open(AppWalk.option(DeviceRun.moduleMenu(), DeviceRun.GPS));
		String texts = String.join("\n", AppWalk.shown(results));
		assertTrue(texts, texts.contains("عرض: 36.2972"));
		assertTrue(texts, texts.contains("طول: 59.6067"));
	}

	@Test
	public void applicationKernelVersionAndSavedDataSourceShowOnTheTextPage() {
		ExirMenuPage menu = DeviceRun.moduleMenu();
		String texts = String.join("\n", AppWalk.shown(AppWalk.open(AppWalk.option(menu, DeviceRun.VALUES))));
		assertTrue(texts, texts.contains("getApplication = Android"));
		// The kernel version is compared against StreamUtils.intSize rather than a fixed number.
		assertTrue(texts, texts.contains("getKernelVersion = " + StreamUtils.intSize));
		assertTrue(texts, texts.contains("saveDataSource: 1 -> 2"));
		// the next save writes both rows again
		texts = String.join("\n", AppWalk.shown(AppWalk.open(AppWalk.option(menu, DeviceRun.VALUES))));
		// The count carries over within one test: the first run ends with 2 rows and the second
		// with 4. The check therefore depends on running the option exactly twice here.
		assertTrue(texts, texts.contains("saveDataSource: 2 -> 4"));
	}
}
