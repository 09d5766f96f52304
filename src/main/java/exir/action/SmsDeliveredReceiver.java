package exir.action;

// delivery report of the SMS of the SMSSend system command
class SmsDeliveredReceiver extends SmsSentReceiver {

	SmsDeliveredReceiver() {
		super("\u067e\u064a\u0627\u0645 \u062a\u062d\u0648\u064a\u0644 \u062f\u0627\u062f\u0647 \u0634\u062f",
				"\u067e\u064a\u0627\u0645 \u062a\u062d\u0648\u064a\u0644 \u062f\u0627\u062f\u0647 \u0646\u0634\u062f");
	}
}
