/*
 * Chooses the SOAP option and checks the page text for the server's echo of the body values, the
 * header and the SOAPAction the request carried. Each assertion passes the whole reply as its
 * message, so a failure shows what the page did show.
 */
package com.ralvivik.mobile.portal.engine;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import exir.pageManager.ExirMenuPage;
import exir.pageManager.ExirMultiContentPage;

/** webServiceCall (WebServiceRequest2): a SOAP 1.1 envelope with a header and a custom tag; the reply echoes them. */
@RunWith(RobolectricTestRunner.class)
public class SoapCallTest {
	private final OnlineModule run = new OnlineModule();

	@After
	public void stop() throws Exception {
		run.stopServers();
	}

	@Test
	public void envelopeReachesTheServerAndTheReplyIsShown() throws Exception {
		// open writes the started script's address to onlineWebServer and the second address to
		// onlineMobileServer, then enters the module.
		ExirMenuPage menu = run.open(run.startServer("web_echo.py"), "http://127.0.0.1:1");
		String reply = OnlineModule.screenText(run.choose(menu, "SOAP", ExirMultiContentPage.class));
		assertTrue(reply, reply.contains("<AddResponse xmlns=\"http://tempuri.org/\"><AddResult>a=2;b=3;point=x=10;y=20</AddResult>"));
		assertTrue(reply, reply.contains("<Headers>Auth=user=guest</Headers>"));
		assertTrue(reply, reply.contains("<SOAPAction>http://tempuri.org/Add</SOAPAction>"));
	}
}
