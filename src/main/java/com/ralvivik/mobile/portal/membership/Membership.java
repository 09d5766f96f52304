package com.ralvivik.mobile.portal.membership;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.utils.SmsReceiver;

import sama.framework.app.Portlet;

/**
 * Membership by SMS: after the user agrees, the membership request goes to the membership number and the page waits;
 * the account becomes active only when SmsReceiver gets the server's reply "<tokenKey>,<phone>".
 * This one is shown at start-up, so the first page opens after the reply.
 */
public class Membership extends Portlet implements DialogInterface.OnClickListener {
	protected TextView contentView;
	protected View waitView;

	protected int getLayout() {
		return ResourceLayouts.membership;
	}

	protected void register() {
		SmsReceiver.membership = this;
		SmsReceiver.launchFirstPage = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());
		setTitle("\u0639\u0636\u0648\u06cc\u062a");
		contentView = (TextView) findViewById(ResourceIds.membership_textcontent);
		waitView = findViewById(ResourceIds.member_wait);
		waitView.setVisibility(View.GONE);
		AppConfig config = AppConfig.getInstance();
		String description = config.homeUrl;
		contentView.setText(description == null || description.length() == 0
				? "\u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0646\u06cc\u0627\u0632 \u0628\u0647 \u0639\u0636\u0648\u06cc\u062a \u062f\u0627\u0631\u062f."
				: description);

		new AlertDialog.Builder(this)
				.setMessage("\u0628\u0631\u0627\u06cc \u0639\u0636\u0648\u06cc\u062a \u067e\u06cc\u0627\u0645\u06a9 \u0627\u0631\u0633\u0627\u0644 \u0634\u0648\u062f\u061f")
				.setPositiveButton("\u062a\u0627\u06cc\u06cc\u062f", this)
				.setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", this)
				.setCancelable(false)
				.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			sendRequest();
		} else {
			finish();
		}
	}

	// sends the membership request and waits for the server's reply
	protected void sendRequest() {
		AppConfig config = AppConfig.getInstance();
		// without the numbers no request can be sent, nor its reply recognised
		if (config.appKey == null || config.appKey.length() == 0 || config.serviceUrl == null || config.serviceUrl.length() == 0) {
			showToast("شماره عضویت تعریف نشده است");
			finish();
			return;
		}
		register();
		SmsReceiver.senderNumber = config.serviceUrl;
		String code = config.appTitle;
		try {
			SmsManager.getDefault().sendTextMessage(config.appKey, null,
					code == null || code.length() == 0 ? "\u0639\u0636\u0648\u06cc\u062a" : code, null, null);
			waitView.setVisibility(View.VISIBLE);
			contentView.setText("\u062f\u0631 \u0627\u0646\u062a\u0638\u0627\u0631 \u067e\u0627\u0633\u062e \u0633\u0631\u0648\u0631 ...");
		} catch (Exception e) {
			e.printStackTrace();
			showToast("\u0627\u0631\u0633\u0627\u0644 \u067e\u06cc\u0627\u0645\u06a9 \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f");
		}
	}

	// the server has answered; SmsReceiver decides whether the membership is active
	public void onResultReceived() {
		runOnUiThread(new Runnable() {
			public void run() {
				waitView.setVisibility(View.GONE);
			}
		});
	}
}
