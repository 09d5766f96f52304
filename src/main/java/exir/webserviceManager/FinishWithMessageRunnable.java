/*
 * Runnable that shows a message on the current activity and then finishes the given wait page, so
 * both steps run together wherever it is posted.
 */
package exir.webserviceManager;

import com.garrinix.DefaultApp;

class FinishWithMessageRunnable implements Runnable {
	final ExirWebServiceWaitPage page;

	final String message;

	FinishWithMessageRunnable(ExirWebServiceWaitPage nwaitPage, String msg) {
		page = nwaitPage;
		message = msg;
	}

	@Override
	public void run() {
		DefaultApp.getCurrentActivity().showMessage(message);

		page.finish();
	}
}
