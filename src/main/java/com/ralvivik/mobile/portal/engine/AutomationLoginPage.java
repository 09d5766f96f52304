/*
 * A login screen driven by a workflow. It takes its command executor from the object registry,
 * reads the url, token, signal and variable-name extras from the intent, loads a captcha image and
 * attaches a click listener to the submit button. The reply handler from createCallback can use
 * parseResponse, the wait dialog helpers and finishLogin, which fires the stored signal.
 */
package com.ralvivik.mobile.portal.engine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;

import exir.command.CommandExecutor;
import exir.webserviceManager.UpdateCallback;
import exir.webserviceManager.WebServiceRequest;
import sama.framework.app.Portlet;
import utils.registry.ObjectRegistry;

// username/password/captcha login to an office-automation server; the results go to workflow variables
public class AutomationLoginPage extends Portlet implements UpdateCallback {
	/**
	 * Holds the cookies of the captcha reply, or the captcha image URL when none came back. It
	 * stays empty until that reply arrives.
	 */
	CharSequence captchaUrl = "";
	String encodedPassword;
	String encodedPasswordToken;
	String token;
	EditText passwordField;
	EditText captchaField;
	EditText usernameField;
	CharSequence username;
	boolean loginPending;
	String requestCode;
	Activity activity;
	Button submitButton;
	StubPage resolver;
	String binaryVariable;
	String responseVariable;
	String usernameVariable;
	String passwordVariable;
	private CommandExecutor executor;
	private String signal;
	private ImageView captchaImage;
	private ProgressDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		executor = (CommandExecutor) ObjectRegistry.getInstance().take(getIntent().getIntExtra("commandRunner", 0));
		// Without the executor there are no variables or page host to work with. The app is
		// restarted and the rest of the setup is skipped.
		if (executor == null) {
			restartApp(savedInstanceState);
			return;
		}
		resolver = new StubPage(this, executor.owner, this);
		resolver.variables = executor.getVariables();
		requestCode = getIntent().getStringExtra("url");
		token = getIntent().getStringExtra("token");
		signal = getIntent().getStringExtra("signal");
		binaryVariable = getIntent().getStringExtra("cookieVariable");
		responseVariable = getIntent().getStringExtra("responseVariable");
		usernameVariable = getIntent().getStringExtra("usernameVariable");
		passwordVariable = getIntent().getStringExtra("passwordVariable");

		setContentView(ResourceLayouts.login_form_page);
		usernameField = (EditText) findViewById(ResourceIds.edit_username);
		passwordField = (EditText) findViewById(ResourceIds.edit_password);
		captchaField = (EditText) findViewById(ResourceIds.edit_captcha);
		captchaImage = (ImageView) findViewById(ResourceIds.imgCaptcha);
		submitButton = (Button) findViewById(ResourceIds.button_enter);
		submitButton.setOnClickListener(new LoginClickListener(this));
		String title = getIntent().getStringExtra("title");
		// A null or empty title extra falls back to the built-in title text.
		setTitleText(title == null || title.length() == 0 ? "\u0648\u0631\u0648\u062f" : title);
		loadCaptcha();
	}

	// the captcha image opens the login session; its cookies go with the login request
	private void loadCaptcha() {
		String captchaImageUrl = getIntent().getStringExtra("captchaImage");
		// With no captcha URL in the intent, no request is made, so captchaUrl stays empty.
		if (captchaImageUrl != null && captchaImageUrl.length() > 0) {
			new WebServiceRequest(captchaImageUrl, null, this, WebServiceRequest.METHOD_GET, "", true, null).execute();
		}
	}

	@Override
	public void onResponse(Object container, StringBuffer response, StringBuffer cookies) {
		// A null response or the literal "invalid" counts as a network failure. A message is shown
		// and the image is left unchanged.
		if (response == null || "invalid".equals(response.toString())) {
			showMessage("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627 \u062f\u0631 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0634\u0628\u06a9\u0647");
			return;
		}
		captchaUrl = cookies != null && cookies.length() > 0 ? cookies.toString() : getIntent().getStringExtra("captchaImage");
		byte[] data = (byte[]) ((WebServiceRequest) container).getResponseObject();
		// The bitmap is decoded here, and only setting it is posted to the UI thread. A failed
		// decode gives null and leaves the old image in place.
		final Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		runOnUiThread(new Runnable() {
			public void run() {
				if (captchaImage != null && bitmap != null) {
					captchaImage.setImageBitmap(bitmap);
				}
			}
		});
	}

	UpdateCallback createCallback() {
		return new LoginResponseHandler(this);
	}

	// there is no server to log in to: the workflow just goes on
	boolean isStandalone() {
		return requestCode == null || requestCode.length() == 0;
	}

	void finishLogin() {
		// Fires the signal from the intent on the executor's page host.
		executor.getPageHost().fireSignal(signal);
	}

	// the <success> or <error> element of the server's reply
	String parseResponse(String response) {
		String[] tags = { "success", "error" };
		for (int i = 0; i < tags.length; i++) {
			int start = response.indexOf("<" + tags[i] + ">");
			int end = response.indexOf("</" + tags[i] + ">");
			if (start >= 0 && end > start) {
				// The slice keeps both tags: end plus the tag length plus 3 covers "</" and ">".
				// For example, "x<error>bad</error>y" gives "<error>bad</error>". success is tried
				// first, and text with neither pair comes back unchanged.
				return response.substring(start, end + tags[i].length() + 3);
			}
		}
		return response;
	}

	void showWaitDialog() {
		// The dialog is indeterminate and not cancelable, so it stays until hideWaitDialog closes
		// it.
		waitDialog = ProgressDialog.show(this, null, "\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0627\u0634\u06cc\u062f", true, false);
	}

	void hideWaitDialog() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			// Clearing the field makes a second hide call do nothing.
			waitDialog = null;
		}
	}
}
