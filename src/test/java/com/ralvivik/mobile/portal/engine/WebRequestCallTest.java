package com.ralvivik.mobile.portal.engine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import exir.pageManager.ExirMenuPage;
import exir.pageManager.ExirMultiContentPage;
import exir.webserviceManager.ExirWebServiceWaitPage;

/** webRequestCall: a GET with parameters, then a POST that sends the GET's cookie; each reply is shown on its page. */
@RunWith(RobolectricTestRunner.class)
public class WebRequestCallTest {
	private final OnlineModule run = new OnlineModule();

	@After
	public void stop() throws Exception {
		run.stopServers();
	}

	@Test
	public void getAndPostAreAnsweredFromWhatWasSent() throws Exception {
		ExirMenuPage menu = run.open(run.startServer("web_echo.py"), "http://127.0.0.1:1");
		ExirMultiContentPage page = run.choose(menu, "GET", ExirMultiContentPage.class);
		// last searches every page started so far, so the wait page passes even if it has already
		// closed.
		assertNotNull("no wait page while the server answers", run.last(ExirWebServiceWaitPage.class));
		String get = OnlineModule.screenText(page);
		assertTrue(get, get.contains("<echo method=\"GET\"><param name=\"name\">exir</param>"));
		assertTrue(get, get.contains("cookie: visit=1"));

		// back to the menu (state 0)
		page.executeCommand(2);
		// page also accepts the menu that was already opened and returns the newest one.
		menu = run.page(ExirMenuPage.class);
		// Counted before the POST, so the next assertion proves the POST opened new pages and did
		// not reuse the GET's page.
		int opened = run.started.size();
		String post = OnlineModule.screenText(run.choose(menu, "POST", ExirMultiContentPage.class));
		assertTrue(run.started.size() > opened);
		assertTrue(post, post.contains("<echo method=\"POST\"><param name=\"city\">Mashhad</param><param name=\"count\">3</param>"));
		// the cookie of the GET went with the POST, and the server counted the visit
		assertTrue(post, post.contains("<cookie>visit=1</cookie>"));
		// The server's visit counter went from 1 after the GET to 2.
		assertTrue(post, post.contains("cookie: visit=2"));
	}
}
