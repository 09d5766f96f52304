/*
 * Opens the online module with the web_echo.py script as its web server and chooses the data
 * source option. It then reads the texts of the list page's list and the module's $rowCount
 * variable. OnlineModule starts the script and drives the app until the list shows, and
 * stopServers ends the python process after each test.
 */
package com.ralvivik.mobile.portal.engine;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import exir.pageManager.ExirListviewPage;
import exir.pageManager.ExirMenuPage;
import com.ralvivik.mobile.portal.AppWalk;

/** datasourceFromWebServiceCall: the rows of the server's XML table fill the data source shown on the list page. */
@RunWith(RobolectricTestRunner.class)
public class DatasourceFromWebServiceCallTest {
	/**
	 * JUnit makes a new test instance for each test method, so the server list and the started
	 * pages never carry over between tests.
	 */
	private final OnlineModule run = new OnlineModule();

	@After
	public void stop() throws Exception {
		run.stopServers();
	}

	@Test
	public void xmlRowsBecomeListRows() throws Exception {
		ExirMenuPage menu = run.open(run.startServer("web_echo.py"), "http://127.0.0.1:1");
		ExirListviewPage list = run.choose(menu, "datasourceFromWebServiceCall", ExirListviewPage.class);
		// listWith keeps driving the app until a list on the page shows "row 1", so the rows are
		// read only once the reply is bound. The copy gives a list that removeAll can change.
		List<String> rows = new ArrayList<String>(AppWalk.allTexts(run.listWith(list, "row 1")));
		// removeAll drops every empty string that allTexts returned, not only the first, so only
		// the captions are compared, in order.
		rows.removeAll(Arrays.asList(""));
		assertEquals(Arrays.asList("row 1", "row 2", "row 3", "row 4"), rows);
		assertEquals("4", OnlineModule.variable(menu, "$rowCount").getValue());
	}
}
