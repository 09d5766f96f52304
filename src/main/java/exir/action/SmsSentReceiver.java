/*
 * Receives the broadcast for an outgoing SMS and dismisses the progress dialog held by
 * SystemCommands if there is one. It then shows a short toast with the success or failure text,
 * chosen by the result code; subclasses pass their own pair of texts.
 */
package exir.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

// result of sending the SMS of the SMSSend system command
class SmsSentReceiver extends BroadcastReceiver {

	private final String okMessage;
	private final String failMessage;

	SmsSentReceiver() {
		this("\u067e\u064a\u0627\u0645 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f",
				"\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u0633\u0627\u0644 \u067e\u064a\u0627\u0645");
	}

	SmsSentReceiver(String okMessage, String failMessage) {
		this.okMessage = okMessage;
		this.failMessage = failMessage;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (SystemCommands.progressDialog != null) {
			SystemCommands.progressDialog.dismiss();
		}
		// Only RESULT_OK counts as success; any other code shows the failure text.
		String message = getResultCode() == Activity.RESULT_OK ? okMessage : failMessage;
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
