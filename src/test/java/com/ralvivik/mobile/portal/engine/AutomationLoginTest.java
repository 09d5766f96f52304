/*
 * Logs into AutomationLoginPage against a local mobile_service.py server started with the single
 * account admin:secret, once with the right password and once with a wrong one. login opens the
 * module menu from that server and chooses the item that opens the login page. It reads the
 * captcha code from the server's output and waits until the page holds the captcha's session
 * before filling the fields and tapping enter. The tests then check the reply page, the workflow
 * variables or the toast.
 */
package com.ralvivik.mobile.portal.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ralvivik.mobile.portal.ResourceIds;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import exir.pageManager.ExirMenuPage;
import exir.pageManager.ExirMultiContentPage;
import sama.framework.misc.CommonUtils;

/**
 * AutomationLoginPage: username, md5(md5(password)+token) and the captcha go to the login server with the captcha's
 * session cookie; a right password fills the workflow variables, a wrong one shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomationLoginTest {
	private final OnlineModule run = new OnlineModule();

	@After
	public void stop() throws Exception {
		run.stopServers();
	}

	private ExirMenuPage login(String password) throws Exception {
		String server = run.startServer("mobile_service.py", "--user", "admin:secret");
		ExirMenuPage menu = run.open("http://127.0.0.1:1", server);
		final AutomationLoginPage page = run.choose(menu, "\u0648\u0631\u0648\u062f \u0628\u0647 \u0627\u062a\u0648\u0645\u0627\u0633\u06cc\u0648\u0646", AutomationLoginPage.class);
		// The server prints a line starting with captcha, and its third field is the code typed
		// into the captcha field.
		String code = run.nextLine(0, "captcha ")[2];
		// The fields are filled only once captchaUrl holds a session= value, so the login goes out
		// with the captcha's session cookie.
		run.drive("the captcha's session", new Callable<Boolean>() {
			public Boolean call() {
				return page.captchaUrl != null && page.captchaUrl.toString().startsWith("session=");
			}
		});
		((EditText) page.findViewById(ResourceIds.edit_username)).setText("admin");
		((EditText) page.findViewById(ResourceIds.edit_password)).setText(password);
		((EditText) page.findViewById(ResourceIds.edit_captcha)).setText(code);
		page.findViewById(ResourceIds.button_enter).performClick();
		return menu;
	}

	@Test
	public void rightPasswordFillsTheVariables() throws Exception {
		ExirMenuPage menu = login("secret");
		String reply = OnlineModule.screenText(run.page(ExirMultiContentPage.class));
		assertTrue(reply, reply.contains("user: admin"));
		assertTrue(reply, reply.contains("<success>1</success>"));
		// $loginPass keeps the md5 of the password alone, whereas the value sent to the server
		// also mixes in the token.
		assertEquals(CommonUtils.md5Text("secret"), OnlineModule.variable(menu, "$loginPass").getValue());
		// The cookies saved from the login reply start with the server's auth cookie.
		assertTrue(OnlineModule.variable(menu, "$loginCookies").getValue().startsWith("auth="));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		login("guess");
		run.drive("the server's message", new Callable<Boolean>() {
			public Boolean call() {
				return OnlineModule.toastShown("\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u06cc\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a.");
			}
		});
		// A wrong password must leave no ExirMultiContentPage behind, meaning the reply page never
		// opened.
		assertNull(run.last(ExirMultiContentPage.class));
	}
}
