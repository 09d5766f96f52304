/*
 * Checks that AppConfig.parse turns XML text, declaration included, into a tree of XmlElement
 * nodes. Elements keep their names and attributes, and text becomes TYPE_TEXT child nodes.
 */
package sama.framework.misc;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sama.framework.xml2.XmlElement;

@RunWith(RobolectricTestRunner.class)
public class AppConfigParseTest {

	@Test
	public void readsElementsAttributesAndTextSkippingWhitespace() {
		XmlElement root = AppConfig.parse(new StringReader(
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<config version=\"3\">\n"
				+ "  <font name=\"nazanin\" size=\"14\"/>\n"
				+ "  <title>Portal</title>\n"
				+ "</config>"));

		assertEquals("config", root.name);
		assertEquals("3", root.getAttribute("version"));
		// Only the font and title elements count: the line breaks and indentation between them
		// leave no text nodes.
		assertEquals(2, root.children.size());
		XmlElement font = (XmlElement) root.children.elementAt(0);
		assertEquals("font", font.name);
		assertEquals("nazanin", font.getAttribute("name"));
		assertEquals("14", font.getAttribute("size"));
		XmlElement title = (XmlElement) root.children.elementAt(1);
		// The title's text is read from its first child, a text node.
		XmlElement text = (XmlElement) title.children.elementAt(0);
		assertEquals(XmlElement.TYPE_TEXT, text.type);
		assertEquals("Portal", text.text);
	}
}
