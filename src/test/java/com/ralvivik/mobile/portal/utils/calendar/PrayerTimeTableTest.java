/*
 * Checks prayer times from the bundled binary table in three ways: against fixed values for one
 * day, against what the main page shows today in two of its styles, and against the getPrayTime
 * workflow command computed from coordinates. fajrInFile reads the file directly, so the expected
 * value for today does not depend on PrayerTimeTable. Each of the two styles is selected and the
 * page reloaded before its panel is read.
 */
package com.ralvivik.mobile.portal.utils.calendar;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.io.DataInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.AppWalk;

import exir.TestModule;
import exir.flow.WorkflowEngine;
import sama.framework.islamic.HijriDate;
import sama.framework.islamic.TabularCalendar;

/** The shipped city's table (Mashhad, cal/ptt0.bin) on the main page's panels, and the getPrayTime command. */
@RunWith(RobolectricTestRunner.class)
public class PrayerTimeTableTest {

	/**
	 * Each day takes 12 bytes, starting with day 1, and its first two bytes go to TimeOfDay in
	 * order as fajr. Day 3, for example, starts at byte 24. dayOfYear must be 1 or more.
	 */
	private static String fajrInFile(int dayOfYear) throws Exception {
		InputStream in = PrayerTimeTableTest.class.getResourceAsStream("/assets/cal/ptt0.bin");
		DataInputStream data = new DataInputStream(in);
		data.skipBytes((dayOfYear - 1) * 12);
		TimeOfDay fajr = new TimeOfDay(data.readByte(), data.readByte());
		in.close();
		return fajr.toString();
	}

	@Test
	public void theMainPagePanelsShowTodaysTimesOfTheShippedTable() throws Exception {
		FirstPage page = AppWalk.start();
		// The panel checks assume the app starts on page index 0.
		assertEquals(0, AppConfig.getInstance().pageIndex);
		PrayerTimes nowruz = PrayerTimeTable.getInstance().getDayTimes(new HijriDate(1404, 1, 1));
		assertEquals("04:09", nowruz.fajr.toString());
		assertEquals("11:39", nowruz.dhuhr.toString());
		assertEquals("18:03", nowruz.maghrib.toString());

		// The expected value for today comes from the file at today's day of the year, so the test
		// holds on any date.
		String today = fajrInFile(TabularCalendar.dayOfYear(TabularCalendar.today()));
		// 5 = CycleMenuBuilder, 6 = LibraryMenu
		for (int style = 5; style <= 6; style++) {
			// selectedIndex picks the main page style. reloadFirstPage rebuilds the page so that
			// the txt_azaneSobh view of that style is the one read.
			AppConfig.getInstance().selectedIndex = style;
			page.reloadFirstPage();
			assertEquals(today, ((TextView) page.findViewById(ResourceIds.txt_azaneSobh)).getText().toString());
		}
	}

	@Test
	public void getPrayTimeAgreesWithTheTableOnAWinterDay() throws Exception {
		String workflow = "<workflow><globalVars>"
				+ "<var name=\"$f\" type=\"string\"/><var name=\"$s\" type=\"string\"/><var name=\"$d\" type=\"string\"/>"
				+ "<var name=\"$a\" type=\"string\"/><var name=\"$ss\" type=\"string\"/><var name=\"$m\" type=\"string\"/>"
				+ "<var name=\"$i\" type=\"string\"/></globalVars>"
				+ "<workflowActions><action stateId=\"0\"><doCommand>"
				+ "<systemCommand commandName=\"getPrayTime\"><outputParams>"
				+ "<x name=\"year\" value=\"2025\"/><x name=\"month\" value=\"12\"/><x name=\"day\" value=\"22\"/>"
				+ "<x name=\"latitude\" value=\"36.2972\"/><x name=\"longitude\" value=\"59.6067\"/>"
				+ "<x name=\"Fajr\" value=\"$f\"/><x name=\"Sunrise\" value=\"$s\"/><x name=\"Dhuhr\" value=\"$d\"/>"
				+ "<x name=\"Asr\" value=\"$a\"/><x name=\"Sunset\" value=\"$ss\"/><x name=\"Maghrib\" value=\"$m\"/>"
				+ "<x name=\"Isha\" value=\"$i\"/></outputParams></systemCommand>"
				+ "</doCommand></action></workflowActions></workflow>";
		// The single action at state 0 runs getPrayTime and writes its seven times into the string
		// variables. Entering state 0 runs it.
		WorkflowEngine engine = new TestModule().loadWorkflow(workflow);
		engine.enterState(0, null, "none");

		// 2025-12-22 is 1 Dey 1404
		PrayerTimes table = PrayerTimeTable.getInstance().getDayTimes(new HijriDate(1404, 10, 1));
		// Times are compared as minutes since midnight and may differ from the table by at most 2
		// minutes.
		assertEquals(minutes(table.fajr.toString()), minutes(engine.getVariables().get("$f").getValue()), 2);
		assertEquals(minutes(table.sunrise.toString()), minutes(engine.getVariables().get("$s").getValue()), 2);
		assertEquals(minutes(table.dhuhr.toString()), minutes(engine.getVariables().get("$d").getValue()), 2);
		assertEquals(minutes(table.maghrib.toString()), minutes(engine.getVariables().get("$m").getValue()), 2);
	}

	/**
	 * For example, "04:09" gives 4*60+9 = 249. Surrounding whitespace is trimmed, fields after the
	 * minutes are ignored, and a value without a colon throws.
	 */
	private static double minutes(String time) {
		String[] parts = time.trim().split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}
}
