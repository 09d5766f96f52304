/*
 * Downloads a URL to a file on a background thread. start3 launches run, which calls fetch only
 * when ExitDialogs.ready is set. fetch opens an HttpURLConnection, optionally through an HTTP
 * proxy with Basic auth, picks the file name with resolveFileName, and streams the body to disk in
 * 1 KB chunks while reporting percentage progress to the DownloadListener. Any exception in fetch
 * falls back to downloadPlain, which repeats the transfer over a plain URLConnection. The result
 * string ("OK", "NO", or empty when not ready) goes to the ResponseHandler, and the public
 * cancelled flag is polled between chunks to stop early.
 */
package sama.framework.download;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import sama.framework.app.ExitDialogs;
import sama.framework.misc.CommonUtils;
import sama.framework.network.NetworkConfig;
import sama.framework.network.ResponseHandler;

public class FileDownloader implements Runnable {

	/**
	 * Copied once at class load from NetworkConfig, so later changes to NetworkConfig.useProxy are
	 * not seen unless this field is set as well.
	 */
	public static boolean useProxy = NetworkConfig.useProxy;

	private final String url;
	private final String cookie;
	/**
	 * Empty means the name is derived from the response; a preset name is kept by resolveFileName.
	 */
	public String fileName = "";
	private String directory = "";
	private DownloadListener listener;
	private ResponseHandler handler;
	/**
	 * Set from another thread to stop the transfer; checked once before reading and after each
	 * chunk is written.
	 */
	public boolean cancelled = false;

	/**
	 * path is the target file name inside directory, or empty to let the response or URL decide
	 * it; cookie may be null or empty to send none.
	 */
	public FileDownloader(ResponseHandler handler, String url, String directory, String path, DownloadListener listener, String cookie) {
		super();
		this.handler = handler;

		this.url = url;
		this.directory = directory;
		this.fileName = path;
		this.listener = listener;
		this.cookie = cookie;
	}

	private String fetch(String webURL) {


		HttpURLConnection connection = null;
		Proxy proxi = null;
		if (useProxy) {
			InetSocketAddress proxyAddr = new InetSocketAddress("172.16.86.1", 90);
			proxi = new Proxy(Proxy.Type.HTTP, proxyAddr);


		}

		try {

			if (useProxy)
				connection = (HttpURLConnection) new URL(webURL).openConnection(proxi);
			else
				connection = (HttpURLConnection) new URL(webURL).openConnection();

			connection.setRequestMethod("GET");

			if (useProxy) {
				String userpassword = "PROXY_USER" + ":" + "PROXY_PASSWORD";
				String encodedAuthorization = Base64.encodeToString(userpassword.getBytes(), Base64.URL_SAFE);
				connection.setRequestProperty("Proxy-Authorization", "Basic " + encodedAuthorization);
			}


			// Timeouts are in milliseconds: 15 s between reads, 5 s to connect.
			connection.setReadTimeout(15000);
			connection.setConnectTimeout(5000);

			if (cookie != null && cookie.length() > 0)
				connection.setRequestProperty("Cookie", cookie);

			connection.setDoOutput(false);
			connection.connect();
			long currentLength = 0;

			// -1 when the server sends no Content-Length, which switches progress to the cycling
			// counter below.
			int fileLength = connection.getContentLength();


			String disposition = connection.getHeaderField("Content-Disposition");

			// Must run before the File is built, because it may fill fileName.
			resolveFileName(disposition);


			File file = new File(directory, fileName);
			if (!file.exists())
				file.createNewFile();
			FileOutputStream output = new FileOutputStream(file);

			InputStream input = connection.getInputStream();

			// A cancel at this point leaves an empty file, since FileOutputStream has already
			// truncated it, and returns "NO" without calling onFinished.
			if (cancelled) {
				output.close();
				input.close();
				return "NO";
			}

			byte data[] = new byte[1024];
			int count = 0;
			int counter = 0;
			// Example: 512000 bytes total and 256000 read gives 256000 * 100 / 512000 = 50; the
			// long multiply keeps files above about 21 MB from overflowing int.
			while ((count = input.read(data)) > 0) {
				currentLength += count;
				if (fileLength > 0)
					listener.onProgress((int) (currentLength * 100L / fileLength));
				else {
					// Unknown length: progress climbs 0 to 99 and wraps, one step per chunk, so it
					// only shows activity.
					listener.onProgress(counter % 100);
					counter++;
				}
				output.write(data, 0, count);

				if (cancelled)
					break;
			}
			output.flush();
			output.close();
			input.close();


			// onFinished fires even after a mid-stream cancel; the returned "NO" or "OK" tells the
			// two cases apart.
			listener.onFinished();
			if (cancelled)
				return "NO";
			return "OK";

		} catch (Exception exc) {
			exc.printStackTrace();

			return downloadPlain();


		} finally {
			// Also runs after downloadPlain returns, so the first connection is closed either way.
			if (connection != null)
				connection.disconnect();
		}

	}

	/**
	 * Runs only when no name was preset. Without a Content-Disposition header it uses element [1]
	 * of CommonUtils.splitAssetPath(url). Otherwise it takes the text after the last '=', falls
	 * back to the URL part and then to a random number, and sanitizes the result. Example:
	 * attachment; filename="a.pdf" splits into a last element "a.pdf" with quotes, and sanitize
	 * strips them to give a.pdf.
	 */
	private void resolveFileName(String disposition) {
		if (!CommonUtils.isEmpty(fileName))
			return;

		if (disposition == null) {
			fileName = CommonUtils.splitAssetPath(url)[1];
		} else {

			String[] arr = disposition.split("=");

			if (fileName == null)
				fileName= "";

			if (arr != null && arr.length > 0 && (fileName.length()<=0))
				fileName = arr[arr.length - 1];
			else if (fileName.length()<=0)
				fileName = CommonUtils.splitAssetPath(url)[1];

			if (fileName==null || fileName.length()<=0) {
				fileName = String.valueOf(new Random(1000000).nextInt());
			}

			fileName = sanitize(fileName);
		}
	}

	/**
	 * Removes double quotes, angle brackets, colon, both slashes and question mark; null passes
	 * through as null.
	 */
	private String sanitize(String name) {
		if (name != null)
			return name.replace("\"", "").replace("<", "").replace(">", "").replace(":", "").replace("\\", "").replace("/", "").replace("?", "");
		else
			return null;

	}

	/**
	 * The handler is later called on this new thread, not on the caller's.
	 */
	public void start3() {
		new Thread(this).start();
	}

	/**
	 * Fallback transfer without proxy, cookie or timeouts; it reads through a second stream from
	 * url2.openStream(). Any IOException still ends in onFinished and "NO".
	 */
	public String downloadPlain() {
		try {
			URL url2 = new URL(url);

			URLConnection connection = url2.openConnection();

			connection.connect();

			int fileLength = connection.getContentLength();

			InputStream input = new BufferedInputStream(url2.openStream());

			String disposition = connection.getHeaderField("Content-Disposition");

			resolveFileName(disposition);

			File file = new File(directory, fileName);
			if (!file.exists())
				file.createNewFile();
			FileOutputStream output = new FileOutputStream(file);
			byte data[] = new byte[1024];
			long currentLength = 0;
			int count = 0;
			int counter = 0;
			while ((count = input.read(data)) != -1) {
				currentLength += count;
				if (fileLength > 0)
					listener.onProgress((int) (currentLength * 100L / fileLength));
				else {
					listener.onProgress(counter % 100);
					counter++;
				}
				output.write(data, 0, count);

				if (cancelled)
					break;
			}
			output.flush();
			output.close();
			input.close();
			listener.onFinished();
			if (cancelled)
				return "NO";
			return "OK";
		} catch (IOException e) {
			e.printStackTrace();
		}

		listener.onFinished();
		return "NO";
	}

	@Override
	public void run() {
		String result = "";
		// When ExitDialogs.ready is false nothing is downloaded and the handler gets an empty
		// result.
		if (ExitDialogs.ready) {
			try {

				result = fetch(url);
			} catch (Exception exc) {
				exc.printStackTrace();
				handler.onResponse(new StringBuffer("Failed"));
				return;
			}
		}
		handler.onResponse(new StringBuffer(result));
	}
}
