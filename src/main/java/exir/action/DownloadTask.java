/*
 * Starts one file download and is run on the UI thread. Folder or file names holding a ".."
 * segment are rejected first. It then shows a cancellable 0–100 progress dialog, works out and
 * creates the target directory, and stores a new FileDownloader in the shared
 * SystemCommands.downloader field before starting it. DownloadCallback reports the outcome through
 * signals, and DownloadCancelListener sets the downloader's cancelled flag.
 */
package exir.action;

import android.app.ProgressDialog;

import java.io.File;

import exir.command.CommandExecutor;
import exir.config.Language;
import sama.framework.app.AppViewer;
import sama.framework.download.DownloadListener;
import sama.framework.download.FileDownloader;
import sama.framework.misc.CommonUtils;

final class DownloadTask implements Runnable {
	final boolean isExternal;
	final String folderName;
	final String resultPath;
	final CommandExecutor context;
	final String callbackSignal;
	final String callbackNotSignal;
	final String url;
	final String fileName;
	final String cookies;
	DownloadTask(boolean isExternal, String folderName, String resultPath,
			CommandExecutor context, String callbackSignal,
			String callbackNotSignal, String url, String fileName,
			String cookies) {
		this.isExternal = isExternal;
		this.folderName = folderName;
		this.resultPath = resultPath;
		this.context = context;
		this.callbackSignal = callbackSignal;
		this.callbackNotSignal = callbackNotSignal;
		this.url = url;
		this.fileName = fileName;
		this.cookies = cookies;
	}

	private DownloadListener createListener(final ProgressDialog pd) {
		return new DownloadProgressListener(this, pd);
	}

	/**
	 * Splits on both slash and backslash, so "a/../b" and "a\..\b" are both caught. A null path
	 * counts as clean.
	 */
	private static boolean hasParentSegment(String path) {
		if (path == null) {
			return false;
		}
		String[] parts = path.split("[/\\\\]");
		for (int i = 0; i < parts.length; i ++) {
			if ("..".equals(parts[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends each slash-separated segment to a prefix that grows from the root, and creates every
	 * prefix directory that does not exist yet.
	 */
	private void createDirectories(String path) {
		String[] dirs = path.split("/");
		String dir = "/";
		for (int i = 0; i < dirs.length; i ++) {
			dir += dirs[i] + "/";
			File fd = new File(dir);
			if (!fd.exists()) {
				fd.mkdir();
			}
		}
	}

	@Override
	public void run() {
		// A rejected name returns before any dialog or downloader is made, so neither signal
		// fires.
		if (hasParentSegment(folderName) || hasParentSegment(fileName)) {
			return;
		}
		final ProgressDialog pd = new ProgressDialog(AppViewer.getInstance().getCurrentPortlet());
		pd.setCancelable(true);
		pd.setMessage(Language.getInstance().getStringOrDefault("MSG_IN_DOWNLOAD", "\u062f\u0631 \u062d\u0627\u0644 \u062f\u0627\u0646\u0644\u0648\u062f \u0641\u0627\u06cc\u0644"));
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setProgress(0);
		pd.setMax(100);
		pd.setOnCancelListener(new DownloadCancelListener(this));
		pd.show();
		try {
			String appDir = CommonUtils.getAppDir(CommonUtils.downloadsDirName);
			String externalDir = CommonUtils.getExternalDir(CommonUtils.downloadsDirName);
			String basePath = externalDir;
			// The empty branch keeps externalDir. The app directory is used only when external
			// storage was not asked for and the app directory is non-empty.
			if (isExternal || appDir == null || appDir.length() <= 0) {
			} else {
				basePath = appDir;
			}
			basePath += folderName;
			if (!basePath.endsWith("/")) {
				basePath += "/";
			}
			createDirectories(basePath);
			// The callback gets externalDir as its fallback so it can rebuild the same final path.
			SystemCommands.downloader = new FileDownloader(new DownloadCallback(this, appDir, externalDir),
					url, basePath, fileName,
					createListener(pd), cookies);
			SystemCommands.downloader.start3();
		} catch (Exception ex) {
		}
	}
}
