/*
 * Checks XmlParser.parseString on table markup: the tag, an attribute, child lookup, and &amp;
 * decoded in a cell's text. Markup whose tr is never closed gives null instead of a document.
 */
package sama.framework.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sama.framework.xml.XmlElement;

@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

	@Test
	public void parsesTableMarkup() {
		XmlElement table = XmlParser.parseString(
				"<table border=\"1\">\n <tr><td>a</td><td>b &amp; c</td></tr>\n</table>");

		assertEquals("table", table.tag);
		assertEquals("1", table.getAttribute("border"));
		XmlElement row = table.getChild("tr");
		assertEquals(2, row.children.size());
		XmlElement cell = (XmlElement) row.children.elementAt(1);
		// A cell's text sits in the text field of its first child element, not on the cell itself.
		assertEquals("b & c", ((XmlElement) cell.children.elementAt(0)).text);
	}

	@Test
	public void malformedMarkupGivesNoDocument() {
		assertNull(XmlParser.parseString("<table><tr></table>"));
	}
}
