/*
 * Checks Nahj al-Balagha: the cover opens an expandable list of sections whose rows are maps with
 * a "title", a click on a part starts the same NahjBook with "section" and "part" extras, and the
 * content search lists its hits and opens the part of one.
 */
package com.ralvivik.mobile.portal.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.AppWalk;

/** Nahj al-Balagha: the cover opens its sermons, letters and sayings, a part shows its text, the search finds and opens parts. */
@RunWith(RobolectricTestRunner.class)
public class NahjBookTest {

	/**
	 * Group and child rows of the expandable adapter are maps; only their "title" entry is
	 * checked.
	 */
	private static String title(Object row) {
		return ((Map<?, ?>) row).get("title").toString();
	}

	@Test
	public void coverListsTheSectionsAndAPartShowsItsText() throws Exception {
		NahjBook book = BookRun.open(NahjBook.class, BookRun.throughCover("nahj"));
		ExpandableListView list = (ExpandableListView) book.findViewById(ResourceIds.expandableListView_nahj);
		ExpandableListAdapter parts = list.getExpandableListAdapter();
		assertEquals(3, parts.getGroupCount());
		assertEquals("حکمت\u200cها", title(parts.getGroup(2)));
		assertEquals(5, parts.getChildrenCount(2));
		// Child titles are one-based: child 2 of section 2 is "حکمت 3".
		assertEquals("حکمت 3", title(parts.getChild(2, 2)));

		// The group must be expanded before the click, or flat position 5 would not exist: groups
		// 0 to 2 take flat positions 0 to 2 and the five children of group 2 take 3 to 7, so child
		// 2 is at 5.
		list.expandGroup(2);
		// flat positions: the three sections, then the sayings under the last one
		int saying3 = 3 + 2;
		list.performItemClick(list.getAdapter().getView(saying3, null, list), saying3, 0);
		// The click only starts an activity; the shadow hands back the intent it started.
		Intent opened = shadowOf(book).getNextStartedActivity();
		// Section is read with default -1 so that a missing extra is not taken for section 0; the
		// part is one-based, 3 for child 2.
		assertEquals(2, opened.getIntExtra("section", -1));
		assertEquals(3, opened.getIntExtra("part", 0));
		NahjBook part = BookRun.open(NahjBook.class, opened);
		String text = ((TextView) part.findViewById(ResourceIds.txt_nahjText)).getText().toString();
		// Only the start and end of the saying are checked; the whole text is the failure message.
		assertTrue(text, text.startsWith("الْبُخْلُ عَارٌ") && text.endsWith("غَرِیبٌ فِی بَلْدَتِهِ."));
	}

	@Test
	public void searchListsTheHitsAndOpensThePartOfOne() throws Exception {
		NahjBook book = BookRun.open(NahjBook.class, BookRun.throughCover("nahj"));
		NahjContentSearcher searcher = BookRun.open(NahjContentSearcher.class, BookRun.command(book, NahjBook.searchCommand));

		BookRun.search(searcher, "كمال");
		ListView hits = (ListView) searcher.findViewById(ResourceIds.searchedList);
		// Four hits; the fourth is numbered "4- " and holds the phrase.
		assertEquals(4, hits.getAdapter().getCount());
		assertTrue(BookRun.row(hits, 3), BookRun.row(hits, 3).startsWith("4- ") && BookRun.row(hits, 3).contains("کمال الإخلاص"));

		Intent opened = AppWalk.click(searcher, hits, 3, 1);
		// The fourth hit lies in the first section, as its part 1.
		assertEquals(0, opened.getIntExtra("section", -1));
		assertEquals(1, opened.getIntExtra("part", 0));
		NahjBook part = BookRun.open(NahjBook.class, opened);
		assertTrue(((TextView) part.findViewById(ResourceIds.txt_nahjText)).getText().toString().startsWith("الْحَمْدُ لِلَّهِ الَّذِی"));
	}

	@Test
	public void shortQueryAndNoHitShowTheirMessages() throws Exception {
		NahjContentSearcher searcher = BookRun.open(NahjContentSearcher.class, new Intent(RuntimeEnvironment.getApplication(), NahjContentSearcher.class));
		BookRun.search(searcher, "ا");
		assertEquals("عنوان مورد جستجو بايد بيشتر از يك حرف باشد.", BookRun.message(ShadowAlertDialog.getLatestAlertDialog()));

		BookRun.search(searcher, "قلمرو");
		assertEquals("موردي پيدا نشد.", BookRun.message(ShadowAlertDialog.getLatestAlertDialog()));
		// After a search without hits the list still has no adapter.
		assertNull(((ListView) searcher.findViewById(ResourceIds.searchedList)).getAdapter());
	}
}
