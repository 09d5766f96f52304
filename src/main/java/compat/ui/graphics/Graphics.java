/*
 * Offers MIDP style drawing calls over an Android Canvas. Every call goes through getCanvas, which
 * uses either the bitmap an Image handed in or a back buffer the size of the view, made on first
 * use; onDraw copies that buffer to the screen. One Paint holds the current colour and is switched
 * between fill and stroke on each call. The clip is kept both in fields and as one saved canvas
 * state, so a new clip replaces the old one instead of stacking. Anchor bits place text and images
 * relative to the given point.
 */
package compat.ui.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import sama.framework.app.AppViewer;

/**
 * MIDP style drawing surface. As a view it paints into a back buffer that is shown
 * on the screen; made by an {@link Image} it paints straight into the image's bitmap.
 */
public class Graphics extends View {
	/**
	 * Anchor bits are combined with |. Only HCENTER, RIGHT, VCENTER and BOTTOM move anything; any
	 * other anchor puts the item's left or top edge at the point.
	 */
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	/**
	 * Transform codes for drawRegion, which turns them into a Matrix.
	 */
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;

	private Canvas canvas;
	private Bitmap buffer;
	private final Paint paint = new Paint();
	private int clipX, clipY, clipWidth, clipHeight;
	/**
	 * Canvas save count taken with no clip applied; setClip restores to it before clipping again.
	 */
	private int baseSave;

	public Graphics() {
		this(AppViewer.getAppContext());
	}

	public Graphics(Context context) {
		super(context);
		paint.setAntiAlias(false);
		paint.setColor(0xFF000000);
	}

	Graphics(Context context, Bitmap bitmap) {
		this(context);
		attach(bitmap);
	}

	/**
	 * Makes a fresh canvas over the bitmap and resets the clip to the whole bitmap; used for an
	 * Image's bitmap and for the view's back buffer alike.
	 */
	private void attach(Bitmap bitmap) {
		buffer = bitmap;
		canvas = new Canvas(bitmap);
		baseSave = canvas.save();
		clipX = clipY = 0;
		clipWidth = bitmap.getWidth();
		clipHeight = bitmap.getHeight();
	}

	/** The canvas the drawing calls go to; a view gets a back buffer of its size on first use. */
	protected Canvas getCanvas() {
		if (canvas == null) {
			// The size falls back from the view's laid-out size to the screen size from AppViewer,
			// then to the display metrics, so drawing before layout still gets a buffer.
			int w = getWidth() > 0 ? getWidth() : AppViewer.getScreenWidth();
			int h = getHeight() > 0 ? getHeight() : AppViewer.getScreenHeight();
			if (w <= 0 || h <= 0) {
				w = getResources().getDisplayMetrics().widthPixels;
				h = getResources().getDisplayMetrics().heightPixels;
			}
			attach(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
		}
		return canvas;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only a buffer that already exists and whose size differs is replaced; the old content is
		// copied to the top left corner and the clip resets to the new full size.
		if (buffer != null && w > 0 && h > 0 && (buffer.getWidth() != w || buffer.getHeight() != h)) {
			Bitmap old = buffer;
			attach(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
			canvas.drawBitmap(old, 0, 0, null);
		}
	}

	@Override
	protected void onDraw(Canvas screen) {
		super.onDraw(screen);
		if (buffer != null && !buffer.isRecycled()) {
			screen.drawBitmap(buffer, 0, 0, null);
		}
	}

	public Bitmap getBitmap() {
		getCanvas();
		return buffer;
	}

	public void setColor(int rgb) {
		// Alpha is forced opaque, so 0x00FF00 becomes 0xFF00FF00 and a translucent colour can't be
		// set.
		paint.setColor(0xFF000000 | rgb);
	}

	public void setClip(int x, int y, int width, int height) {
		Canvas c = getCanvas();
		// Restoring to the clip-free state first makes the new clip replace the previous one
		// rather than intersect with it.
		c.restoreToCount(baseSave);
		baseSave = c.save();
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
		c.clipRect(clipX, clipY, clipX + width, clipY + height);
	}

	public void clipRect(int x, int y, int width, int height) {
		// Intersects with the current clip. A clip of 0,0,100,100 and a call with 50,50,100,100
		// give 50,50,50,50; rectangles that don't overlap give a zero width or height.
		int x1 = Math.max(x, clipX);
		int y1 = Math.max(y, clipY);
		int x2 = Math.min(x + width, clipX + clipWidth);
		int y2 = Math.min(y + height, clipY + clipHeight);
		setClip(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
	}

	public int getClipX() {
		getCanvas();
		return clipX;
	}

	public int getClipY() {
		getCanvas();
		return clipY;
	}

	public int getClipWidth() {
		getCanvas();
		return clipWidth;
	}

	public int getClipHeight() {
		getCanvas();
		return clipHeight;
	}

	private Paint stroke() {
		paint.setStyle(Paint.Style.STROKE);
		// A stroke width of 0 draws a one pixel hairline.
		paint.setStrokeWidth(0);
		return paint;
	}

	private Paint fill() {
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		// The half pixel offset puts the line on pixel centres.
		getCanvas().drawLine(x1 + 0.5f, y1 + 0.5f,
				x2 + 0.5f, y2 + 0.5f, stroke());
		// The end pixel is painted on its own so the line covers both end points.
		getCanvas().drawPoint(x2 + 0.5f, y2 + 0.5f, paint);
	}

	public void fillRect(int x, int y, int width, int height) {
		// A zero or negative size draws nothing.
		if (width <= 0 || height <= 0) {
			return;
		}
		getCanvas().drawRect(x, y, x + width, y + height, fill());
	}

	public void drawRect(int x, int y, int width, int height) {
		if (width < 0 || height < 0) {
			return;
		}
		// The outline spans width + 1 by height + 1 pixels, so drawRect(0,0,10,10) touches columns
		// 0 through 10; a zero size still draws a one pixel line or dot.
		getCanvas().drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, stroke());
	}

	/** Angles are in degrees, counter-clockwise from three o'clock, as in MIDP. */
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		// Angles are negated because Android's drawArc turns clockwise on a y-down canvas; true
		// closes the arc to the centre as a wedge.
		getCanvas().drawArc(new RectF(x, y, x + width, y + height), -startAngle, -arcAngle, true, fill());
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		getCanvas().drawArc(new RectF(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f),
				-startAngle, -arcAngle, false, stroke());
	}

	private static int alignX(int x, int width, int anchor) {
		// HCENTER wins when RIGHT is also set; x=100 and width=40 give 80 when centred and 60 when
		// right aligned.
		if ((anchor & HCENTER) != 0) {
			return x - width / 2;
		}
		if ((anchor & RIGHT) != 0) {
			return x - width;
		}
		return x;
	}

	private static int alignY(int y, int height, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - height / 2;
		}
		if ((anchor & BOTTOM) != 0) {
			return y - height;
		}
		return y;
	}

	public void drawString(String str, int x, int y, int anchor, Typeface typeface, int size) {
		// Uses a separate antialiased copy of the fill paint so text settings don't leak into
		// shape drawing.
		Paint text = new Paint(fill());
		text.setAntiAlias(true);
		text.setTypeface(typeface);
		text.setTextSize(size);
		// The y anchor places a band of height size, and the offset (size - ascent - descent) / 2
		// puts the baseline where the glyphs' ascent-to-descent span is centred in that band.
		getCanvas().drawText(str, alignX(x, (int) text.measureText(str), anchor),
				alignY(y, size, anchor) + (size - text.ascent() - text.descent()) / 2, text);
	}

	public void drawImage(Image image, int x, int y, int anchor) {
		Bitmap b = image.getBitmap();
		if (b == null || b.isRecycled()) {
			return;
		}
		x = alignX(x, b.getWidth(), anchor);
		y = alignY(y, b.getHeight(), anchor);
		getCanvas().drawBitmap(b, x, y, null);
	}

	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height,
			int transform, int xDest, int yDest, int anchor) {
		Bitmap b = src.getBitmap();
		// A missing or recycled source, or an empty region, draws nothing.
		if (b == null || b.isRecycled() || width <= 0 || height <= 0) {
			return;
		}
		Matrix m = new Matrix();
		// Mirrored cases scale x by -1 before any rotation, except TRANS_MIRROR_ROT180, which only
		// flips y; unknown codes draw untransformed.
		switch (transform) {
		case TRANS_MIRROR_ROT180:
			m.setScale(1, -1);
			break;
		case TRANS_MIRROR:
			m.setScale(-1, 1);
			break;
		case TRANS_ROT180:
			m.setRotate(180);
			break;
		case TRANS_MIRROR_ROT270:
			m.setScale(-1, 1);
			m.postRotate(270);
			break;
		case TRANS_ROT90:
			m.setRotate(90);
			break;
		case TRANS_ROT270:
			m.setRotate(270);
			break;
		case TRANS_MIRROR_ROT90:
			m.setScale(-1, 1);
			m.postRotate(90);
			break;
		default:
			break;
		}
		// createBitmap shifts the transformed region back to positive coordinates, so anchoring
		// uses the transformed size: a 10 by 20 region under TRANS_ROT90 is aligned as 20 by 10.
		Bitmap region = Bitmap.createBitmap(b, xSrc, ySrc, width, height, m, false);
		int x = alignX(xDest, region.getWidth(), anchor);
		int y = alignY(yDest, region.getHeight(), anchor);
		getCanvas().drawBitmap(region, x, y, null);
		// createBitmap can return the source bitmap itself, which must stay usable, so only a new
		// copy is recycled.
		if (region != b) {
			region.recycle();
		}
	}
}
