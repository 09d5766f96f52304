package exir.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

// delivery report of the SMS of the SMSSend system command
class SmsDeliveredReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (SystemCommands.progressDialog != null) {
			SystemCommands.progressDialog.dismiss();
		}
		String message;
		if (getResultCode() == Activity.RESULT_OK) {
			message = "\u067e\u064a\u0627\u0645 \u062a\u062d\u0648\u064a\u0644 \u062f\u0627\u062f\u0647 \u0634\u062f";
		} else {
			message = "\u067e\u064a\u0627\u0645 \u062a\u062d\u0648\u064a\u0644 \u062f\u0627\u062f\u0647 \u0646\u0634\u062f";
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
