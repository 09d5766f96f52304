/*
 * Runnable that switches the wait page to its download view: it shows the seek bar, hides the
 * progress bar, asks both to redraw, and sets the status text.
 */
package exir.webserviceManager;

import android.view.View;

import exir.config.Language;

class ShowDownloadStatusRunnable implements Runnable {
	final ExirWebServiceWaitPage page;

	ShowDownloadStatusRunnable(ExirWebServiceWaitPage nwaitPage) {
		page = nwaitPage;
	}

	@Override
	public void run() {
		page.seekBar.setVisibility(View.VISIBLE);
		page.progressBar.setVisibility(View.INVISIBLE);
		page.progressBar.postInvalidate();
		page.seekBar.postInvalidate();

		// Uses the built-in default text when the language table has no MSG_IN_DOWNLOAD entry.
		page.messageView.setText(Language.getInstance()
				.getStringOrDefault(
						"MSG_IN_DOWNLOAD", "\u062f\u0631 \u062d\u0627\u0644 \u062f\u0627\u0646\u0644\u0648\u062f"));
	}
}
