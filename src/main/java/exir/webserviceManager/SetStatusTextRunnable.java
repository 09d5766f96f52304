/*
 * Runnable that puts the given text into the wait page's message view, so the status update can be
 * posted as one task.
 */
package exir.webserviceManager;

class SetStatusTextRunnable implements Runnable {
	final ExirWebServiceWaitPage page;

	final String txt;

	SetStatusTextRunnable(ExirWebServiceWaitPage nwaitPage, String ntxt) {
		page = nwaitPage;
		txt = ntxt;
	}

	@Override
	public void run() {
		page.messageView.setText(txt);
	}
}
