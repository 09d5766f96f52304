/*
 * Receives the reply to the login request sent by LoginClickListener. A null buffer is treated as
 * a network failure. A reply that parses exactly to a success tag stores the results in four page
 * variables and completes the login. Any other reply is shown to the user with its error tags
 * stripped.
 */
package com.ralvivik.mobile.portal.engine;

import exir.binding.Variable;
import sama.framework.misc.Logger;
import exir.webserviceManager.UpdateCallback;

class LoginResponseHandler implements UpdateCallback {
	final AutomationLoginPage page;

	LoginResponseHandler(AutomationLoginPage page) {
		this.page = page;
	}

	@Override
	public void onResponse(Object caller, StringBuffer buffer, StringBuffer binaryValue) {
		// A null buffer means the request did not complete; the handler re-enables the button and
		// clears the pending flag so the user can retry.
		if (buffer == null) {
			page.submitButton.setEnabled(true);
			page.loginPending = false;
			page.hideWaitDialog();
			page.activity.finish();
			page.showMessage("بروز خطا در اتصال به شبکه");
			return;
		}
		String bufferStr = buffer.toString();
		String message = page.parseResponse(bufferStr);
		// The match must be exact, so any extra text around the tag falls through to the error
		// branch.
		if (message.compareTo("<success>1</success>") == 0) {
			// store the login results in the page's variables
			Variable var = page.resolver.getVariables().get(page.binaryVariable);
			if (var != null) {
				var.setValue(binaryValue.toString());
			} else {
				Logger.log("variable not available : " + page.binaryVariable);
			}

			var = page.resolver.getVariables().get(page.responseVariable);
			if (var != null) {
				var.setValue(buffer.toString());
			} else {
				Logger.log("variable not available : " + page.responseVariable);
			}

			var = page.resolver.getVariables().get(page.usernameVariable);
			if (var != null) {
				var.setValue(page.username.toString());
			} else {
				Logger.log("variable not available : " + page.usernameVariable);
			}

			var = page.resolver.getVariables().get(page.passwordVariable);
			if (var != null) {
				// Stores the single hash, not the plain password.
				var.setValue(page.encodedPassword);
			} else {
				Logger.log("variable not available : " + page.passwordVariable);
			}


			page.activity.finish();
			page.finishLogin();
		} else {
			page.loginPending = false;
			page.activity.finish();
			page.hideWaitDialog();
			// For example "<error>Bad captcha</error>" becomes "Bad captcha".
			message = message.replace("<error>", "");
			message = message.replace("</error>", "");

			page.showMessage(message);
		}
	}
}
