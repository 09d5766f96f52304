package com.ralvivik.mobile.portal.engine;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ralvivik.mobile.portal.AppWalk;
import com.ralvivik.mobile.portal.ResourceIds;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import exir.pageManager.ExirMenuPage;
import exir.pageManager.ExirMultiContentPage;

/**
 * The portal's web service (systemCommand webServiceCall: NavigationHandler, CaptchaWebService) for a member (the
 * membership server's reply delivered): the server's captcha is shown; the typed code goes with the call; a right code
 * gets a licence with which the call is sent again and answered, a wrong one the security-code error.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptchaTest {
	static final String SECURITY_CODE_ERROR = "\u06a9\u062f \u0627\u0645\u0646\u064a\u062a\u064a \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a. \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u064a\u064a\u062f.";
	private final OnlineModule run = new OnlineModule();

	@After
	public void stop() throws Exception {
		run.stopServers();
	}

	private CaptchaPage captcha(String typed) throws Exception {
		String server = run.startServer("mobile_service.py");
		ExirMenuPage menu = run.open("http://127.0.0.1:1", server);
		// Delivers the membership reply first, so the service goes to its captcha instead of the
		// membership page.
		AppWalk.member();
		CaptchaPage page = run.choose(menu, "\u0648\u0628 \u0633\u0631\u0648\u06cc\u0633 \u067e\u0631\u062a\u0627\u0644", CaptchaPage.class);
		// With null the server's own code is typed; otherwise typed is put in front of it, so "9"
		// plus the code never matches.
		String code = run.nextLine(0, "captcha ")[2];
		((EditText) page.findViewById(ResourceIds.edit_captcha)).setText(typed == null ? code : typed + code);
		page.findViewById(ResourceIds.button_enter).performClick();
		return page;
	}

	@Test
	public void rightCodeGetsTheLicenceAndTheAnswer() throws Exception {
		captcha(null);
		// The second field of the server's next "licence " line is the licence it granted.
		String licence = run.nextLine(0, "licence ")[1];
		String reply = OnlineModule.screenText(run.page(ExirMultiContentPage.class));
		// The answer shows only after the call has been sent again with the licence.
		assertTrue(reply, reply.contains("<GetWeatherResult>city=Mashhad;count=3</GetWeatherResult><ErrorMessage />"));
		assertTrue(licence.equals(AppConfig.getInstance().lastError));
	}

	@Test
	public void wrongCodeShowsTheSecurityCodeError() throws Exception {
		captcha("9");
		run.drive("the security-code error", new Callable<Boolean>() {
			public Boolean call() {
				return OnlineModule.toastShown(SECURITY_CODE_ERROR);
			}
		});
		assertNull(run.last(ExirMultiContentPage.class));
	}
}
