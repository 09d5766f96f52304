/*
 * Lays out a table described by an XML element tree as a grid of TableCell objects with pixel
 * widths, heights and positions. init stores the element and size limits and runs layout, which
 * reads attributes, picks a font, builds the header from thead or the first tbody row, then makes
 * one TableRow per tbody child and places its cells into the cells and cellFlags grids. Row 0 of
 * both grids is the header and rows 1..rowCount are body rows. Default sizes come last, then
 * column widths are recomputed and every grid slot is sized and positioned; the getters hand out
 * the live grids and vectors.
 */
package sama.framework.board;

import java.lang.reflect.Array;
import java.util.Vector;

import sama.framework.app.StreamUtils;
import sama.framework.arabic.ArabicCodecA;
import sama.framework.arabic.ArabicCodecTypeD;
import sama.framework.text.ShapedTextRenderer;
import sama.framework.xml.XmlElement;

public class HtmlTable {
	/**
	 * Bit flags per slot, same shape as cells: 3 marks a cell's own first slot, 1 an extra column
	 * of a colspan, 2 or 16 slots covered by a rowspan from above, bit 4 the last filled column of
	 * a row, bit 8 the bottom row; header slots use 11 and 9.
	 */
	private byte cellFlags[][];
	/**
	 * (rowCount + 1) by columnCount; a spanning cell is the same object in every slot it covers,
	 * and body slots left empty get a blank TableCell.
	 */
	private TableCell cells[][];

	/**
	 * rowHeights is indexed from 0 for grid row 1, so getRowHeight subtracts one.
	 */
	private int columnWidths[], rowHeights[];// user defined widths and
												// heights..0 means no width
												// specified..
	private TableCell headerRow[];
	private byte headerFlags[];
	private int headerWidth, maxWidth, availableHeight, rowCount, columnCount;

	private XmlElement node;

	/**
	 * When false, the thead row is inserted into tbody and laid out again as body row 1; when true
	 * getFrameWidth returns the header height instead of the border.
	 */
	public boolean frizzHead = false;
	public int backColor = 0, foreColor = 0x000000, bgFocusedColor = 0xFFA000,
			borderWidth = 1, borderColor = 0xF, cellspacing = 0, cellpadding = 3,
			width = 0, height = 0, selectedRow = 1, selectedColumn = 0;
	public String textColor = "", headerBackgroundColor = "",
			rowBackgroundColor = "", rowAlterBackgroundColor = "",
			firstRowBackgroundColor = "";

	public ShapedTextRenderer font = null;
	public int defaultCellWidth = 0, defaultRowHeight = 0;
	private Vector rows = null, headerCells = null;
	private int extraWidth = 0, totalWidth = 0, totalHeight = 0;
	private double headerScale = 1.0f;

	public HtmlTable() {
	}

	/**
	 * Places one row's cells left to right into grid row `row`, skipping slots already taken by a
	 * rowspan from above. Example with three columns: A (colspan 2) then B (rowspan 2) give flags
	 * 3, 1, 3 with A in columns 0-1 and B in column 2; B also fills column 2 of the next row with
	 * flag 6, being the last column, and the final step turns this row's 3 into 7.
	 */
	private void placeCells(int row, Vector rowCells) {
		int size = rowCells.size();
		if (size > 0) {
			TableCell c = null;
			int col = 0, len;
			for (int i = 0; i < size; i++) {
				c = (TableCell) rowCells.elementAt(i);
				// skip columns already taken by cells spanning from rows above
				while (col <= columnCount && cellFlags[row][col] > 0) {
					col++;
				}
				len = c.colspan;
				for (int j = 0; j < len; j++) {
					if (j == 0)
						cellFlags[row][col] = 3;
					else {
						cellFlags[row][col] = 1;
					}
					cells[row][col] = c;

					if (c.rowspan > 1) {
						for (int k = 1; k < c.rowspan; k++) {
							if (j == 0) {
								if (col == (columnCount - 1)) {
									cellFlags[row + k][col] = 6;
								} else {
									cellFlags[row + k][col] = 2;
								}
							} else {
								if (col == (columnCount - 1)) {
									cellFlags[row + k][col] |= 4;
								} else {
									cellFlags[row + k][col] = 16;
								}
							}
							cells[row + k][col] = c;
						}
					}
					col++;
				}
			}
			if (col > 0)
				cellFlags[row][col - 1] |= 4;
		}
	}

	/**
	 * Reads the section's first tr as the header: columnCount becomes the sum of its colspans and
	 * its cells go into headerCells; with no tr both keep their prior values.
	 */
	private void loadHeader(XmlElement element) {
		XmlElement e = element.getChild("tr");
		if (e != null) {
			TableRow row = new TableRow(e, headerBackgroundColor, textColor);
			headerWidth = row.maxHeight;
			Vector cells = row.getCells();
			int len = cells.size();
			columnCount = 0;
			for (int i = 0; i < len; i++) {
				TableCell cell = (TableCell) cells.elementAt(i);
				columnCount += cell.colspan;
				headerCells.addElement(cell);
			}
			// defaultCellWidth is still 0 here on a first layout, so cells without a width get 0
			// until computeCellWidths rebuilds the array.
			computeColumnWidths(len);
		}
	}

	private void addTheadRow(XmlElement tbody) {
		XmlElement e = node.getChild("thead");
		if (e != null) {
			e = e.getChild("tr");
			if (e != null) {
				tbody.insertChild(e, 0);
			}
		}
	}

	/**
	 * Splits a header cell's width, or the default, evenly over its columns and caps it at
	 * maxWidth: width 120 with colspan 3 gives 40 per column.
	 */
	private void computeColumnWidths(int len) {
		columnWidths = new int[columnCount];
		TableCell cell;
		int col = 0;
		for (int i = 0; i < len; i++) {
			cell = (TableCell) headerCells.elementAt(i);
			int w = (cell.width > 0 ? cell.width : defaultCellWidth)
					/ cell.colspan;
			if (w > maxWidth)
				w = maxWidth;
			for (int j = 0; j < cell.colspan; j++) {
				columnWidths[col++] = w;
			}
		}
	}

	private void setRowHeight(int row) {
		rowHeights[row] = (StreamUtils.defaultCapacity == 2 ? font.textSize
				: rowHeights[row]);
	}

	/**
	 * Order matters: attributes before the font, which takes foreColor; header before body, since
	 * allocateGrids needs columnCount and headerCells; body before the defaults, which need
	 * rowCount; computeCellWidths needs defaultCellWidth; sizing needs the filled grids.
	 */
	private void layout() {
		readAttributes();
		initFont();

		readHeader();
		readBody();

		// Without a table height a row is text height plus padding; with one the height is split
		// evenly, so 200 over 10 rows gives 20.
		if (height <= 0)
			defaultRowHeight = font.textSize + cellpadding;
		else
			defaultRowHeight = (rowCount > 0 ? height / rowCount : font.textSize);
		// Example: maxWidth 240, 4 columns, borderWidth 1, cellspacing 0 give 240 / 4 - 1 + 0 =
		// 59.
		defaultCellWidth = ((width > 0 ? width : maxWidth) / columnCount) - borderWidth
				+ cellspacing;

		computeCellWidths();
		sizeHeader();
		sizeBodyCells();
	}

	private void readHeader() {
		headerCells = new Vector();
		XmlElement e = node.getChild("thead");
		if (e != null)
			loadHeader(e);
		else
			loadHeader(node.getChild("tbody"));
	}

	/**
	 * Rebuilds columnWidths like computeColumnWidths, but a width on the matching cell of the
	 * second TableRow in rows wins over the header's, and every result is multiplied by
	 * headerScale.
	 */
	private void computeCellWidths() {
		TableCell cell;
		TableRow r = null;
		int size = headerCells.size();
		columnWidths = new int[columnCount];
		int col = 0;
		for (int i = 0; i < size; i++) {
			cell = (TableCell) headerCells.elementAt(i);

			int w = (cell.width > 0 ? cell.width : defaultCellWidth)
					/ cell.colspan;
			r = null;
			if (rows.size() > 1) {
				r = (TableRow) rows.elementAt(1);
			}
			for (int j = 0; j < cell.colspan; j++) {
				// getCell takes a list index, not a grid column; here it is given col, and the two
				// match only while that row's earlier cells each span one column.
				if (cell.colspan > 0 && r != null
						&& r.cellCount > col) {
					TableCell child = r.getCell(col);
					if (child != null && child.width > 0)
						w = child.width / child.colspan;
				}
				if (w > maxWidth)
					w = maxWidth;
				// The cap applies before scaling: w 40 with headerScale 1.5 stores 60.
				columnWidths[col++] = (int) (w * headerScale);
			}
		}
	}

	/**
	 * Without a tbody nothing is built and the grids, rowHeights and rowCount stay unset.
	 */
	private void readBody() {
		rows = new Vector();
		XmlElement tbody = node.getChild("tbody");
		if (tbody != null) {
			if (!frizzHead) {
				addTheadRow(tbody);
			}
			Vector bodyRows = tbody.children;
			int size = bodyRows.size();
			rowHeights = new int[size];
			rowCount = size;
			allocateGrids();

			for (int i = 0; i < size; i++) {
				String bgColor = rowBackgroundColor;
				if ((i % 2) == 1) {
					if (rowAlterBackgroundColor != null
							&& rowAlterBackgroundColor.length() > 0)
						bgColor = rowAlterBackgroundColor;
				}

				TableRow row = new TableRow(
						(XmlElement) bodyRows.elementAt(i), bgColor, textColor);
				// A row taller than availableHeight is clamped to it minus the frame width (header
				// height with frizzHead, else the border).
				rowHeights[i] = (row.maxHeight > availableHeight ? availableHeight
						- getFrameWidth() : row.maxHeight);
				setRowHeight(i);
				// setFirstBackColor recolors the first cell of every row, not the first row.
				if (firstRowBackgroundColor != null
						&& firstRowBackgroundColor.length() > 0)
					row.setFirstBackColor(firstRowBackgroundColor);
				// Grid row 0 holds the header, so body row i goes to i + 1.
				placeCells((i + 1), row.getCells());
				// a row shorter than the header: the rest of it is an empty cell
				for (int col = 0; col < columnCount; col++) {
					if (cells[i + 1][col] == null)
						cells[i + 1][col] = new TableCell(null, bgColor, textColor);
				}
				rows.addElement(row);
			}
			markBottomRow();
		}
	}

	private void markBottomRow() {
		for (int i = 0; i < columnCount; i++) {
			cellFlags[rowCount][i] |= 8;
		}
	}

	private void allocateGrids() {
		cellFlags = (byte[][]) Array.newInstance(byte.class, new int[] {
				rowCount + 1, columnCount });
		cells = (TableCell[][]) Array.newInstance(TableCell.class, new int[] {
				rowCount + 1, columnCount });
		fillHeaderRow();
	}

	/**
	 * Writes header cells into grid row 0 with flag 11 on each cell's first column and 9 on its
	 * extra ones, adds bit 4 on the last column, and keeps headerFlags and headerRow as the same
	 * arrays as row 0.
	 */
	private void fillHeaderRow() {
		TableCell cell;
		int size = headerCells.size();
		int col = 0;
		for (int i = 0; i < size; i++) {
			cell = (TableCell) headerCells.elementAt(i);
			for (int j = 0; j < cell.colspan; j++) {
				if (j == 0) {
					cellFlags[0][col] = 11;
				} else {
					cellFlags[0][col] = 9;
				}
				cells[0][col++] = cell;
			}
		}
		cellFlags[0][col - 1] |= 4;
		headerFlags = cellFlags[0];
		headerRow = cells[0];
	}

	/**
	 * Numeric attributes are decimal and a malformed one throws NumberFormatException; the string
	 * colors stay as hex text for TableRow and TableCell.
	 */
	private void readAttributes() {
		String val = node.getAttribute("frizzHead");
		if (val != null && val.compareTo("true") == 0) {
			this.frizzHead = true;
		}
		val = node.getAttribute("width");
		if (val != null)
			width = Integer.parseInt(val);
		val = node.getAttribute("height");
		if (val != null)
			height = Integer.parseInt(val);
		val = node.getAttribute("backColor");
		if (val != null)
			backColor = Integer.parseInt(val);
		val = node.getAttribute("foreColor");
		if (val != null)
			foreColor = Integer.parseInt(val);
		val = node.getAttribute("bgFocusedColor");
		if (val != null)
			bgFocusedColor = Integer.parseInt(val);
		val = node.getAttribute("borderWidth");
		if (val != null)
			borderWidth = Integer.parseInt(val);
		val = node.getAttribute("borderColor");
		if (val != null)
			borderColor = Integer.parseInt(val);
		val = node.getAttribute("cellspacing");
		if (val != null)
			cellspacing = Integer.parseInt(val);
		val = node.getAttribute("cellpadding");
		if (val != null)
			cellpadding = Integer.parseInt(val);
		val = node.getAttribute("selectedColumn");
		if (val != null)
			selectedColumn = Integer.parseInt(val);
		val = node.getAttribute("selectedRow");
		// Stored as a grid row: attribute 0 becomes 1, the first body row.
		if (val != null)
			selectedRow = Integer.parseInt(val) + 1;
		val = node.getAttribute("textColor");
		if (val != null) {
			textColor = val;
		}
		// A non-empty textColor is read as hex and overrides foreColor, so "ff0000" gives
		// 0xFF0000.
		if (textColor.length() > 0) {
			foreColor = Integer.parseInt(textColor, 16);
		}

		val = node.getAttribute("headerBackgroundColor");
		if (val != null) {
			headerBackgroundColor = val;
		}
		val = node.getAttribute("rowBackgroundColor");
		if (val != null)
			rowBackgroundColor = val;
		val = node.getAttribute("rowAlterBackgroundColor");
		if (val != null)
			rowAlterBackgroundColor = val;
		val = node.getAttribute("firstRowBackgroundColor");
		if (val != null)
			firstRowBackgroundColor = val;
	}

	/**
	 * A header cell spanning columns gets one addWidth per column, summing them, and keeps the x
	 * of its first column because setPosition accepts only the first call.
	 */
	private void sizeHeader() {
		int w, x = 0;
		int size = columnCount;
		w = (headerWidth > 0) ? headerWidth : getFrameWidth();

		for (int i = 0; i < size; i++) {
			int _w = getColumnWidth(i);
			headerRow[i].addWidth(_w);
			headerRow[i].addHeight(w);
			headerRow[i].setPosition(x, 0);
			x += _w;
		}
	}

	/**
	 * Visits each body slot once, so spanning cells receive repeated width, height and position
	 * calls that TableCell folds together; y starts at 0 like the header row.
	 */
	private void sizeBodyCells() {
		int x = 0;
		int y = 0;
		TableCell[][] _cells = getCells();
		int rowCount = getRowCount();
		int columnCount = getColumnCount();

		for (int row = 1; row <= rowCount; row++) {
			int h = getRowHeight(row);
			x = 0;
			for (int col = 0; col < columnCount; col++) {
				int w = getColumnWidth(col);
				_cells[row][col].addWidth(w);
				_cells[row][col].addHeight(h);
				_cells[row][col].setPosition(x, y);
				x += w;
			}
			y += h;
		}
	}

	public int getColumnWidth(int col) {
		return columnWidths[col] > 0 ? columnWidths[col] : defaultCellWidth;
	}

	/**
	 * defaultCapacity 2 also scales column widths by 1.5; readAttributes must run first because
	 * both fonts take foreColor.
	 */
	protected void initFont() {
		if (StreamUtils.defaultCapacity == 2) {
			font = ArabicCodecTypeD.getInstance(foreColor);
			headerScale = 1.5;
		} else {
			font = ArabicCodecA.getInstanceFor(foreColor);
		}
	}

	/**
	 * A null node does nothing, leaving every grid and vector null.
	 */
	public void init(XmlElement node, int maxWidth, int availableHeight) {
		if (node != null) {
			this.node = node;
			this.maxWidth = maxWidth;
			this.availableHeight = availableHeight;
			layout();
		}
	}

	/**
	 * Takes a grid row (1 = first body row); a stored 0 falls back to defaultRowHeight.
	 */
	public int getRowHeight(int row) {
		row--;
		return (rowHeights[row] > 0 ? rowHeights[row] : defaultRowHeight);
	}

	public Vector getRows() {
		return this.rows;
	}

	public Vector getHeaderCells() {
		return this.headerCells;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public int getRowCount() {
		return rowCount;
	}

	public byte[][] getCellFlags() {
		return cellFlags;
	}

	public TableCell[][] getCells() {
		return cells;
	}

	/**
	 * With frizzHead a missing header height is computed once as text size plus two borders and
	 * two spacings and stored in headerWidth: text 12, border 1, spacing 0 give 14.
	 */
	public int getFrameWidth() {
		int w = 0;
		if (frizzHead) {
			if (headerWidth <= 0) {
				headerWidth = font.textSize + borderWidth + borderWidth
						+ cellspacing + cellspacing;
			}
			w = headerWidth;
		} else {
			w = borderWidth;
		}
		return w;
	}

	public TableCell[] getHeaderRow() {
		return headerRow;
	}

	public byte[] getHeaderFlags() {
		return headerFlags;
	}

	public boolean hasColumnWidths() {
		return columnWidths != null;
	}

	/**
	 * Cached after the first nonzero sum: widths 40 and 0 with default 59, border 1 and spacing 0
	 * give 41 + 60 = 101.
	 */
	public int getTotalWidth() {
		if (totalWidth == 0) {
			for (int i = 0; i < columnWidths.length; i++) {
				if (columnWidths[i] > 0)
					totalWidth += columnWidths[i] + cellspacing + borderWidth;
				else
					totalWidth += defaultCellWidth + cellspacing + borderWidth;
			}
		}
		return totalWidth;
	}

	/**
	 * Rows without a height attribute count a text line plus two borders and two spacings; an
	 * inserted thead row is in rows and counts too.
	 */
	public int getTotalHeight() {
		if (totalHeight == 0) {
			int h = 0;
			h = font.textSize + borderWidth + borderWidth + cellspacing
					+ cellspacing;
			TableRow tableRow;
			int size = rows.size();
			for (int i = 0; i < size; i++) {
				tableRow = (TableRow) rows.elementAt(i);
				if (tableRow.maxHeight > 0)
					totalHeight += tableRow.maxHeight + cellspacing
							+ borderWidth;
				else
					totalHeight += cellspacing + h + borderWidth;

			}
		}
		return totalHeight;
	}
}
