/*
 * Builds an HTML table page at creation. The subclass colours the table and supplies its source,
 * which is parsed and laid out to the display size. A BoardView then draws the table on a Graphics
 * view, and the view's touch moves and releases go to the board. The view is added to pageLayout
 * when there is one; otherwise it becomes the activity's content view.
 */
package saba.portlets;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import compat.ui.graphics.Graphics;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.board.BoardView;
import sama.framework.board.HtmlTable;
import sama.framework.board.XmlParser;
import sama.framework.xml.XmlElement;

/**
 * Page that shows an HTML table; the page gives the table's source and colours.
 */
public abstract class SabaTablePage extends TransparentPortlet {
	protected HtmlTable table;
	protected BoardView board;

	public SabaTablePage() {
		super(null);
	}

	protected abstract void applyColors(HtmlTable table);

	protected abstract String getTableSource();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		table = new HtmlTable();
		applyColors(table);
		XmlElement node = XmlParser.parseString(getTableSource());
		int width = getDisplayWidth();
		int height = getDisplayHeight();
		table.init(node, width, height);

		model = new Graphics(this);
		board = new BoardView(model, table, 0, 0, width, height);
		model.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// Only move and up events reach the board; every event still redraws the view and
				// is consumed.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					board.onTouchMove(x, y);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					board.onTouchUp(x, y);
				}
				view.invalidate();
				return true;
			}
		});
		if (pageLayout != null) {
			pageLayout.addView(model, width, height);
		} else {
			setContentView(model);
		}
		// Sends one release at x = width - 1, y = frame width + 1 once the view is placed, as if
		// the user had tapped there.
		board.onTouchUp(width - 1, table.getFrameWidth() + 1);
	}
}
