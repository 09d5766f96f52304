/*
 * Marks the shared downloader as cancelled when the user cancels the progress dialog.
 */
package exir.action;

import android.content.DialogInterface;

class DownloadCancelListener implements android.content.DialogInterface.OnCancelListener {
	final DownloadTask task;
	DownloadCancelListener(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Checked because the dialog is shown before DownloadTask assigns the downloader.
		if (SystemCommands.downloader != null) {
			SystemCommands.downloader.cancelled = true;
		}
	}
}
