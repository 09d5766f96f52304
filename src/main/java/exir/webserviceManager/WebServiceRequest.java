/*
 * Runs one HTTP exchange on a background thread: execute starts run, which builds the connection
 * from the constructor's fields and writes the body for non-GET methods. It then reads the cookies
 * and the body and hands both to the callback. readBody reports progress to the wait page, so
 * setWaitPage only has an effect if it is called before execute. responseObject is written on the
 * worker thread, so getResponseObject returns the bytes only once the callback has been reached.
 */
package exir.webserviceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import sama.framework.misc.Logger;

/**
 * An HTTP request run on its own thread: method 0 posts the body as a form,
 * 1 gets the url with the body as its query, 2 posts the body as a SOAP envelope
 * with the given SOAPAction. The result goes to the callback (see UpdateCallback);
 * a binary request also keeps the bytes of the answer (getResponseObject).
 */
public class WebServiceRequest implements Runnable {
	public static final int METHOD_POST = 0;
	public static final int METHOD_GET = 1;
	public static final int METHOD_SOAP = 2;

	private final String url;
	private final String body;
	private final UpdateCallback callback;
	private final int method;
	private final String soapAction;
	private final boolean binary;
	private final String cookie;
	private ExirWebServiceWaitPage waitPage;
	private Object responseObject;

	public WebServiceRequest(String url, String body, UpdateCallback callback, int method, String soapAction, boolean binary, String cookie) {
		this.url = url;
		this.body = body;
		this.callback = callback;
		this.method = method;
		this.soapAction = soapAction;
		this.binary = binary;
		this.cookie = cookie;
	}

	public void setWaitPage(ExirWebServiceWaitPage waitPage) {
		this.waitPage = waitPage;
	}

	public Object getResponseObject() {
		return responseObject;
	}

	public void execute() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		StringBuffer response = null;
		StringBuffer cookies = new StringBuffer();
		HttpURLConnection connection = null;
		try {
			String target = url;
			// For GET the body becomes the query: url "a?x=1" with body "y=2" gives "a?x=1&y=2",
			// and url "a" gives "a?y=2"; an empty body leaves the url unchanged.
			boolean hasBody = body != null && body.length() > 0;
			if (method == METHOD_GET && hasBody) {
				target = url + (url.indexOf('?') >= 0 ? "&" : "?") + body;
			}
			connection = (HttpURLConnection) new URL(target).openConnection();
			// A connect over 25 s or a read gap over 30 s throws a timeout IOException, which is
			// reported as "invalid".
			connection.setConnectTimeout(25000);
			connection.setReadTimeout(30000);
			// The Cookie header is only sent when a non-empty cookie string was given.
			if (cookie != null && cookie.length() > 0) {
				connection.setRequestProperty("Cookie", cookie);
			}
			if (method == METHOD_GET) {
				connection.setRequestMethod("GET");
			} else {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				if (method == METHOD_SOAP) {
					connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
					if (soapAction != null) {
						connection.setRequestProperty("SOAPAction", soapAction);
					}
				} else {
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				}
				OutputStream out = connection.getOutputStream();
				// A null body is written as zero bytes, so POST and SOAP always open and close the
				// output stream.
				out.write((body != null ? body : "").getBytes("UTF-8"));
				out.flush();
				out.close();
			}

			int code = connection.getResponseCode();
			// Cookies are read before the status is checked, so the callback gets them for error
			// statuses too.
			readCookies(connection, cookies);
			if (code == HttpURLConnection.HTTP_OK) {
				byte[] data = readBody(connection.getInputStream(), connection.getContentLength());
				if (binary) {
					responseObject = data;
				}
				response = new StringBuffer(new String(data, "UTF-8"));
			} else if (code >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
				response = new StringBuffer();
			} else {
				response = new StringBuffer("invalid");
			}
		} catch (IOException e) {
			Logger.log("web request failed: " + url + " " + e);
			response = new StringBuffer("invalid");
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		// The callback runs on the worker thread, not on the thread that called execute.
		if (callback != null) {
			callback.onResponse(this, response, cookies);
		}
	}

	/**
	 * Keeps the name=value part before the first ';' of each Set-Cookie value and joins them with
	 * "; ", so "a=1; Path=/" and "b=2" give "a=1; b=2".
	 */
	private void readCookies(HttpURLConnection connection, StringBuffer cookies) {
		Map headers = connection.getHeaderFields();
		if (headers == null) {
			return;
		}
		List values = (List) headers.get("Set-Cookie");
		if (values == null) {
			return;
		}
		for (int i = 0; i < values.size(); i++) {
			String value = (String) values.get(i);
			int end = value.indexOf(';');
			if (cookies.length() > 0) {
				cookies.append("; ");
			}
			cookies.append(end >= 0 ? value.substring(0, end) : value);
		}
	}

	/**
	 * Progress is scaled to waitPage.maxProgress: with length 8000 and maxProgress 100, the first
	 * 4096 bytes report 4096*100/8000 = 51. The long cast keeps the product from overflowing an
	 * int. An unknown length (-1 or 0) or a missing wait page skips progress.
	 */
	private byte[] readBody(InputStream in, int length) throws IOException {
		WebServiceInputStream stream = new WebServiceInputStream(in);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int total = 0;
		int n;
		while ((n = stream.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			total += n;
			if (length > 0 && waitPage != null) {
				waitPage.updateProgress((int) ((long) total * waitPage.maxProgress / length));
			}
		}
		stream.close();
		return out.toByteArray();
	}
}
