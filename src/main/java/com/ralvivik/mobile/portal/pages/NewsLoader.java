/*
 * Loads the ticker's news text on its own thread, downloading it when the path starts with "http"
 * and otherwise reading it from the app's assets. The trimmed text is stored on the page and
 * handed to a MarqueeRunnable, which is posted to the page's UI thread.
 */
package com.ralvivik.mobile.portal.pages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sama.framework.misc.CommonUtils;

/**
 * Reads the news of the ticker: from the web when the path is a url, else from the assets.
 */
class NewsLoader extends Thread {

	final FirstPage page;
	final String path;

	NewsLoader(FirstPage page, String path) {
		this.page = page;
		this.path = path;
	}

	private String download() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			connection.disconnect();
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void run() {
		String text;
		// Any path beginning with "http", "https" included, goes to the network.
		if (path.startsWith("http")) {
			text = download();
		} else {
			text = CommonUtils.readAssetText(page.getAssets(), path);
		}
		// Null from a failed read and blank text both leave the page's current news untouched.
		if (text != null && text.trim().length() > 0) {
			page.newsText = text.trim();
			page.runOnUiThread(new MarqueeRunnable(page, page.newsText));
		}
	}
}
