/*
 * Container for the circular menu items that paints a scaled background bitmap beneath its
 * children; setMenu supplies the rotation and the CycleMenuBuilder read while drawing, and
 * requests a redraw.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import sama.framework.graphics.ImageLoader;
import sama.framework.misc.Point;

@SuppressWarnings("deprecation")
public class CycleMenuAbsoluteLayout extends AbsoluteLayout {

	private Bitmap background;
	private int rotation;

	private CycleMenuBuilder builder;

	public CycleMenuAbsoluteLayout(Context context) {
		super(context);
		loadBackground();
	}

	public CycleMenuAbsoluteLayout(Context context, AttributeSet attr) {
		super(context, attr);
		loadBackground();
	}

	public CycleMenuAbsoluteLayout(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		loadBackground();
	}

	/**
	 * Every constructor loads the asset scaled to 0.4, so the bitmap exists before the first draw.
	 */
	private void loadBackground() {
		background = ImageLoader.scaleBitmap(
				ImageLoader.loadBitmap("mnu1_bg.png", ImageLoader.assets), 0.4F)
				.getBitmap();
	}

	public void setMenu(int rotation, CycleMenuBuilder builder) {
		this.rotation = rotation;
		this.builder = builder;
		super.postInvalidate();
	}

	/**
	 * Requires setMenu to have run, since builder is dereferenced here; the background is drawn
	 * first, translated right by the view's width, and super.dispatchDraw then paints the menu
	 * items over it.
	 */
	protected void dispatchDraw(final Canvas canvas) {
		int rotation = this.rotation;
		double diameter = 1.6 * CycleMenuBuilder.SCREEN_HEIGHT;

		// Draw background
		float x;
		float y;
		Point p;
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		p = builder.positionOnCircle(rotation, (int) diameter);
		x = Math.abs(p.x);
		y = Math.abs(p.y);

		int pageWidth = canvas.getWidth();
		int pageHeight = canvas.getHeight();
		matrix.postTranslate(getWidth(), 0);
		canvas.drawBitmap(background, matrix, new Paint());

		rotation += 30 * 1;

		super.dispatchDraw(canvas);
	}
}
