/*
 * Runnable that hands a short array to the wait page's showToastFromChars, so that call can be
 * posted as a task.
 */
package exir.webserviceManager;

class ShowSamplesRunnable implements Runnable {
	final ExirWebServiceWaitPage page;

	final short[] samples;

	ShowSamplesRunnable(ExirWebServiceWaitPage nwaitPage, short[] msgChars) {
		page = nwaitPage;
		samples = msgChars;
	}

	@Override
	public void run() {
		page.showToastFromChars(samples);
	}
}
