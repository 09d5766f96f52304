/*
 * Adds nothing to BufferedInputStream; it only wraps the given stream.
 */
package exir.webserviceManager;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class WebServiceInputStream extends BufferedInputStream {
	public WebServiceInputStream(InputStream in) {
		super(in);
	}
}
