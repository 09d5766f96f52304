/*
 * Uploads one file plus extra form fields as a multipart/form-data POST and passes the response
 * text to a ResponseHandler. The constructor builds the whole request body in memory up front.
 * upload() opens the connection, going through a proxy when NetworkConfig.useProxy is set, then
 * sends that body and reads the reply. run() chains the two so the task can be handed to a thread.
 */
package sama.framework.network;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class MultipartUploadTask implements Runnable {
	byte[] body = null;
	private String url;
	/**
	 * The Content-Type header in upload() and the body built in the constructor both read this
	 * through getBoundary(), so the two always agree.
	 */
	static String boundary = "----------V2ymHFg03ehbqgZCaKO6jy";
	private ResponseHandler listener;

	public MultipartUploadTask(String url, ResponseHandler listener,
			Hashtable hashtable, String key, String filename, String mime,
			byte[] data) throws IOException {
		this.listener = listener;
		this.url = url;
		String dashes = "--";

		String boundary = getBoundary();

		String formPart = buildFormPart(boundary, hashtable, key, filename,
				mime);
		StringBuffer str = new StringBuffer();
		// The closing delimiter is CRLF, then --boundary--, then CRLF, and it comes after the raw
		// file bytes.
		str.append("\r\n").append(dashes).append(boundary).append(dashes)
				.append("\r\n");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The text parts are encoded with the platform default charset, while the file bytes are
		// copied in unchanged.
		out.write(formPart.getBytes());
		out.write(data);
		out.write(str.toString().getBytes());
		body = out.toByteArray();
		out.close();
	}

	private String buildFormPart(String b, Hashtable hashtable, String key,
			String filename, String mime) {

		// Each field adds its part and then the next delimiter, and the text ends right after the
		// file part's headers and blank line. For field a=1 and file f/x.png this gives --B, the a
		// part with value 1, --B, then the f part's Content-Disposition and Content-Type lines and
		// a blank line.
		StringBuffer str = new StringBuffer("--").append(b).append("\r\n");

		Enumeration e = hashtable.keys();
		while (e.hasMoreElements()) {
			// Keys and values must be Strings or the casts throw, and field order follows the
			// Hashtable's enumeration.
			String k = (String) e.nextElement();
			String v = (String) hashtable.get(k);
			str.append("Content-Disposition: form-data; name=\"").append(k)
					.append("\"\r\n").append("\r\n").append(v).append("\r\n")
					.append("--").append(b).append("\r\n");
		}
		str.append("Content-Disposition: form-data; name=\"").append(key)
				.append("\"; filename=\"").append(filename).append("\"\r\n")
				.append("Content-Type: ").append(mime).append("\r\n\r\n");
		return str.toString();
	}

	private String getBoundary() {
		return boundary;
	}

	public StringBuffer upload() {
		StringBuffer sb = new StringBuffer();
		Reader reader = null;
		StringBuffer res = null;
		OutputStream outputStream = null;
		InputStream inputStream = null;
		ByteArrayOutputStream outputData = new ByteArrayOutputStream();
		HttpURLConnection con = null;
		try {
			URL webUrl = new URL(url);
			Proxy proxy = null;
			if (NetworkConfig.useProxy) {
				InetSocketAddress addr = new InetSocketAddress("172.16.86.1",
						90);
				proxy = new Proxy(Proxy.Type.HTTP, addr);
			}
			if (NetworkConfig.useProxy) {
				con = (HttpURLConnection) webUrl.openConnection(proxy);
			} else {
				con = (HttpURLConnection) webUrl.openConnection();
			}
			con.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + getBoundary());
			con.setRequestMethod("POST");
			con.setReadTimeout(30000);
			con.setConnectTimeout(25000);
			if (NetworkConfig.useProxy) {
				con.setRequestProperty("Proxy-Authorization", "Basic "
						+ Base64.encodeToString("PROXY_USER:PROXY_PASSWORD".getBytes(),
								Base64.URL_SAFE));
			}
			con.setDoInput(true);
			con.setDoOutput(true);

			outputStream = con.getOutputStream();
			outputStream.write(body);
			outputStream.flush();
			outputStream.close();
			// A non-200 status makes the result the literal text invalid. Otherwise the body is
			// read the same way whether the length is known or -1: one char at a time as UTF-8
			// until end of stream.
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				int len = con.getContentLength();
				InputStream responseStream = con.getInputStream();
				if (len != -1) {
					reader = new InputStreamReader(responseStream, "UTF-8");

					int i = 0;
					res = new StringBuffer();
					while ((i = reader.read()) != -1) {
						res.append((char) i);
					}
				} else {
					reader = new InputStreamReader(responseStream, "UTF-8");
					int i = 0;
					res = new StringBuffer();
					while ((i = reader.read()) != -1) {
						res.append((char) i);
					}
				}
			} else {
				res = new StringBuffer("invalid");
			}
			sb.append(res);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputData != null)
					outputData.close();
				if (inputStream != null)
					inputStream.close();
				if (con != null)
					con.disconnect();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return sb;
	}

	@Override
	public void run() {
		StringBuffer result = upload();
		// This runs on the calling thread, and the listener receives the response text, invalid,
		// or an empty buffer.
		listener.onResponse(result);
	}
}
