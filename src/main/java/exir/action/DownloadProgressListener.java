/*
 * Mirrors download progress into a ProgressDialog and dismisses the dialog when the download
 * finishes. Because the dialog must be updated on the UI thread, each callback is posted to the UI
 * thread of whichever portlet is current when it arrives.
 */
package exir.action;

import android.app.ProgressDialog;

import sama.framework.app.AppViewer;
import sama.framework.download.DownloadListener;

class DownloadProgressListener implements DownloadListener {
	final DownloadTask task;
	final ProgressDialog pd;

	DownloadProgressListener(DownloadTask task, ProgressDialog pd) {
		this.task = task;
		this.pd = pd;
	}

	@Override
	public void onProgress(final int progress) {
		AppViewer.getInstance().getCurrentPortlet().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pd.setProgress(progress);
			}
		});
	}

	@Override
	public void onFinished() {
		AppViewer.getInstance().getCurrentPortlet().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pd.dismiss();
			}
		});
	}
}
