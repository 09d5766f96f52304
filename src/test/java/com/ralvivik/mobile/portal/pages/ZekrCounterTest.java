/*
 * Opens the Islamic tools module's zekr counter from its menu and drives it with touch gestures.
 * Three plus taps count to 3, and save shows the count in a toast. Reopening option 2 from the
 * same menu starts from the saved 3, and reset brings it back to 0.
 */
package com.ralvivik.mobile.portal.pages;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvivik.mobile.portal.AppWalk;
import com.ralvivik.mobile.portal.ResourceIds;

import exir.pageManager.ExirMenuPage;

/**
 * The Islamic tools module's counter option (showZekrCounter): taps count, save writes the module's variable
 * and fires its signal (the menu shows the count), the next opening starts from the saved count, reset clears.
 */
@RunWith(RobolectricTestRunner.class)
public class ZekrCounterTest {

	/**
	 * Sends ACTION_DOWN then ACTION_UP at (0, 0) with zero times, a complete touch gesture on the
	 * view.
	 */
	private static void tap(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/**
	 * The counter's displayed count as text.
	 */
	private static String count(ZekrCounter counter) {
		return ((TextView) counter.findViewById(ResourceIds.zekr_count_tv)).getText().toString();
	}

	@Test
	public void countsSavesIntoTheVariableWithItsSignalAndResets() throws Exception {
		ExirMenuPage menu = MainPageStarter.islamicModule();
		ZekrCounter counter = AppWalk.option(menu, 2, ZekrCounter.class);
		// A freshly opened counter in a new test shows 0.
		assertEquals("0", count(counter));
		assertEquals("\u0635\u0644\u0648\u0627\u062a",
				((TextView) counter.findViewById(ResourceIds.zekr_count_desc)).getText().toString());

		tap(counter.findViewById(ResourceIds.zekr_btn_plus));
		tap(counter.findViewById(ResourceIds.zekr_btn_plus));
		tap(counter.findViewById(ResourceIds.zekr_btn_plus));
		assertEquals("3", count(counter));
		tap(counter.findViewById(ResourceIds.zekr_save_count));
		// The toast after saving shows the saved count.
		assertEquals("3", MainPageStarter.toast());

		// Opening the option again builds a new page, which reads the saved count, 3.
		ZekrCounter again = AppWalk.option(menu, 2, ZekrCounter.class);
		assertEquals("3", count(again));
		// Reset sets the displayed count back to 0.
		tap(again.findViewById(ResourceIds.zekr_referesh_count));
		assertEquals("0", count(again));
	}
}
