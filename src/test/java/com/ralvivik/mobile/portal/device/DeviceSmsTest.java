/*
 * Checks SMS in both directions. Outgoing, the SMS option sends through the default SmsManager,
 * and the test replays the sent and delivery PendingIntents as ordered broadcasts to see the toast
 * each report shows. Incoming, it checks which manifest receiver takes each SMS action. It also
 * checks that a malformed reply from the membership number leaves tokenKey unchanged and shows a
 * failure toast, and that another sender's SMS still reaches a later receiver.
 */
package com.ralvivik.mobile.portal.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.utils.SMSCommunication;
import com.ralvivik.mobile.portal.utils.SmsReceiver;
import com.ralvivik.mobile.portal.AppWalk;

/** SMS out (the SMSSend system command of service 3, with the phone's sent and delivered reports) and SMS in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSmsTest {

	@Test
	public void smsSendSendsAndShowsTheSentAndDeliveredReports() {
		Activity results = AppWalk.open(AppWalk.option(DeviceRun.moduleMenu(), DeviceRun.SMS));
		assertTrue(String.join("\n", AppWalk.shown(results)).contains("پیامک به 09121234567 فرستاده شد."));
		// The shadow records the last text sent, so its address and body can be checked without a
		// radio.
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("09121234567", sent.getDestinationAddress());
		assertEquals("سلام از ابزار گوشی", sent.getText());
		Application app = RuntimeEnvironment.getApplication();
		// the phone's reports: the PendingIntents of the command, sent back with the result code
		app.sendOrderedBroadcast(shadowOf(sent.getSentIntent()).getSavedIntent(), null, null, null, Activity.RESULT_OK, null, null);
		AppWalk.idle();
		assertEquals("پيام ارسال شد", ShadowToast.getTextOfLatestToast());
		app.sendOrderedBroadcast(shadowOf(sent.getDeliveryIntent()).getSavedIntent(), null, null, null, Activity.RESULT_OK, null, null);
		AppWalk.idle();
		assertEquals("پيام تحويل داده شد", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void incomingSmsReachesTheReceiversOfTheManifest() {
		AppWalk.start();
		Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
		Intent data = new Intent("android.intent.action.DATA_SMS_RECEIVED", Uri.parse("sms://localhost:3764"));
		// Each action must resolve to exactly one receiver in the package: SMS_RECEIVED to
		// SmsReceiver, and DATA_SMS_RECEIVED on port 3764 to SMSCommunication.
		assertEquals(SmsReceiver.class.getName(), receiverOf(received));
		assertEquals(SMSCommunication.class.getName(), receiverOf(data));

		// a reply of the membership server that is not "<token>,<09... phone>": no account is registered
		String token = AppConfig.getInstance().tokenKey;
		AppWalk.sms(SmsReceiver.senderNumber, "خطا");
		assertEquals("عمليات عضويت انجام نشد لطفا بعدا تلاش نماييد.", ShadowToast.getTextOfLatestToast());
		// The token read before the reply must be unchanged, showing that the bad reply registered
		// nothing.
		assertEquals(token, AppConfig.getInstance().tokenKey);

		// another sender's SMS goes on to the receivers after the app's
		final boolean[] passed = { false };
		IntentFilter after = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// With priority 0 this receiver sees the broadcast after any higher-priority receiver, so
		// passed stays false if an earlier receiver aborts it.
		after.setPriority(0);
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				passed[0] = true;
			}
		}, after);
		AppWalk.sms("9121111111", "سلام");
		assertTrue(passed[0]);
	}

	/**
	 * Returns the class name of the one receiver the package manager finds for the intent. Zero or
	 * several receivers fail the test, and the message lists their names.
	 */
	private static String receiverOf(Intent intent) {
		List<String> names = new ArrayList<>();
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(intent, 0)) {
			names.add(info.activityInfo.name);
		}
		assertEquals(names.toString(), 1, names.size());
		return names.get(0);
	}
}
