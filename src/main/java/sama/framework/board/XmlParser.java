/*
 * Parses XML from a Reader or a string into an XmlElement tree through XmlPullSource and the
 * framework parser, printing any exception and returning null instead of throwing.
 */
package sama.framework.board;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import parse.error.ParseException;
import xml.pull.parser.XmlPullSource;
import sama.framework.xml.XmlElement;

public class XmlParser {
	public static XmlElement parseReader(Reader r) {
		XmlElement doc = null;
		XmlPullSource ps = new XmlPullSource();
		try {
			ps.setInput(r);
			doc = new sama.framework.xml.XmlParser().parse(ps, true);

		} catch (ParseException excep) {
			excep.printStackTrace();
		} catch (Exception excep) {
			excep.printStackTrace();
		}

		return doc;
	}

	public static XmlElement parseString(String xml) {

		InputStreamReader br = null;
		try {
			// Round-trips the string through UTF-8 bytes; if the encoding were unsupported the
			// reader stays null and is passed on as is.
			byte[] b = xml.getBytes("UTF-8");
			ByteArrayInputStream bi = new ByteArrayInputStream(b);
			br = new InputStreamReader(bi , "UTF-8");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return parseReader(br);

	}
}
