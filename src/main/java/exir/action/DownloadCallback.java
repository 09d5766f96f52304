/*
 * Handles the downloader's reply. On the text "OK" it rebuilds the saved file's full path, stores
 * it in the task's result variable if one is named, and fires the success signal. Any other reply
 * text is stored in the "resultPath" variable and the failure signal fires.
 */
package exir.action;

import sama.framework.network.ResponseHandler;

class DownloadCallback implements ResponseHandler {
	final DownloadTask task;
	final String appDir;
	final String basePath;
	DownloadCallback(DownloadTask task, String appDir, String basePath) {
		this.task = task;
		this.appDir = appDir;
		this.basePath = basePath;
	}
	@Override
	public void onResponse(StringBuffer response) {
		if (response.toString().compareTo("OK") == 0) {
			String path = appDir;
			// Picks the base directory the same way DownloadTask.run does, so the path rebuilt
			// here matches the one the file was written to.
			if (task.isExternal || path == null || path.length() <= 0) {
				path = basePath;
			}
			path += task.folderName;
			if (!path.endsWith("/")) {
				path += "/";
			}
			// The file name comes from the shared downloader, which DownloadTask assigned just
			// before starting it.
			path += SystemCommands.downloader.fileName;
			if (task.resultPath != null && task.resultPath.length() > 0) {
				(task.context.getVariable(task.resultPath)).setValue(String.valueOf(path));
			}
			task.context.getPageHost().fireSignal(task.callbackSignal);
		} else {
			(task.context.getVariable("resultPath")).setValue(response.toString());
			task.context.getPageHost().fireSignal(task.callbackNotSignal);
		}
	}
}
