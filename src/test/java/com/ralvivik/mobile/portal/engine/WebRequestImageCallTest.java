package com.ralvivik.mobile.portal.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import exir.pageManager.ExirMenuPage;
import exir.pageManager.ExirMultiContentPage;

/** webRequestImageCall: the picture the server drew from the request's parameters is kept in the result variable. */
@RunWith(RobolectricTestRunner.class)
public class WebRequestImageCallTest {
	private final OnlineModule run = new OnlineModule();

	@After
	public void stop() throws Exception {
		run.stopServers();
	}

	@Test
	public void imageBytesGoToTheVariable() throws Exception {
		ExirMenuPage menu = run.open(run.startServer("web_echo.py"), "http://127.0.0.1:1");
		String page = OnlineModule.screenText(run.choose(menu, "webRequestImageCall", ExirMultiContentPage.class));
		assertTrue(page, page.contains("GET /image"));
		byte[] png = (byte[]) OnlineModule.variable(menu, "$image").getObjectValue();
		assertEquals((byte) 0x89, png[0]);
		assertEquals("PNG", new String(png, 1, 3, "ASCII"));
		// IHDR: the width and height asked for (w=48, h=24)
		assertEquals(48, ByteBuffer.wrap(png, 16, 4).getInt());
		assertEquals(24, ByteBuffer.wrap(png, 20, 4).getInt());
	}
}
