package com.ralvivik.mobile.portal.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.telephony.SmsManager;

import com.ralvivik.mobile.portal.AppWalk;
import com.ralvivik.mobile.portal.membership.Membership2;
import com.ralvivik.mobile.portal.utils.SmsReceiver;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import exir.pageManager.ExirMenuPage;

/**
 * The portal's web service is for members (s/s1.bin membershipRequired): on a new install it asks for membership
 * (Membership2), which sends the request by SMS to the shipped number and waits. Nothing answers it but this test,
 * and SmsReceiver takes the reply from the server's number alone.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
	private final OnlineModule run = new OnlineModule();

	@Before
	public void newInstall() throws Exception {
		// the app's settings are held for the whole run: a new install reads them again from its shipped files
		Field instance = AppConfig.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// With the held instance cleared, getInstance builds the settings again from the shipped
		// files.
		instance.set(null, null);
	}

	@After
	public void stop() throws Exception {
		run.stopServers();
	}

	@Test
	public void registersBySmsAndOnlyTheServersReplyActivates() throws Exception {
		String server = run.startServer("mobile_service.py");
		ExirMenuPage menu = run.open("http://127.0.0.1:1", server);
		AppConfig config = AppConfig.getInstance();

		Membership2 page = run.choose(menu, "\u0648\u0628 \u0633\u0631\u0648\u06cc\u0633 \u067e\u0631\u062a\u0627\u0644", Membership2.class);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no question before the SMS", ask);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The SMS is sent only after the positive button, so the test waits until the shadow
		// records it.
		run.drive("the SMS", () -> sms.getLastSentTextMessageParams() != null);
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		assertEquals(AppWalk.SMS_SERVER, sent.getDestinationAddress());

		// another sender's reply is refused
		AppWalk.sms("9121111111", "TOKEN1,09121234567");
		// The refused reply leaves the account inactive and the membership page open.
		assertFalse(config.testAccount);
		assertFalse(page.isFinishing());

		// the server's reply activates the account, the page closes and the service goes on to its captcha
		AppWalk.member();
		// Activation takes both values from the reply: the token before the comma and the phone
		// number after it.
		assertTrue(config.testAccount);
		assertEquals("09121234567", config.testPhone);
		assertEquals("TOKEN1", config.tokenKey);
		assertTrue(page.isFinishing());
		// After activation SmsReceiver no longer holds the page.
		assertEquals(null, SmsReceiver.membership2);
		// Now that the app is a member, choosing the service again opens its captcha instead of
		// Membership2.
		run.choose(menu, "\u0648\u0628 \u0633\u0631\u0648\u06cc\u0633 \u067e\u0631\u062a\u0627\u0644", CaptchaPage.class);
	}
}
