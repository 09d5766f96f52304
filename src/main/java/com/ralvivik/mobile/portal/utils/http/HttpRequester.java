package com.ralvivik.mobile.portal.utils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import exir.cache.SqliteStore;
import exir.webserviceManager.ExirWebServiceWaitPage;
import sama.framework.download2.UnzipListener;
import sama.framework.download2.ZipExtractor;
import sama.framework.misc.Logger;

/**
 * Blocking HTTP calls of the update: a form POST that returns the body, and the download of a service's data zip,
 * unzipped into s/s<id>/ of the storage folder. Unless silent, a failure is told to the user through the wait page.
 */
public class HttpRequester {
	private boolean silent = false;

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	private void reportError(ExirWebServiceWaitPage waitPage) {
		if (!silent && waitPage != null) {
			waitPage.sendRequest("\u062e\u0637\u0627\u06cc \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0634\u0628\u06a9\u0647");
		}
	}

	// posts the form data; the body of the reply, or null when the call failed
	public StringBuffer request(String url, String postData, ExirWebServiceWaitPage waitPage) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(25000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write((postData == null ? "" : postData).getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.log("request failed: " + url + " " + connection.getResponseCode());
				reportError(waitPage);
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(in, body);
			in.close();
			return new StringBuffer(new String(body.toByteArray(), "UTF-8"));
		} catch (IOException e) {
			Logger.log("request failed: " + url + " " + e);
			reportError(waitPage);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	// downloads the zip into the storage folder and unzips it into s/s<id>/ there;
	// the path of the data file d<id>.x, or "" when the download failed
	public String downloadFile(String url, int id) {
		HttpURLConnection connection = null;
		File target = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(25000);
			connection.setReadTimeout(60000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.log("download failed: " + url + " " + connection.getResponseCode());
				return "";
			}
			String name = url.substring(url.lastIndexOf('/') + 1);
			if (name.length() == 0) {
				name = "Data" + id + ".zip";
			}
			File dir = new File(SqliteStore.storageDir == null ? "." : SqliteStore.storageDir);
			dir.mkdirs();
			target = new File(dir, name);
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(target);
			copy(in, out);
			out.close();
			in.close();
			String folder = dir.getAbsolutePath() + File.separator + "s" + File.separator + "s" + id + File.separator;
			int count = unzip(target.getAbsolutePath(), folder);
			target.delete();
			File data = new File(folder, "d" + id + ".x");
			return count > 0 && data.exists() ? data.getAbsolutePath() : "";
		} catch (IOException e) {
			Logger.log("download failed: " + url + " " + e);
			if (target != null) {
				target.delete();
			}
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	// unzips with the progress dialog of download2 and waits for it; the number of files extracted
	private int unzip(String zipPath, String folder) {
		final CountDownLatch done = new CountDownLatch(1);
		final int[] count = new int[1];
		ZipExtractor extractor = new ZipExtractor(new UnzipListener() {
			@Override
			public void onFilesExtracted(int results) {
				count[0] = results;
				done.countDown();
			}
		});
		extractor.unzipWithProgress(zipPath, folder, "\u062f\u0631 \u062d\u0627\u0644 \u0628\u0627\u0632 \u06a9\u0631\u062f\u0646 \u0641\u0627\u06cc\u0644");
		try {
			done.await(60, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Logger.log("unzip interrupted: " + zipPath);
		}
		return count[0];
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
	}
}
