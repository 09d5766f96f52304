package exir.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

// result of sending the SMS of the SMSSend system command
class SmsSentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (SystemCommands.progressDialog != null) {
			SystemCommands.progressDialog.dismiss();
		}
		String message;
		if (getResultCode() == Activity.RESULT_OK) {
			message = "\u067e\u064a\u0627\u0645 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f";
		} else {
			message = "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u0633\u0627\u0644 \u067e\u064a\u0627\u0645";
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
