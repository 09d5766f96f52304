/*
 * Builds an XmlElement tree from a pull parser by recursive descent. parse moves to the first
 * event, and each parseNode call consumes one element from its start tag to its matching end tag.
 */
package sama.framework.xml2;

import xml.pull.parser.XmlPullSource;

import java.io.IOException;

public class XmlTreeParser {

	public XmlTreeParser() {
	}

	public XmlElement parse(XmlPullSource reader, boolean filterWhiteSpace)
			throws IOException {
		reader.next();
		return parseNode(reader, filterWhiteSpace);
	}

	XmlElement parseNode(XmlPullSource reader, boolean filterWhiteSpace) {
		try {
			XmlElement e = new XmlElement(XmlElement.TYPE_NODE);
			if (reader.getEventType() != XmlPullSource.START_TAG) {
				throw new Exception("Illegal XML state: " + reader.getName() + ", "
						+ reader.getEventType());
			}
			e.name = reader.getName();
			for (int i = 0; i < reader.getAttributeCount(); i++) {
				e.setAttribute(reader.getAttributeName(i), reader.getAttributeValue(i));
			}
			reader.next();
			// Each nested call returns with the reader on its own end tag, so the next() below
			// steps past it. Events other than start tags and text are skipped.
			while (reader.getEventType() != XmlPullSource.END_TAG) {
				if (reader.getEventType() == XmlPullSource.START_TAG) {
					e.addChild(parseNode(reader, filterWhiteSpace));
				} else if (reader.getEventType() == XmlPullSource.TEXT) {
					// When filterWhiteSpace is set, whitespace-only text is dropped.
					if (!filterWhiteSpace || !reader.isWhitespace()) {
						XmlElement c = new XmlElement(XmlElement.TYPE_TEXT);
						c.text = reader.getText();
						e.addChild(c);
					}
				}
				reader.next();
			}
			return e;
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}

	// Rethrows any throwable, checked or not, without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
