package com.ralvivik.mobile.portal.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvivik.mobile.portal.AppWalk;
import com.ralvivik.mobile.portal.ResourceIds;

import exir.pageManager.ExirMenuPage;

/** The Islamic tools module's Qibla option (showQiblaFinder) shows the Qibla of its city; the select button lists other cities. */
@RunWith(RobolectricTestRunner.class)
public class QiblaFinderTest {

	@Test
	public void showsTheQiblaOfItsCityThenOfTheCityChosenFromTheList() throws Exception {
		ExirMenuPage menu = MainPageStarter.islamicModule();
		QiblaFinder finder = AppWalk.option(menu, 0, QiblaFinder.class);

		// the angle is kept from the south (the solar method's reference): Mashhad's Qibla is 234.6 degrees from north
		assertEquals(234.6, (QiblaView.qiblaAngle + 180) % 360, 1.0);
		QiblaView view = (QiblaView) finder.findViewById(ResourceIds.qibla_view);
		assertNotNull(view.getBackground());
		// Child 0 is the image that turns; its RotateAnimation carries the angle.
		assertNotNull(((ImageView) view.getChildAt(0)).getDrawable());
		assertTrue(view.getChildAt(0).getAnimation() instanceof RotateAnimation);
		assertEquals("\u0642\u0628\u0644\u0647 \u0646\u0645\u0627\u06cc \u0645\u0634\u0647\u062f", finder.getTitle().toString());
		assertEquals("\u062c\u0647\u062a \u0642\u0628\u0644\u0647 \u062f\u0631 \u0645\u0634\u0647\u062f\u060c \u0628\u0627 \u062e\u0648\u0631\u0634\u06cc\u062f",
				((TextView) finder.findViewById(ResourceIds.qibla_tv)).getText().toString());

		Button select = (Button) finder.findViewById(ResourceIds.ibtn_select_location);
		assertEquals(View.VISIBLE, select.getVisibility());
		assertEquals("\u0634\u0647\u0631 \u062f\u06cc\u06af\u0631", select.getText().toString());
		select.performClick();

		// the module's list of cities; Tehran's row opens the finder at Tehran: its Qibla is 219 degrees from north
		Activity cities = AppWalk.follow(finder);
		ListView list = (ListView) cities.findViewById(com.garrinix.IdRes.listView1);
		// The row is found by its text, so the list's order does not matter. The click opens a new
		// QiblaFinder.
		finder = AppWalk.open(QiblaFinder.class, AppWalk.click(cities, list, AppWalk.positionOf(list, "\u062a\u0647\u0631\u0627\u0646")));
		// A stored angle of 39 gives (39 + 180) % 360 = 219, within 1 degree.
		assertEquals(219, (QiblaView.qiblaAngle + 180) % 360, 1.0);
		assertEquals("\u0642\u0628\u0644\u0647 \u0646\u0645\u0627\u06cc \u062a\u0647\u0631\u0627\u0646", finder.getTitle().toString());
	}
}
