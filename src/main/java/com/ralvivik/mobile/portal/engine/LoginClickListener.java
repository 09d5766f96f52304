/*
 * Handles a press of the login button on an AutomationLoginPage. When the page has a captcha URL,
 * it checks the captcha, the username and whether a login is already running, then sends a GET
 * login request whose reply goes to the page's callback. With no captcha URL, a standalone page
 * finishes login at once, and any other page shows an error.
 */
package com.ralvivik.mobile.portal.engine;

import android.view.View;

import exir.webserviceManager.WebServiceRequest;

import sama.framework.misc.CommonUtils;

class LoginClickListener implements View.OnClickListener {
	final AutomationLoginPage page;

	LoginClickListener(AutomationLoginPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		if (page.captchaUrl != null && page.captchaUrl.length() > 0) {
			// The password is hashed once, then hashed again together with the server token, so
			// only the salted hash is sent; the single hash stays on the page for
			// LoginResponseHandler.
			page.encodedPassword = CommonUtils.md5Text(page.passwordField.getText().toString());
			page.encodedPasswordToken = CommonUtils.md5Text(page.encodedPassword + page.token);
			String captcha = page.captchaField.getText().toString();

			if (captcha.length() <= 0) {
				page.showMessage(" کد امنیتی نامعتبر است، نتیجه عبارت محاسباتی را وارد نمایید.");
				return;
			}

			page.username = page.usernameField.getText();
			if (page.username.length() <= 0) {
				page.showMessage("\u0644\u0637\u0641\u0627 \u0646\u0627\u0645 \u0643\u0627\u0631\u0628\u0631 \u0648 \u0643\u0644\u0645\u0647 \u0631\u0645\u0632 \u0645\u0646\u0627\u0633\u0628 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u064a\u064a\u062f.");
				return;
			}

			// a login request is already running
			if (page.loginPending) {
				page.showMessage("لطفا منتظر باشید");
				return;
			}
			// Set before the request goes out, so further clicks get the wait message until the
			// response handler clears it.
			page.loginPending = true;
			page.showWaitDialog();
			String requestQuery = "action=login" + "&module=Login" + "&pass=" + page.encodedPasswordToken + "&captcha=" + captcha + "&token="
					+ page.token + "&username=" + page.username + "&outputType=" + "xml";
			new WebServiceRequest(page.requestCode, requestQuery, page.createCallback(), WebServiceRequest.METHOD_GET, "", false, page.captchaUrl.toString()).execute();
		} else if (page.isStandalone()) {
			if (page.activity != null) {
				page.activity.finish();
			}
			page.finishLogin();
		} else {
			page.showMessage("فرم دریافتی نا معتبر است دوباره سعی کنید");
		}
	}

}
