/*
 * Vertical icon-and-label cell of the circular menu; it keeps the owning builder and its placement
 * angle, and drawing passes straight to LinearLayout.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

class MenuItemLayout extends LinearLayout {
	final CycleMenuBuilder menu;
	private final int angle;

	public MenuItemLayout(CycleMenuBuilder menu, Context context, int angle) {
		super(context);
		this.menu = menu;
		this.angle = angle;
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
}
