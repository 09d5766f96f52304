/*
 * Checks Sahife Sajjadieh: the cover lists the prayers, a prayer opens as SahifeContent and its
 * menu command opens SahifeTranslate, and the searcher, set by a radio button to search the text
 * or the translation, counts its hits and colours the opened one, which coloured reads back from
 * the page's single coloured span.
 */
package com.ralvivik.mobile.portal.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ralvivik.mobile.portal.ResourceIds;

import sama.framework.misc.CommonUtils;
import com.ralvivik.mobile.portal.AppWalk;

/** Sahife Sajjadieh: the cover opens its prayers, a prayer shows its text and translation, the searches colour the hit. */
@RunWith(RobolectricTestRunner.class)
public class SahifeBookTest {

	/** The coloured part of the page's text, without diacritics. */
	private static String coloured(Activity page) {
		// The page's text must be Spanned with exactly one ForegroundColorSpan; its diacritics are
		// removed so it can be compared with a hit row's text.
		CharSequence text = ((TextView) page.findViewById(ResourceIds.txt_sahifeText)).getText();
		Spanned spanned = (Spanned) text;
		ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		return CommonUtils.removeDiacritics(text.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
	}

	/**
	 * Opens the searcher by a plain intent and checks r1 or r2; the tests pass true to search the
	 * prayers' text and false to search the translation.
	 */
	private static SahifeSearcher searcher(boolean original) throws InterruptedException {
		SahifeSearcher searcher = BookRun.open(SahifeSearcher.class, new Intent(RuntimeEnvironment.getApplication(), SahifeSearcher.class));
		((RadioButton) searcher.findViewById(original ? ResourceIds.r1 : ResourceIds.r2)).setChecked(true);
		return searcher;
	}

	@Test
	public void coverListsThePrayersAndOneShowsItsTextAndTranslation() throws Exception {
		SahifeBook book = BookRun.open(SahifeBook.class, BookRun.throughCover("sahife"));
		ListView prayers = (ListView) book.findViewById(ResourceIds.lst_main_menu);
		assertEquals(3, prayers.getAdapter().getCount());
		// Labels are one-based: the second prayer reads "2- ".
		assertTrue(BookRun.row(prayers, 1), BookRun.row(prayers, 1).startsWith("2- وَ کَانَ مِنْ دُعَائِهِ"));

		SahifeContent prayer = BookRun.open(SahifeContent.class, AppWalk.click(book, prayers, 1, 1));
		String text = ((TextView) prayer.findViewById(ResourceIds.txt_sahifeText)).getText().toString();
		assertTrue(text, text.contains("وَ الْحَمْدُ لِلَّهِ الَّذِی مَنَّ عَلَیْنَا بِمُحَمَّدٍ"));

		// The translation page shows its text in a view of the same id as the prayer's page.
		SahifeTranslate translation = BookRun.open(SahifeTranslate.class, BookRun.command(prayer, SahifeContent.translateCommand));
		String translated = ((TextView) translation.findViewById(ResourceIds.txt_sahifeText)).getText().toString();
		assertTrue(translated, translated.contains("و ستایش خدای راست که به محمد"));
	}

	@Test
	public void searchInTheTextCountsTheHitsAndColoursTheOpenedOne() throws Exception {
		SahifeBook book = BookRun.open(SahifeBook.class, BookRun.throughCover("sahife"));
		// Only the class that the menu's search command starts is checked; the searcher itself is
		// then opened by searcher(true), which builds its own intent.
		assertEquals(SahifeSearcher.class.getName(), BookRun.command(book, SahifeBook.searchCommand).getComponent().getClassName());
		SahifeSearcher searcher = searcher(true);

		BookRun.search(searcher, "الحمد");
		assertEquals("تعداد موارد یافت شده : 2", BookRun.statusText(searcher));
		ListView hits = (ListView) searcher.findViewById(ResourceIds.searchedList);
		assertEquals(2, hits.getAdapter().getCount());

		Intent opened = AppWalk.click(searcher, hits, 1, 1);
		// Clicking hit position 1 sends "pos" 2; the default 0 of getIntExtra fails the check if
		// the extra is missing.
		assertEquals(2, opened.getIntExtra("pos", 0));
		SahifeContent prayer = BookRun.open(SahifeContent.class, opened);
		// the hit's row shows the text around the word, and that text is coloured in the prayer
		String around = BookRun.row(hits, 1).substring("2- ".length());
		assertTrue(around, around.contains("الحمد"));
		// The row's text after "2- " equals the coloured part of the prayer once that part loses
		// its diacritics.
		assertEquals(around, coloured(prayer));
	}

	@Test
	public void searchInTheTranslationCountsTheHitsAndColoursTheOpenedOne() throws Exception {
		SahifeSearcher searcher = searcher(false);
		BookRun.search(searcher, "ستایش");
		// The translation search finds four hits.
		assertEquals("تعداد موارد یافت شده : 4", BookRun.statusText(searcher));
		ListView hits = (ListView) searcher.findViewById(ResourceIds.searchedList);
		assertEquals(4, hits.getAdapter().getCount());

		// A hit of the translation search opens SahifeTranslate, not SahifeContent.
		SahifeTranslate translation = BookRun.open(SahifeTranslate.class, AppWalk.click(searcher, hits, 2, 1));
		String text = ((TextView) translation.findViewById(ResourceIds.txt_sahifeText)).getText().toString();
		assertTrue(text, text.startsWith("و از دعاهای آن حضرت علیه السلام است پس از این ستایش"));
		String around = BookRun.row(hits, 2).substring("3- ".length());
		assertTrue(around, around.contains("ستایش"));
		// Here the coloured part need only begin with the row's text, where in the text search the
		// two are equal.
		assertTrue(coloured(translation), coloured(translation).startsWith(around));

		// a second search finds its hits too
		BookRun.search(searcher, "محمد");
		// The same searcher's status line is replaced by the new count, 1.
		assertEquals("تعداد موارد یافت شده : 1", BookRun.statusText(searcher));
	}

	@Test
	public void shortQueryAndNoHitShowTheirMessages() throws Exception {
		SahifeSearcher searcher = searcher(true);
		BookRun.search(searcher, "ا");
		assertEquals("عنوان مورد جستجو بايد بيشتر از يك حرف باشد.", BookRun.message(ShadowAlertDialog.getLatestAlertDialog()));

		BookRun.search(searcher, "قلمرو");
		assertEquals("موردي پيدا نشد.", BookRun.message(ShadowAlertDialog.getLatestAlertDialog()));
		// After these searches without hits the list of hits has no adapter.
		assertNull(((ListView) searcher.findViewById(ResourceIds.searchedList)).getAdapter());
	}
}
