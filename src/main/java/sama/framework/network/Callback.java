/*
 * Runnable that decodes a stored short array into text and shows it as a toast on the page.
 */
package sama.framework.network;

import android.TextDecoder;

class Callback implements Runnable {
	final HttpWebServiceWaitPage page;
	private final short[] chars;

	Callback(HttpWebServiceWaitPage page, short[] chars) {
		this.page = page;
		this.chars = chars;
	}

	@Override
	public void run() {
		page.showToast(TextDecoder.fromChar(chars).toString());
	}
}
