/*
 * Holds one table cell read from an XML element: its text, spans, size and color attributes, links
 * to its row neighbours, and the position and summed size set during layout. Layout visits a
 * spanning cell once per covered grid slot, so addWidth and addHeight accumulate only across spans
 * and getWidth and getHeight divide the repeats back out; toString renders the cell as an HTML td.
 */
package sama.framework.board;

import sama.framework.misc.CommonUtils;
import sama.framework.text2.StringUtils;
import sama.framework.xml.XmlElement;

public class TableCell {
	public String text = "";
	/**
	 * -2 marks a color never set; toString writes only colors above 0.
	 */
	public int width = 0, height = 0, colspan = 1, rowspan = 1, backColor = -2,
			textColor = -2;
	public boolean multiLine = false;
	public int gridX = -1, gridY = -1;
	public boolean hidden = false;
	public TableCell nextCell = null;
	public TableCell prevCell = null;
	private int widthSum = 0, heightSum = 0;
	private XmlElement parentNode;

	public TableCell(XmlElement node, String tBackColor, String tTextColor) {
		this.parentNode = node;
		if (tBackColor != null && tBackColor.length() > 0)
			backColor = Integer.parseInt(tBackColor, 16);
		if (tTextColor != null && tTextColor.length() > 0)
			textColor = Integer.parseInt(tTextColor, 16);

		if (node != null) {
			readAttributes();
		}
	}

	/**
	 * Left-pads a hex string to six digits, so "ff" becomes "0000ff".
	 */
	private String padHex(String hex) {
		StringBuilder buf = new StringBuilder();
		for (int i = 6 - hex.length(); i > 0; i--) {
			buf.append('0');
		}
		buf.append(hex);
		return buf.toString();
	}

	/**
	 * Text is the first child's string with tabs, newlines and carriage returns removed, then
	 * trimmed; spans and sizes are decimal, colors hex.
	 */
	private void readAttributes() {
		if (parentNode.children != null) {
			text = StringUtils.removeChar(StringUtils.removeChar(StringUtils.removeChar(
					((XmlElement) parentNode.children.elementAt(0)).toString(),
					'\t'), '\n'), '\r');
		}
		text = text.trim();
		String val = parentNode.getAttribute("colspan");
		if (val != null)
			colspan = Integer.parseInt(val);
		val = parentNode.getAttribute("width");
		if (val != null)
			width = Integer.parseInt(val);

		val = parentNode.getAttribute("height");
		if (val != null)
			height = Integer.parseInt(val);

		val = parentNode.getAttribute("rowspan");
		if (val != null)
			rowspan = Integer.parseInt(val);

		val = parentNode.getAttribute("backColor");
		if (val != null)
			backColor = Integer.parseInt(val, 16);

		val = parentNode.getAttribute("multiLine");
		if (val != null && val.compareTo("true") == 0) {
			multiLine = true;
		}

		val = parentNode.getAttribute("textColor");
		if (val != null) {			
            textColor =  Integer.parseInt(val, 16);
		}
	}

	/**
	 * A cell with colspan 2 and rowspan 2 gets addWidth from four slots, summing both columns
	 * twice, so dividing by rowspan leaves one row's total.
	 */
	public int getWidth() {
		if (colspan > 1) {
			return widthSum / rowspan;
		} else {
			return widthSum;
		}
	}

	/**
	 * Without a colspan only the first width counts, so extra rows of a rowspan add nothing.
	 */
	public void addWidth(int w) {
		if (widthSum == 0 || colspan > 1) {
			widthSum += w;
		}
	}

	/**
	 * The first call wins, so the cell keeps its top-left slot's position.
	 */
	public void setPosition(int x, int y) {
		if (this.gridX < 0) {
			this.gridX = x;
		}
		if (this.gridY < 0) {
			this.gridY = y;
		}
	}

	/**
	 * Same scheme as getWidth with rows and columns swapped: heights repeat once per spanned
	 * column.
	 */
	public int getHeight() {
		if (rowspan > 1) {
			return heightSum / colspan;
		} else {
			return heightSum;
		}
	}

	public void addHeight(int h) {
		if (heightSum == 0 || rowspan > 1) {
			heightSum += h;
		}
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("<td dir='ltr' ");
		if (width > 0) {
			buf.append(" width='" + width + "px'");
		}
		buf.append(" style='text-align:center;");
		if (backColor > 0) {
			buf.append(" background-color:#"
					+ padHex(Integer.toHexString(backColor)));
		}
		if (textColor > 0) {
			buf.append(";color:#" + padHex(Integer.toHexString(textColor)));
		}
		buf.append("'");
		if (colspan > 1) {
			buf.append(" colspan='" + colspan + "'");
		}
		if (rowspan > 1) {
			buf.append(" rowspan='" + rowspan + "'");
		}
		buf.append(">");
		buf.append(CommonUtils.latinToPersianDigits(text));
		buf.append("</td>");

		return buf.toString();
	}
}
