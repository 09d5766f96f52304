package com.ralvivik.mobile.portal.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;

import com.ralvivik.mobile.portal.membership.Membership2;
import com.ralvivik.mobile.portal.utils.SmsReceiver;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import exir.pageManager.ExirMenuPage;

/**
 * A members-only service (config membershipRequired) on an account that is not active: the portal's web service asks
 * for membership (Membership2), which sends the request by SMS to the configured number and waits. The SMS server's
 * stand-in never answers: only this test delivers the reply, and SmsReceiver takes it from the server's number alone.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
	private static final String SERVER_NUMBER = "30001234";
	private final OnlineModule run = new OnlineModule();
	private AppConfig config;
	private boolean required;
	private boolean active;
	private String appKey;
	private String serviceUrl;
	private String phone;
	private String token;
	private String sender;

	@After
	public void restore() throws Exception {
		run.stopServers();
		if (config != null) {
			config.membershipRequired = required;
			config.testAccount = active;
			config.appKey = appKey;
			config.serviceUrl = serviceUrl;
			config.testPhone = phone;
			config.tokenKey = token;
			SmsReceiver.senderNumber = sender;
		}
	}

	// an SMS-DELIVER PDU (3GPP TS 23.040) from the number, in the GSM 7-bit alphabet
	private static byte[] pdu(String from, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00); // no service centre address
		out.write(0x04); // SMS-DELIVER
		out.write(from.length());
		out.write(0x81); // unknown numbering plan
		for (int i = 0; i < from.length(); i += 2) {
			int lo = from.charAt(i) - '0';
			int hi = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
			out.write((hi << 4) | lo);
		}
		out.write(0x00); // protocol
		out.write(0x00); // GSM 7-bit
		for (int i = 0; i < 7; i++) {
			out.write(0x00); // time stamp
		}
		out.write(text.length());
		int bits = 0;
		int value = 0;
		for (int i = 0; i < text.length(); i++) {
			value |= (text.charAt(i) & 0x7F) << bits;
			bits += 7;
			while (bits >= 8) {
				out.write(value & 0xFF);
				value >>= 8;
				bits -= 8;
			}
		}
		if (bits > 0) {
			out.write(value & 0xFF);
		}
		return out.toByteArray();
	}

	private void deliver(String from, String text) throws Exception {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { pdu(from, text) });
		sms.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(sms, null);
		run.drive("the broadcast", () -> true);
	}

	@Test
	public void registersBySmsAndOnlyTheServersReplyActivates() throws Exception {
		String server = run.startServer("mobile_service.py");
		ExirMenuPage menu = run.open("http://127.0.0.1:1", server);
		config = AppConfig.getInstance();
		required = config.membershipRequired;
		active = config.testAccount;
		appKey = config.appKey;
		serviceUrl = config.serviceUrl;
		phone = config.testPhone;
		token = config.tokenKey;
		sender = SmsReceiver.senderNumber;
		config.membershipRequired = true;
		config.testAccount = false;
		config.appKey = SERVER_NUMBER;
		config.serviceUrl = SERVER_NUMBER;

		Membership2 page = run.choose(menu, "\u0648\u0628 \u0633\u0631\u0648\u06cc\u0633 \u067e\u0631\u062a\u0627\u0644", Membership2.class);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no question before the SMS", ask);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		run.drive("the SMS", () -> sms.getLastSentTextMessageParams() != null);
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		assertEquals(SERVER_NUMBER, sent.getDestinationAddress());

		// another sender's reply is refused
		deliver("9121111111", "TOKEN1,09121234567");
		assertFalse(config.testAccount);
		assertFalse(page.isFinishing());

		// the server's reply activates the account, the page closes and the service goes on to its captcha
		deliver(SERVER_NUMBER, "TOKEN1,09121234567");
		assertTrue(config.testAccount);
		assertEquals("09121234567", config.testPhone);
		assertEquals("TOKEN1", config.tokenKey);
		assertTrue(page.isFinishing());
		assertEquals(null, SmsReceiver.membership2);
		run.choose(menu, "\u0648\u0628 \u0633\u0631\u0648\u06cc\u0633 \u067e\u0631\u062a\u0627\u0644", CaptchaPage.class);
	}
}
