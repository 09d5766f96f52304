/*
 * Builds one TableCell per child element of a tr node, links them both ways through prevCell and
 * nextCell, and records the count and the tallest height attribute.
 */
package sama.framework.board;

import java.util.Vector;

import sama.framework.xml.XmlElement;

public class TableRow {
	public int maxHeight = 0, cellCount = 0;
	private Vector cells = null;
	private XmlElement node;
	private String backColorHex, textColorHex;

	public TableRow(XmlElement node, String backColor, String textColor) {
		this.node = node;
		backColorHex = backColor;
		textColorHex = textColor;
		if (node != null) {
			buildCells();
		}
	}

	private void buildCells() {
		cells = new Vector();
		Vector childs = node.children;
		int size = childs.size();
		TableCell cell, prev = null;
		for (int i = 0; i < size; i++) {
			cell = new TableCell(((XmlElement) childs.elementAt(i)),
					backColorHex, textColorHex);
			cell.prevCell = prev;
			if (prev != null)
				prev.nextCell = cell;
			if (cell.height > maxHeight) {
				maxHeight = cell.height;
			}
			cells.addElement(cell);
			cellCount++;
			prev = cell;
		}
	}

	public Vector getCells() {
		return cells;
	}

	/**
	 * Index into the cell list, not a grid column; Vector throws for an index out of range.
	 */
	public TableCell getCell(int index) {
		return (TableCell) cells.elementAt(index);
	}

	/**
	 * Overrides only the first cell's background with a hex color; a row without cells is left as
	 * is.
	 */
	public void setFirstBackColor(String color) {
		if (cells != null && cells.size() > 0) {
			TableCell cell = (TableCell) cells.elementAt(0);
			cell.backColor = Integer.parseInt(color, 16);
		}
	}
}
