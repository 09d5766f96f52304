/*
 * Drives the Hafez book activities under Robolectric through the BookRun and AppWalk helpers. The
 * cover intent opens the ghazal list, and clicking a row yields an intent that carries the ghazal
 * number and reopens HafezBook on that ghazal's verses. The book's search command opens
 * HafezSearcher, whose hit list, status line and alert dialogs are checked. Each test opens its
 * own activities, so nothing passes from one test to another.
 */
package com.ralvivik.mobile.portal.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.AppWalk;

/** The divan of Hafez: the cover opens the list of ghazals, a ghazal shows its verses, the search finds and opens ghazals. */
@RunWith(RobolectricTestRunner.class)
public class HafezBookTest {

	@Test
	public void coverListsTheGhazalsAndOneShowsItsVerses() throws Exception {
		HafezBook divan = BookRun.open(HafezBook.class, BookRun.throughCover("hafez"));
		ListView ghazals = (ListView) divan.findViewById(ResourceIds.lst_hafez_ghazaliat);
		assertEquals(3, ghazals.getAdapter().getCount());
		// Position 2 holds the third ghazal, and its row text starts with "3- ", so the labels
		// count from one while list positions count from zero.
		assertEquals("3- اگر آن ترک شیرازی به دست آرد دل ما را", BookRun.row(ghazals, 2));

		Intent opened = AppWalk.click(divan, ghazals, 1, 1);
		// A click on position 1 gives the extra ghazal = 2, the same one-based number that the row
		// label shows.
		assertEquals(2, opened.getIntExtra("ghazal", 0));
		HafezBook ghazal = BookRun.open(HafezBook.class, opened);
		ListView verses = (ListView) ghazal.findViewById(ResourceIds.lst_hafez_ghazal_content);
		// The second ghazal has sixteen verse rows, so rows 0 and 15 are its first and last.
		assertEquals(16, verses.getAdapter().getCount());
		assertEquals("صلاح کار کجا و من خراب کجا", BookRun.row(verses, 0));
		assertEquals("قرار چیست صبوری کدام و خواب کجا", BookRun.row(verses, 15));
	}

	@Test
	public void searchCountsTheHitsAndOpensTheGhazalOfOne() throws Exception {
		HafezBook divan = BookRun.open(HafezBook.class, BookRun.throughCover("hafez"));
		HafezSearcher searcher = BookRun.open(HafezSearcher.class, BookRun.command(divan, HafezBook.searchCommand));

		BookRun.search(searcher, "ساقی");
		assertEquals("تعداد موارد یافت شده : 2", BookRun.statusText(searcher));
		// typed with alef maksura, the word finds the same ghazals
		BookRun.search(searcher, "ساق\u0649");
		assertEquals("تعداد موارد یافت شده : 2", BookRun.statusText(searcher));
		ListView hits = (ListView) searcher.findViewById(ResourceIds.searchedList);
		assertEquals(2, hits.getAdapter().getCount());
		assertTrue(BookRun.row(hits, 1), BookRun.row(hits, 1).startsWith("2- ") && BookRun.row(hits, 1).contains("بده ساقی می باقی"));

		HafezBook ghazal = BookRun.open(HafezBook.class, AppWalk.click(searcher, hits, 1, 1));
		ListView verses = (ListView) ghazal.findViewById(ResourceIds.lst_hafez_ghazal_content);
		assertEquals("بده ساقی می باقی که در جنت نخواهی یافت", BookRun.row(verses, 2));
	}

	@Test
	public void shortQueryAndNoHitShowTheirMessages() throws Exception {
		// The searcher is started from a bare intent, without the cover or the book, so these
		// messages come from the searcher alone.
		HafezSearcher searcher = BookRun.open(HafezSearcher.class, new Intent(RuntimeEnvironment.getApplication(), HafezSearcher.class));
		// A one-letter query is answered with an alert and is not searched.
		BookRun.search(searcher, "ا");
		assertEquals("عنوان مورد جستجو بايد بيشتر از يك حرف باشد.", BookRun.message(ShadowAlertDialog.getLatestAlertDialog()));

		BookRun.search(searcher, "قلمرو");
		assertEquals("موردي پيدا نشد.", BookRun.message(ShadowAlertDialog.getLatestAlertDialog()));
		// When nothing is found, the hit list is left with no adapter at all rather than an empty
		// one.
		assertEquals(null, ((ListView) searcher.findViewById(ResourceIds.searchedList)).getAdapter());
	}
}
