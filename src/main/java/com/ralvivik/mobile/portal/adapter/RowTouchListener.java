/*
 * On ACTION_DOWN, records the touched view in its adapter and selects this listener's row when the
 * portlet's class is exactly ExirListviewPage. It never consumes the event, so the view's own
 * touch handling still runs.
 */
package com.ralvivik.mobile.portal.adapter;

import android.view.MotionEvent;
import android.view.View;

import exir.pageManager.ExirListviewPage;

class RowTouchListener implements View.OnTouchListener {
	final PortletListAdapter owner;
	final int rowIndex;

	RowTouchListener(PortletListAdapter owner, final int rowIndex) {
		this.owner = owner;
		this.rowIndex = rowIndex;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				owner.touchedView = v;
				if(owner.portlet.getClass() == ExirListviewPage.class)
					((ExirListviewPage)owner.portlet).selectItem(rowIndex);
				break;
			default:
				break;
		}
		return false;
	}
}
