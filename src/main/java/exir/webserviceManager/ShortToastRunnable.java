/*
 * Runnable that, when run, shows a short toast on the given wait page, with its text decoded from
 * the short array by TextDecoder.fromChar.
 */
package exir.webserviceManager;

import android.widget.Toast;

class ShortToastRunnable implements Runnable {
	final ExirWebServiceWaitPage page;

	final short[] chars;

	ShortToastRunnable(ExirWebServiceWaitPage nwaitPage, short[] msgChars) {
		page = nwaitPage;
		chars = msgChars;
	}

	@Override
	public void run() {
		Toast.makeText(page, android.TextDecoder.fromChar(chars), Toast.LENGTH_SHORT).show();
	}
}
