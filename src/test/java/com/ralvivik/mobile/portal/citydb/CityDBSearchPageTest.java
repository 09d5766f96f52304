/*
 * Types queries into the city places search page and checks the results list that the typing
 * fills. Typing alone starts the search, so pending work is run before the rows are read. Clicking
 * a result opens that place's CityDBListPage, and a query with no shipped match leaves the list
 * empty.
 */
package com.ralvivik.mobile.portal.citydb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.AppWalk;

/** The search of the city places, opened by the second item of the module (service 7). */
@RunWith(RobolectricTestRunner.class)
public class CityDBSearchPageTest {

	@Test
	public void searchFindsAShippedPlaceAndNotAMissingOne() throws Exception {
		CityDBSearchPage page = AppWalk.open(CityDBSearchPage.class, AppWalk.option(CityRun.moduleMenu(), 1));
		EditText text = (EditText) page.findViewById(ResourceIds.citydb_search_text);
		ListView results = (ListView) page.findViewById(ResourceIds.citydb_search_in);
		text.setText("پارک ملت");
		// Runs the queued work the text change started, so the rows read next belong to this
		// query.
		AppWalk.idle();
		assertEquals(Arrays.asList("پارک ملت", "پارک ملت مشهد"), CityRun.rows(results));
		CityDBListPage place = AppWalk.open(CityDBListPage.class, AppWalk.click(page, results, 1));
		assertEquals("پارک ملت مشهد", place.getTitle().toString());
		text.setText("برج میلاد");
		AppWalk.idle();
		// The same results view is reused, so an empty adapter means the new query replaced the
		// earlier matches.
		assertTrue(CityRun.rows(results).isEmpty());
	}
}
