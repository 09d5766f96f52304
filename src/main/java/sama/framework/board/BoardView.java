/*
 * Draws an HtmlTable into a fixed rectangle of a Graphics, laying columns out from the right edge
 * towards the left, and lets the user pick a cell by tapping and preview scrolling by dragging. A
 * tap runs findCellAt, then repaints through drawBackground, updateVisibleRange, drawVisible
 * (selection, then grid fills and lines, then cell text) and drawEdges for a frozen header row,
 * and finally updates the ScrollIndicator. A drag past a small dead zone starts a thread that
 * shifts the start cell and origin, repaints, and then puts every view field back.
 * TableCell.hidden is shared drawing state: grid passes clear it and text passes set it, so a cell
 * spanning several grid slots gets its text drawn once per pass.
 */
package sama.framework.board;

import compat.ui.graphics.Graphics;
import sama.framework.app.AppViewer;
import sama.framework.controls.transparent.Checkable;
import sama.framework.controls.transparent.Marquee;
import sama.framework.graphics.ClipRegion;
import sama.framework.misc.Rect2;

public class BoardView implements Runnable, Checkable {
	/**
	 * Colour used by fillBackground to clear the view before a repaint.
	 */
	public int highlightColor = 0xF6FAF0;
	private int top;
	private int left;
	/**
	 * Width of the view in pixels and the right edge from which columns are laid out leftwards;
	 * run() enlarges it for the length of a drag preview.
	 */
	private int scrollX = 0;
	private boolean fitting;
	private int viewHeight = 0;
	/**
	 * Recomputed on each drawVisible: how far the start column and start row lie inside a cell
	 * that also covers earlier columns or rows (see sumWidthBefore and sumHeightAbove).
	 */
	private int offsetX;
	private int offsetY;
	private Graphics graphics;
	/**
	 * Subtracted from both coordinates of every line drawn through drawLine.
	 */
	private int cellGap = 2;
	private HtmlTable model;
	private Rect2 contentBounds;

	private int selectedColumn = 0;
	private int selectedRow = 1;
	private int startColumn = 0;
	/**
	 * Row 0 is never a start row, because sumHeightAbove and the downward drag walk both stop at
	 * row 1.
	 */
	private int startRow = 1;
	/**
	 * Cell at cells[startRow][startColumn]; every screen position is measured relative to its
	 * gridX and gridY.
	 */
	private TableCell currentCell;
	// Data structure
	private TableCell[][] cells;
	private Marquee popup;
	private int visibleEndColumn = 0;
	private int visibleEndRow = 0;
	private ScrollIndicator scrollBar;
	/**
	 * Header strip: full view width and getFrameWidth() high, used as the clip by drawColumnEdges
	 * and drawCellIcons.
	 */
	private Rect2 scrollBounds;
	/**
	 * Point of the last touch-up; drag distances in onTouchMove and run() are measured from it.
	 */
	private int touchStartY;
	private int touchStartX;
	private int pendingX = 0;
	private int pendingY = 0;
	private boolean dragPending = false;
	/**
	 * Keeps onTouchMove from starting a second drag thread; cleared at the end of run().
	 */
	private boolean threadRunning;
	/**
	 * Snapshot of the view rectangle taken in the constructor; isPointInside tests against it, and
	 * run() restores the working fields from it.
	 */
	private int originalWidth;
	private int originalHeight;
	private int originalTop;
	private int originalLeft;
	/**
	 * Cell hit by the last successful findCellAt; drawSelection dereferences it, so a cell must
	 * have been hit before any repaint.
	 */
	public TableCell selectedCell = null;

	public BoardView(Graphics g, HtmlTable table, int top, int left,
			int scrollX, int viewHeight) {
		super();
		graphics = g;
		this.scrollX = scrollX;
		this.viewHeight = viewHeight;
		this.top = top;
		this.left = left;
		this.originalWidth = this.scrollX;
		this.originalTop = this.top;
		this.originalHeight = this.viewHeight;
		this.originalLeft = this.left;
		// setModel needs the geometry fields set above, because initLayout builds the scroll bar
		// and clip rectangles from them.
		setModel(table);
	}

	public void setModel(HtmlTable model) {
		this.model = model;
		cells = model.getCells();
		// startRow and startColumn are kept across model changes, so the new table must have at
		// least that many rows and columns.
		currentCell = cells[startRow][startColumn];
		initLayout();
	}

	private int getLeftOffset() {		
		return sumWidthBefore(startColumn);
	}

	/**
	 * Adds the widths of the columns just before the given one that belong, in startRow, to the
	 * same TableCell as currentCell, stopping at the first different cell. Example: if currentCell
	 * spans columns 2 to 4 and the argument is 4, the result is width(3) + width(2).
	 */
	private int sumWidthBefore(int startColumn) {
		int pos = 0;
		int c = startColumn - 1;
		if (c >= 0) {
			TableCell cell = currentCell;
			while (c >= 0 && cells[startRow][c] == cell) {
				pos += model.getColumnWidth(c);
				c--;
			}
		}
		return pos;
	}

	private void drawVisible(int row, int col, int rowEnd, int colEnd) {
		// Offsets must be fresh before the three draws below, which all read them. The selection
		// goes first so drawGrid can skip filling the selected cell and its lines land on top, and
		// text is drawn last.
		offsetY = sumHeightAbove();
		offsetX = getLeftOffset();
		
		drawSelection();
		drawGrid(row, col, rowEnd, colEnd);
		drawCells(row, col, rowEnd, colEnd);
	}

	private void drawEdges(int x, int dx, int dy, int col, int colEnd) {
		// The header row is painted only when the model freezes it; fills and lines go first, text
		// on top.
		if (model.frizzHead) {
			drawColumnEdges(x, dx, dy, col, colEnd);
			drawCellIcons(dx, dy, col, colEnd);
		}
	}

	private void drawLine(Graphics graphics, int p, int q, int x1, int y1,
			int x2, int y2, int color) {
		graphics.setColor(color);
		// Shifts by (p, q) and pulls back by cellGap; e.g. with cellGap 2 and p = q = 0, a line
		// from (10, 0) starts at (8, -2).
		graphics.drawLine(x1 - cellGap + p, y1 - cellGap
				+ q, x2 - cellGap + p, y2 - cellGap + q);
	}

	private void drawSeparatorLine(Graphics graphics, int x1, int y1, int x2, int y2,
			int color) {
		drawLine(graphics, left, top, x1, y1, x2, y2, color);
	}

	private static final int adjacentTextMeasure = 5;

	/**
	 * Draws header text for columns col to colEnd, with right edges measured from currentCell like
	 * body cells and clipped to the header strip. Only columns that drawColumnEdges has just
	 * un-hidden are drawn, and each is hidden again, so a spanned header cell is drawn once.
	 */
	private void drawCellIcons(int nimbus, int dY, int col, int colEnd) {
		TableCell[] columns;
		columns = model.getHeaderRow();
		for (int c = col; c <= colEnd; c++) {
			TableCell cell = columns[c];
			if (!cell.hidden) {
				int w = cell.getWidth();
				int h = cell.getHeight();
				int dX = scrollX - cell.gridX
						+ currentCell.gridX + nimbus;
				int widgetX = dX;
				// Skipped unless the right-edge anchor lies inside the original view rectangle.
				if (isPointInside(dX, dY)) {
					Rect2 adjusted = new Rect2(dX - w, dY, w,
							h).intersect(scrollBounds.x, scrollBounds.y,
							scrollBounds.width, scrollBounds.height);
					ClipRegion clip = new ClipRegion(graphics);
					if (!isPointInside(adjusted.x, adjusted.y)) {
						// off screen, nothing to draw
					} else {
						clip.setClip(adjusted);
						model.font.drawExtra(graphics, dY,
								widgetX - adjacentTextMeasure, 
								model.font.encodeString(cell.text));
						clip.restoreClip();
					}
				}
				cell.hidden = true;
			}
		}
	}

	private void initLayout() {
		// The scroll bar sits below the header strip; its horizontal range compares the view width
		// with getTotalWidth(), and its vertical range compares the body height with
		// getTotalHeight() less the header.
		scrollBar = new ScrollIndicator(graphics, top
				+ model.getFrameWidth() - model.borderWidth
				- model.cellspacing, left, scrollX, viewHeight
				- model.getFrameWidth(), model.getTotalWidth(), model
				.getTotalHeight()
				- model.getFrameWidth());
		// Body area below the header, inset by 4 px, used as the clip for the grid, the text and
		// the selection.
		contentBounds = new Rect2(left + 4, top - model.borderWidth * 2
				+ model.getFrameWidth(), scrollX - 4, viewHeight - 4
				- model.getFrameWidth());
		scrollBounds = new Rect2(left, top - model.borderWidth * 2, scrollX,
				model.getFrameWidth());
	}
	private static final int navigationArrowMeasure = 5;
	/**
	 * Draws a filled triangle of 5 horizontal lines whose lengths shrink from 5 px to 1 px,
	 * stacked upwards from 2 px above dY; it is drawn only when both ends of the base lie inside
	 * the view.
	 */
	private void drawArrow(int dX, int dY) {
		dX -= 1;
		if (isPointInside(dX + navigationArrowMeasure, dY)
				&& isPointInside(dX, dY)) {
			graphics.setColor(0x404040);
			dY -= 2;
			for (int height = 0; height < navigationArrowMeasure; height++) {
				graphics.drawLine(dX, dY
						- height, dX + navigationArrowMeasure - height - 1, dY - height);
			}
		}
	}

	/**
	 * Draws each visible cell's text, skipping cells already drawn in this pass and the selected
	 * cell while its marquee runs, since the marquee owns that rectangle.
	 */
	private void drawCells(int row, int col, int rowEnd, int colEnd) {
		for (int r = row; r <= rowEnd; r++) {
			for (int c = col; c <= colEnd; c++) {
				TableCell cell = cells[r][c];
				if (!cell.hidden
						&& (selectedCell != cell || popup == null || popup.running == false)) {

					int w = cell.getWidth();
					int h = cell.getHeight();
					// dx is the cell's right edge: columns run leftwards from scrollX, relative to
					// currentCell.
					int dx = scrollX - cell.gridX
							+ currentCell.gridX + left;
					dx += offsetX;
					int textX = dx - adjacentTextMeasure;
					int bottom = cell.gridY + model.getFrameWidth()
							- currentCell.gridY - offsetY;
					int textY = bottom + top;
					ClipRegion clip = new ClipRegion(graphics);
					// The left edge is clamped to the view so that a cell partly off to the left
					// still gets a clip rectangle.
					int zombie = dx - w;
					if (zombie < left) {
						zombie = left;
					}
					Rect2 adjusted = new Rect2(zombie, textY, w, h)
							.intersect(contentBounds.x, contentBounds.y,
									contentBounds.width, contentBounds.height);
					if (!isPointInside(adjusted.x, adjusted.y)) {
						// off screen, nothing to draw
					} else {
						clip.setClip(adjusted);
						short[] text = model.font.encodeString(cell.text);
						// Text is centred vertically: with h = 20 and textSize = 12 it starts 4 px
						// below the cell top.
						model.font
								.drawExtra(graphics, textY
										+ (h - model.font.textSize) / 2, textX,
										text);
						clip.restoreClip();
						if (w < model.font.measure(text)) {
							// text is wider than the cell: mark it with an arrow
							drawArrow(dx - w, bottom + h + top);
						}
					}

					// Marked done for this pass so that the other grid slots of a spanned cell do
					// not redraw it.
					cell.hidden = true;
				}

			}

		}
	}

	private void fillRect(int dx, int cy, int w, int h, int color) {
		// Fills are shifted up and left by borderWidth + cellspacing.
		int adjustment = model.borderWidth + model.cellspacing;
		graphics.setColor(color);
		graphics.fillRect(dx - adjustment, cy - adjustment,
				w, h);
		return;
	}

	/**
	 * Walks columns along startRow while each cell, placed relative to currentCell and offsetX,
	 * still starts within the view width, then walks rows down that last column against
	 * viewHeight. Both results are inclusive bounds for the draw loops.
	 */
	private void updateVisibleRange() {
		int row = startRow;
		int column;
		TableCell last = null;
		for (column = startColumn; column < model.getColumnCount()
				&& (cells[row][column].gridX
						- cells[row][column].getWidth() - currentCell.getWidth()
						- offsetX - currentCell.gridX + left < scrollX); column++) {
			if (last != cells[row][column]) {
				last = cells[row][column];
			}
		}
		// Clamped so that the row walk below indexes a real column.
		if (column >= model.getColumnCount()) {
			column = model.getColumnCount() - 1;
		}
		row = startRow;
		last = null;
		for (row = startRow; row < model.getRowCount()
				&& (cells[row][column].gridY
						- cells[row][column].getHeight() - currentCell
						.getHeight() - offsetY - currentCell.gridY + top < viewHeight); row++) {
			if (last != cells[row][column]) {
				last = cells[row][column];
			}
		}
		// The row walk stops at getRowCount() at most, and a stop one short of that is pushed to
		// getRowCount() too. visibleEndRow may therefore equal getRowCount(), and the cells array
		// is indexed at that row.
		if (row <= model.getRowCount()) {
			if (row + 1 == model.getRowCount()) {
				row = model.getRowCount();
			}
		} else {
			row = model.getRowCount();
		}
		visibleEndColumn = column;
		visibleEndRow = row;
	}

	/**
	 * Fills and outlines header cells for columns col to colEnd inside the header strip, going
	 * leftwards from the right edge, and clears hidden so drawCellIcons will draw their text.
	 */
	private void drawColumnEdges(int nimbus, int dX, int dY, int col, int colEnd) {
		ClipRegion clip = new ClipRegion(graphics);
		clip.setClip(scrollBounds);
		byte[] tags = model.getHeaderFlags();
		int cy = 0;
		TableCell[] columns = model.getHeaderRow();
		int cx = scrollX;
		int h = model.getFrameWidth();
		for (int c = col; c <= colEnd; c++) {
			int color = columns[c].backColor;
			columns[c].hidden = false;
			int w = model.getColumnWidth(c);
			cx -= w;
			// A colour of 0 or below is left unfilled.
			if (color > 0) {
				fillRect(cx + dX, cy + dY, w, h, color);
			}
			// Border flags: bit 1 is the top edge, 4 the left edge, 2 the right edge and 8 the
			// bottom edge.
			if ((tags[c] & 1) == 1) {
				drawLine(graphics, dX, dY, cx + w, cy, cx, cy, model.borderColor);
			}
			if ((tags[c] & 4) == 4) {
				drawLine(graphics, dX, dY, cx, cy, cx, cy + h, model.borderColor);
			}
			if ((tags[c] & 2) == 2) {
				drawLine(graphics, dX, dY, cx + w, cy, cx + w, cy + h,
						model.borderColor);
			}
			if ((tags[c] & 8) == 8) {
				drawLine(graphics, dX, dY, cx + w, cy + h, cx, cy + h,
						model.borderColor);
			}

		}
		clip.restoreClip();
	}

	/**
	 * Draws cell fills and border lines row by row from getFrameWidth() downwards, with columns
	 * going leftwards from scrollX, clipped to the body area. Clearing hidden here lets drawCells
	 * draw each cell once.
	 */
	private void drawGrid(int row, int col, int rowEnd, int colEnd) {
		ClipRegion clip = new ClipRegion(graphics);
		clip.setClip(contentBounds);
		int cy = model.getFrameWidth();
		byte[][] tags = model.getCellFlags();
		for (int r = row; r <= rowEnd; r++) {
			int cx = scrollX;
			int h = model.getRowHeight(r);
			for (int c = col; c <= colEnd; c++) {
				cells[r][c].hidden = false;
				int w = model.getColumnWidth(c);
				cx -= w;
				int color = cells[r][c].backColor;
				// Only cells whose colour differs from the table background are filled, and never
				// the selected cell, whose highlight drawSelection has already painted.
				if (color != model.backColor && selectedCell != cells[r][c]) {
					fillRect(cx + left, cy + top, w, h, color);
				}
				if ((tags[r][c] & 1) == 1) {
					drawSeparatorLine(graphics, cx + w, cy, cx, cy, model.borderColor);
				}
				if ((tags[r][c] & 4) == 4) {
					drawSeparatorLine(graphics, cx, cy, cx, cy + h, model.borderColor);
				}
				if ((tags[r][c] & 2) == 2) {
					drawSeparatorLine(graphics, cx + w, cy, cx + w, cy + h,
							model.borderColor);
				}
				if ((tags[r][c] & 8) == 8) {
					drawSeparatorLine(graphics, cx + w, cy + h, cx, cy + h,
							model.borderColor);
				}

			}
			cy += h;

		}
		clip.restoreClip();
	}

	/**
	 * Tests against the original view rectangle, edges included, whatever the current scroll; e.g.
	 * with originalLeft 0 and originalWidth 240, x = 240 is inside and 241 is not.
	 */
	private boolean isPointInside(int x, int y) {
		boolean inside = false;
		final int bottom = originalTop;
		final int top = originalTop + originalHeight;
		final int left = originalLeft + originalWidth;
		final int right = originalLeft;
		if (y >= bottom && y <= top && x >= right && x <= left) {
			inside = true;
		}
		return inside;
	}

	/**
	 * Same as sumWidthBefore but for the rows above startRow in startColumn; row 0 is never
	 * counted.
	 */
	private int sumHeightAbove() {
		int metal = 0;
		int cy;
		cy = startRow - 1;
		if (cy > 0) {
			TableCell cell = currentCell;
			while (cy > 0 && cells[cy][startColumn] == cell) {

				int h = model.getRowHeight(cy);
				metal += h;
				cy--;
			}
		}
		return metal;
	}

	private void fillBackground(int x, int y, int width, int height) {
		graphics.setColor(highlightColor);
		graphics.fillRect(x, y, width, height);
	}

	/**
	 * Moves within 14 px of the last touch-up on both axes are ignored. Otherwise the latest point
	 * is stored and, unless a drag thread is already running, a new one is started, which reads
	 * pendingX and pendingY when it runs.
	 */
	public boolean onTouchMove(int x, int y) {
		int dX = Math.abs(touchStartX - x);
		int dY = Math.abs(touchStartY - y);
		if (dX <= 14 && dY <= 14) {
			return true;
		}
		dragPending = true;
		pendingX = x;
		pendingY = y;
		if (!threadRunning) {
			threadRunning = true;
			Thread auto = new Thread(this);
			auto.start();
		}

		return true;
	}
	public void hidePopup() {
		// Stops the selection marquee if one exists; the reference is kept.
		if(popup!=null)
			popup.stop();
	}
	public boolean onTouchUp(int x, int y) {
		// A release clears the pending drag point and becomes the origin for the next drag.
		pendingX = 0;
		pendingY = 0;

		touchStartX = x;
		touchStartY = y;
		// Repaints only when the release hits a cell; updateVisibleRange must run before
		// drawVisible, which reads visibleEndRow and visibleEndColumn.
		if (findCellAt(x, y)) {
			drawBackground();
			updateVisibleRange();
			drawVisible(startRow, startColumn, visibleEndRow,
					visibleEndColumn);
			drawEdges(scrollX, left, top, startColumn, visibleEndColumn);
			scrollBar.update(currentCell.gridY
					+ offsetY, currentCell.gridX + offsetX);
			AppViewer.reset();
		}
		return true;
	}

	/**
	 * Hit test over rows startRow to getRowCount() and columns from startColumn onwards. A cell
	 * covers x strictly between its left edge (dx - w) and its right edge (dx), and y strictly
	 * between dy and dy + h, so border pixels miss. The first match becomes the selection; on
	 * false the selection is left unchanged.
	 */
	private boolean findCellAt(int x, int y) {
		boolean onFound = false;

		for (int l = startRow; l <= model
				.getRowCount(); l++) {
			for (int r = startColumn; r < model.getColumnCount(); r++) {
				TableCell cell = cells[l][r];
				int h = cell.getHeight();
				int w = cell.getWidth();
				int dx = left + scrollX - cell.gridX
						+ currentCell.gridX + offsetX;
				int dy = top + cell.gridY
						+ model.getFrameWidth() - currentCell.gridY + offsetY;
				if (dx > x && dy < y && dx - w < x && h + dy > y) {
					onFound = true;
					selectedCell = cell;
					selectedRow = l;
					selectedColumn = r;
					return onFound;
				}
			}
		}
		return onFound;
	}

	@Override
	public void run() {
		try {
			int r;
			int c;
			TableCell lost;
			c = startColumn;
			r = startRow;
			lost = currentCell;
			int savedColumn = startColumn;
			int savedRow = startRow;
			int dX = pendingX - touchStartX;
			int dY = pendingY - touchStartY;
			int pX = offsetX;
			int pY = offsetY;
			int offset;
			// A rightward move widens scrollX, so all content shifts right by dX.
			if (dX > 0) {
				// Scrolling towards the right...
				scrollX += dX;
			} else if (dX < 0 && startColumn > 0) {
				// Scrolling towards the left...
				int width = Math.abs(dX);
				TableCell cell;
				// A leftward move needs columns with lower indices, which sit further right, so c
				// walks back until their widths cover the move.
				if (offsetX > 0) {
					int pos = currentCell.gridX + offsetX;
					while (c > 0) {
						int dLeft = sumWidthBefore(c);
						int cLeft = cells[r][c].gridX;
						int d = pos - dLeft - cLeft;
						if (d > width) {
							break;
						}
						c--;
					}
					offset = 0;
				} else {
					offset = 0;
					cell = currentCell;
					while (offset < width) {
						while (c > 0 && cells[r][c] == cell) {

							c--;
						}
						if (c < 0) {
							break;
						}
						cell = cells[r][c];
						int w = cell.getWidth();
						offset += w;
						while (c >= 0 && cells[r][c] == cell) {
							c--;
						}
						c++;
						if (c == 0) {
							break;
						}
					}
				}

				// offset now holds the width of the columns scrolled back over
				if (c >= 0) {
					// Example: dX = -30 and the previous column is 50 px wide, so offset = 50,
					// startColumn steps back one and scrollX grows by 20. The new start column's
					// right edge then lies 20 px past the view, and 30 px of it show.
					if (offsetX > 0) {
						scrollX += offsetX
								- sumWidthBefore(c) - width;
					} else {

						scrollX += offset - width;
					}
					startColumn = c;
					currentCell = cells[startRow][startColumn];
					updateVisibleRange();
				}

			}
			// An upward move (dY < 0) raises top so that the content follows the finger.
			if (dY < 0) {
				// Scrolling towards the bottom...
				top += dY;
			} else if (dY > 0 && startRow > 1) {
				// Scrolling towards the top...
				offset = 0;
				TableCell cell = currentCell;
				// Walks back over earlier rows until their heights cover dY, never going above row
				// 1.
				while (offset < dY) {
					while (r > 1 && cells[r][c] == cell) {
						r--;
					}
					if (r <= 0) {
						break;
					}
					cell = cells[r][c];
					int h = cell.getHeight();
					offset += h;
					while (r >= 0 && cells[r][c] == cell) {

						r--;
					}
					r++;
					if (r == 1) {
						break;
					}
				}
				if (r > 0) {
					// Example: dY = 15 and the previous row is 20 px high, so offset = 20,
					// startRow steps back one and top rises by 5, leaving 15 px of that row in
					// view; viewHeight grows by the same 5.
					viewHeight += offset - dY;
					top -= offset - dY;
					startRow = r;
					currentCell = cells[startRow][startColumn];
				}
			}

			// Repaints only while top is not below the original top. The header strip is cleared
			// and redrawn after the body, so rows scrolled under it are covered.
			if (top <= originalTop) {
				fillBackground(originalLeft, originalTop,
						originalWidth, originalHeight);
				updateVisibleRange();
				drawVisible(startRow, startColumn, visibleEndRow,
						visibleEndColumn);
				fillBackground(originalLeft, originalTop,originalWidth, model.getFrameWidth());
				drawEdges(originalWidth, originalLeft,
						originalTop, startColumn, visibleEndColumn);
				AppViewer.reset();
			}
			// the drag only repaints; the view state is restored afterwards
			scrollX = originalWidth;
			top = originalTop;
			viewHeight = originalHeight;
			left = originalLeft;
			offsetY = pY;
			offsetX = pX;
			startColumn = savedColumn;
			startRow = savedRow;
			currentCell = lost;

			// Cleared last so that onTouchMove can start the next preview.
			threadRunning = false;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawBackground() {
		fillBackground(left, top, scrollX, viewHeight);
	}

	/**
	 * Highlights the selected cell within the body area. Text wider than the cell replaces any old
	 * marquee with a new one that scrolls the text inside the highlight rectangle, provided its
	 * corner is in view. Text that fits gets a plain fill, and fitting records which case applied.
	 */
	private void drawSelection() {
		graphics.setColor(0x6886D3);
		TableCell cell = selectedCell;
		int w = model.font.measure(model.font.encodeString(cell.text));
		int h = cell.getHeight();
		// The rectangle is moved up and left by borderWidth and shrunk by borderWidth -
		// cellspacing.
		int adjustment = model.borderWidth - model.cellspacing;
		int x = scrollX - cell.getWidth()
				- cell.gridX - model.borderWidth + currentCell.gridX
				+ left;
		int y = model.getFrameWidth() + cell.gridY
				- model.borderWidth - currentCell.gridY + top;

		x += offsetX;
		y -= offsetY;
		Rect2 adjusted = new Rect2(x, y, cell.getWidth() - adjustment,
				h - adjustment).intersect(contentBounds.x, contentBounds.y,
				contentBounds.width, contentBounds.height);
		if (w > cell.getWidth()) {
			// text does not fit: show it in a scrolling marquee
			fitting = false;
			if (popup != null) {
				popup.stop();
				popup = null;
			}
			if (!isPointInside(adjusted.x, adjusted.y)) {
				// off screen, nothing to draw
			} else {
				popup = new Marquee(graphics, adjusted, 0x6886D3,
						new StringBuffer(cell.text), model.font, this);
				popup.setShowTicks(false);
				popup.setDelay(0);
				popup.start();
			}
		} else {
			if (popup != null) {
				popup.stop();
			}
			graphics.fillRect(adjusted.x, adjusted.y, adjusted.width,
					adjusted.height);
			fitting = true;
		}
	}

	@Override
	public boolean isChecked() {
		return fitting;
	}

}
