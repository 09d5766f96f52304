package com.ralvivik.mobile.portal.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ralvivik.mobile.portal.engine.NavigationHandler;

import exir.TestModule;
import exir.flow.WorkflowEngine;
import sama.framework.app.Portlet;
import com.ralvivik.mobile.portal.AppWalk;

/** A module's "showBook" command opens the book's cover, which opens the book (or, for the Quran, runs its module). */
@RunWith(RobolectricTestRunner.class)
public class ShowBookCommandTest {

	private static Intent runShowBook(String params) throws InterruptedException {
		BookRun.startApp();
		Portlet host = Robolectric.buildActivity(Portlet.class).setup().get();
		WorkflowEngine.session = NavigationHandler.getInstance();
		WorkflowEngine engine = new TestModule().loadWorkflow("<workflow><workflowActions><action stateId=\"0\"><doCommand>"
				+ "<systemCommand commandName=\"showBook\"><outputParams>" + params + "</outputParams></systemCommand>"
				+ "</doCommand></action></workflowActions></workflow>");
		engine.enterState(0, null, "none");
		Intent cover = AppWalk.next(host, 1);
		assertNotNull("the command opens no page", cover);
		assertEquals(ShowCover.class.getName(), cover.getComponent().getClassName());
		return cover;
	}

	@Test
	public void commandOpensTheCoverAndTheCoverTheBook() throws Exception {
		Intent cover = runShowBook("<x name=\"bookName\" value=\"hafez\"/>");
		assertEquals("hafez", cover.getStringExtra("bookName"));
		ShowCover page = Robolectric.buildActivity(ShowCover.class, cover).setup().get();
		Intent book = AppWalk.next(page, 100);
		assertNotNull("the cover opens no book", book);
		assertEquals(HafezBook.class.getName(), book.getComponent().getClassName());
	}

	@Test
	public void quranCoverRunsItsModule() throws Exception {
		Intent cover = runShowBook("<x name=\"bookName\" value=\"quran\"/><x name=\"moduleId\" value=\"1\"/>");
		ShowCover page = Robolectric.buildActivity(ShowCover.class, cover).setup().get();
		Intent first = AppWalk.next(page, 100);
		assertNotNull("the Quran's module shows no page", first);
		assertTrue(first.getComponent().getClassName(), first.getComponent().getClassName().startsWith("exir.pageManager."));
	}
}
