package com.ralvivik.mobile.portal.pages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class NewsLoader extends Thread {

	final FirstPage page;
	final String url;

	NewsLoader(FirstPage page, String url) {
		this.page = page;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			connection.disconnect();
			String text = new String(out.toByteArray(), "UTF-8").trim();
			if (text.length() > 0) {
				page.newsText = text;
				page.runOnUiThread(new MarqueeRunnable(page, text));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
