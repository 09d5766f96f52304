/*
 * The captcha step of a web service call. The request, the captcha bitmap and the previous page
 * are taken from the object registry by the ids in the intent, the bitmap is shown, and the user's
 * entry is handed to the request for checking. Tapping the image asks the request for a fresh
 * captcha, and pressing back marks the request finished.
 */
package com.ralvivik.mobile.portal.engine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;

import sama.framework.app.Portlet;
import utils.registry.ObjectRegistry;

// shows the captcha image of a web service call and sends back what the user read (a tap on the image asks for a new one)
public class CaptchaPage extends Portlet implements View.OnClickListener {
	private WebServiceRequest request;
	private Portlet lastPage;
	private EditText captchaField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLayouts.captcha);
		ObjectRegistry registry = ObjectRegistry.getInstance();
		request = (WebServiceRequest) registry.take(getIntent().getIntExtra("webRequestObject", 0));
		Bitmap image = (Bitmap) registry.take(getIntent().getIntExtra("imageObject", 0));
		lastPage = (Portlet) registry.take(getIntent().getIntExtra("lastPageObject", 0));
		// Only a missing request restarts the app. A missing image just leaves the ImageView
		// empty.
		if (request == null) {
			restartApp(savedInstanceState);
			return;
		}

		ImageView imageView = (ImageView) findViewById(ResourceIds.imgCaptcha);
		imageView.setImageBitmap(image);
		imageView.setOnClickListener(this);
		captchaField = (EditText) findViewById(ResourceIds.edit_captcha);
		Button enter = (Button) findViewById(ResourceIds.button_enter);
		enter.setText("\u062a\u0627\u06cc\u06cc\u062f");
		enter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds.button_enter) {
			String input = captchaField.getText().toString().trim();
			// Blank or whitespace-only input is refused with a toast and never reaches the
			// request.
			if (input.length() == 0) {
				showToast("\u06a9\u062f \u0627\u0645\u0646\u06cc\u062a\u06cc \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
				return;
			}
			request.checkCaptcha(this, input);
		} else {
			// Any other clicked view, which is the image here, asks for a new captcha.
			request.requestCaptcha(this);
		}
	}

	@Override
	public void onBackPressed() {
		// leaving the captcha abandons the call
		if (request != null) {
			request.markFinished();
		}
		super.onBackPressed();
	}
}
