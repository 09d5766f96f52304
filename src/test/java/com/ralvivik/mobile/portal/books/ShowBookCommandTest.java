/*
 * Follows the books module from its menu into a book's cover page and on to the next page,
 * checking each page's target class. openItem takes the intent an item fires and insists it
 * targets ShowCover. Each test builds the cover from that intent, advances it with AppWalk.next
 * and checks where it leads: the first item reaches HafezBook, while the quran item reaches a sura
 * menu whose chosen sura shows its verses.
 */
package com.ralvivik.mobile.portal.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import exir.pageManager.ExirMenuPage;
import com.ralvivik.mobile.portal.AppWalk;

/** The books module's items (service 4) open the book's cover, which opens the book (or, for the Quran, runs the Quran module). */
@RunWith(RobolectricTestRunner.class)
public class ShowBookCommandTest {

	/**
	 * Fails the test unless the item at position fires an intent aimed at ShowCover; the same
	 * intent later builds the cover page, so its bookName extra reaches the cover.
	 */
	private static Intent openItem(int position) {
		ExirMenuPage menu = AppWalk.module(3, 4);
		Intent cover = AppWalk.option(menu, position);
		assertNotNull("the item opens no page", cover);
		assertEquals(ShowCover.class.getName(), cover.getComponent().getClassName());
		return cover;
	}

	@Test
	public void commandOpensTheCoverAndTheCoverTheBook() throws Exception {
		Intent cover = openItem(0);
		assertEquals("hafez", cover.getStringExtra("bookName"));
		ShowCover page = Robolectric.buildActivity(ShowCover.class, cover).setup().get();
		// The cover built from item 0, whose bookName is hafez, must start an intent for
		// HafezBook.
		Intent book = AppWalk.next(page, 100);
		assertNotNull("the cover opens no book", book);
		assertEquals(HafezBook.class.getName(), book.getComponent().getClassName());
	}

	@Test
	public void quranCoverRunsTheQuranModuleAndASuraShowsItsVerses() throws Exception {
		Intent cover = openItem(3);
		assertEquals("quran", cover.getStringExtra("bookName"));
		ShowCover page = Robolectric.buildActivity(ShowCover.class, cover).setup().get();
		// For the quran cover the next intent must open an ExirMenuPage. All its texts are joined
		// into one string so that a failing check prints the whole list.
		ExirMenuPage suras = AppWalk.open(ExirMenuPage.class, AppWalk.next(page, 100));
		String list = String.join("\n", AppWalk.allTexts(suras.getWindow().getDecorView()));
		assertTrue(list, list.contains("1. الفاتحة") && list.contains("112. الإخلاص"));

		// Option 1 of the sura list must show the sura's name together with its first verse,
		// numbered (1).
		String text = String.join("\n", AppWalk.shown(AppWalk.choose(suras, 1)));
		assertTrue(text, text.contains("الإخلاص") && text.contains("قُلۡ هُوَ ٱللَّهُ أَحَدٌ (1)"));
	}
}
