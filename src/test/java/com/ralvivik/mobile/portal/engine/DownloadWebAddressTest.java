/*
 * Chooses the download option, reads the saved file's path from the page text, and checks that
 * file's contents on disk. It also checks that a ProgressDialog was among the dialogs shown while
 * the download ran. Each test starts its own script, and stopServers ends it afterwards.
 */
package com.ralvivik.mobile.portal.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import exir.pageManager.ExirMenuPage;
import exir.pageManager.ExirMultiContentPage;

/** downloadWebAddress (FileDownloader): the file the server made is saved under its attachment name, with a progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class DownloadWebAddressTest {
	private final OnlineModule run = new OnlineModule();

	@After
	public void stop() throws Exception {
		run.stopServers();
	}

	@Test
	public void fileIsSavedAndItsPathShown() throws Exception {
		ExirMenuPage menu = run.open(run.startServer("web_echo.py"), "http://127.0.0.1:1");
		String page = OnlineModule.screenText(run.choose(menu, "downloadWebAddress", ExirMultiContentPage.class));
		// Takes the text after "downloaded to " (14 characters) up to the end of that line. For
		// "downloaded to /x/online/news.txt\nok" the path is "/x/online/news.txt". If the marker
		// is missing, indexOf gives -1, the substring starts at 13, and the endsWith check fails
		// with the path as its message.
		String path = page.substring(page.indexOf("downloaded to ") + 14).trim().split("\n")[0];
		assertTrue(path, path.endsWith("/online/news.txt"));
		assertEquals("line 1 of news.txt\nline 2 of news.txt\nline 3 of news.txt\n",
				new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		boolean progress = false;
		// The loop ORs over every shown dialog, so one ProgressDialog among others is enough.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			progress |= d instanceof ProgressDialog;
		}
		assertTrue("no progress dialog", progress);
	}
}
