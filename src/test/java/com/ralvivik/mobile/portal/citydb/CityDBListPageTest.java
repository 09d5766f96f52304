/*
 * Drives the city places module from its menu down through nested CityDBListPage levels to one
 * place's text. Each level is opened by a row click, and its ListView rows are read through
 * CityRun.rows. The list sits under the same view id on every level, while the place at the bottom
 * is read from a text view instead.
 */
package com.ralvivik.mobile.portal.citydb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvivik.mobile.portal.ResourceIds;

import exir.pageManager.ExirMenuPage;
import com.ralvivik.mobile.portal.AppWalk;

/** The city places module (service 7) and the list of places that its first item opens. */
@RunWith(RobolectricTestRunner.class)
public class CityDBListPageTest {

	@Test
	public void moduleItemsOpenTheTopCategoriesAndTheSearch() throws Exception {
		ExirMenuPage menu = CityRun.moduleMenu();
		Intent intent = AppWalk.option(menu, 0);
		// The first item starts the list at the top with id -1. Because getIntExtra gets a default
		// of 0 here, a missing extra fails this check.
		assertEquals(-1, intent.getIntExtra("id", 0));
		CityDBListPage page = AppWalk.open(CityDBListPage.class, intent);
		ListView list = (ListView) page.findViewById(ResourceIds.txtTehranPlaces);
		assertEquals(Arrays.asList("تهران", "مشهد"), CityRun.rows(list));
		AppWalk.open(CityDBSearchPage.class, AppWalk.option(menu, 1));
	}

	@Test
	public void aCategoryOpensItsPlacesAndAPlaceItsText() throws Exception {
		CityDBListPage top = AppWalk.open(CityDBListPage.class, AppWalk.option(CityRun.moduleMenu(), 0));
		ListView list = (ListView) top.findViewById(ResourceIds.txtTehranPlaces);
		// Row 0 of the top list, the first city, opens a new CityDBListPage whose title is that
		// city.
		CityDBListPage tehran = AppWalk.open(CityDBListPage.class, AppWalk.click(top, list, 0));
		assertEquals("تهران", tehran.getTitle().toString());
		list = (ListView) tehran.findViewById(ResourceIds.txtTehranPlaces);
		assertEquals(Arrays.asList("موزه‌ها", "پارک‌ها", "بازارها"), CityRun.rows(list));
		// Row 0 of the city's list opens the category's page, which lists the places in that
		// category.
		CityDBListPage museums = AppWalk.open(CityDBListPage.class, AppWalk.click(tehran, list, 0));
		list = (ListView) museums.findViewById(ResourceIds.txtTehranPlaces);
		assertEquals(Arrays.asList("موزه ملی ایران", "کاخ گلستان", "موزه هنرهای معاصر تهران"), CityRun.rows(list));
		// Row 1 is the second museum. Its page is checked by title and text rather than by a
		// further list.
		CityDBListPage palace = AppWalk.open(CityDBListPage.class, AppWalk.click(museums, list, 1));
		assertEquals("کاخ گلستان", palace.getTitle().toString());
		String text = ((TextView) palace.findViewById(ResourceIds.citydb_textcontent)).getText().toString();
		assertTrue(text, text.startsWith("میدان پانزده خرداد."));
	}
}
