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

/** The search of the city places, opened by the second item of the module (service 7). */
@RunWith(RobolectricTestRunner.class)
public class CityDBSearchPageTest {

	@Test
	public void searchFindsAShippedPlaceAndNotAMissingOne() throws Exception {
		CityDBSearchPage page = CityRun.open(CityDBSearchPage.class, CityRun.option(CityRun.moduleMenu(), 1));
		EditText text = (EditText) page.findViewById(ResourceIds.citydb_search_text);
		ListView results = (ListView) page.findViewById(ResourceIds.citydb_search_in);
		text.setText("پارک ملت");
		CityRun.idle();
		assertEquals(Arrays.asList("پارک ملت", "پارک ملت مشهد"), CityRun.rows(results));
		CityDBListPage place = CityRun.open(CityDBListPage.class, CityRun.click(page, results, 1));
		assertEquals("پارک ملت مشهد", place.getTitle().toString());
		text.setText("برج میلاد");
		CityRun.idle();
		assertTrue(CityRun.rows(results).isEmpty());
	}
}
