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
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	public static final int SOLID = 0;
	public static final int DOTTED = 1;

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
	private int color;
	private int strokeStyle = SOLID;
	private int translateX, translateY;
	private int clipX, clipY, clipWidth, clipHeight;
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

	private void attach(Bitmap bitmap) {
		buffer = bitmap;
		canvas = new Canvas(bitmap);
		baseSave = canvas.save();
		translateX = translateY = 0;
		clipX = clipY = 0;
		clipWidth = bitmap.getWidth();
		clipHeight = bitmap.getHeight();
	}

	/** The canvas the drawing calls go to; a view gets a back buffer of its size on first use. */
	protected Canvas getCanvas() {
		if (canvas == null) {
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
		color = rgb & 0xFFFFFF;
		paint.setColor(0xFF000000 | color);
	}

	public void setColor(int red, int green, int blue) {
		setColor(((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF));
	}

	public int getColor() {
		return color;
	}

	public int getRedComponent() {
		return (color >> 16) & 0xFF;
	}

	public int getGreenComponent() {
		return (color >> 8) & 0xFF;
	}

	public int getBlueComponent() {
		return color & 0xFF;
	}

	public void setStrokeStyle(int style) {
		strokeStyle = style;
	}

	public int getStrokeStyle() {
		return strokeStyle;
	}

	public void translate(int x, int y) {
		translateX += x;
		translateY += y;
	}

	public int getTranslateX() {
		return translateX;
	}

	public int getTranslateY() {
		return translateY;
	}

	public void setClip(int x, int y, int width, int height) {
		Canvas c = getCanvas();
		c.restoreToCount(baseSave);
		baseSave = c.save();
		clipX = x + translateX;
		clipY = y + translateY;
		clipWidth = width;
		clipHeight = height;
		c.clipRect(clipX, clipY, clipX + width, clipY + height);
	}

	public void clipRect(int x, int y, int width, int height) {
		int x1 = Math.max(x + translateX, clipX);
		int y1 = Math.max(y + translateY, clipY);
		int x2 = Math.min(x + translateX + width, clipX + clipWidth);
		int y2 = Math.min(y + translateY + height, clipY + clipHeight);
		setClip(x1 - translateX, y1 - translateY, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
	}

	public int getClipX() {
		getCanvas();
		return clipX - translateX;
	}

	public int getClipY() {
		getCanvas();
		return clipY - translateY;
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
		paint.setStrokeWidth(0);
		return paint;
	}

	private Paint fill() {
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		getCanvas().drawLine(x1 + translateX + 0.5f, y1 + translateY + 0.5f,
				x2 + translateX + 0.5f, y2 + translateY + 0.5f, stroke());
		getCanvas().drawPoint(x2 + translateX + 0.5f, y2 + translateY + 0.5f, paint);
	}

	public void fillRect(int x, int y, int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		x += translateX;
		y += translateY;
		getCanvas().drawRect(x, y, x + width, y + height, fill());
	}

	public void drawRect(int x, int y, int width, int height) {
		if (width < 0 || height < 0) {
			return;
		}
		x += translateX;
		y += translateY;
		getCanvas().drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, stroke());
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		x += translateX;
		y += translateY;
		getCanvas().drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth / 2f, arcHeight / 2f, fill());
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		x += translateX;
		y += translateY;
		getCanvas().drawRoundRect(new RectF(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f),
				arcWidth / 2f, arcHeight / 2f, stroke());
	}

	/** Angles are in degrees, counter-clockwise from three o'clock, as in MIDP. */
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		x += translateX;
		y += translateY;
		getCanvas().drawArc(new RectF(x, y, x + width, y + height), -startAngle, -arcAngle, true, fill());
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		x += translateX;
		y += translateY;
		getCanvas().drawArc(new RectF(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f),
				-startAngle, -arcAngle, false, stroke());
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		android.graphics.Path path = new android.graphics.Path();
		path.moveTo(x1 + translateX, y1 + translateY);
		path.lineTo(x2 + translateX, y2 + translateY);
		path.lineTo(x3 + translateX, y3 + translateY);
		path.close();
		getCanvas().drawPath(path, fill());
	}

	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y,
			int width, int height, boolean processAlpha) {
		if (width <= 0 || height <= 0) {
			return;
		}
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.setPixels(rgbData, offset, scanlength, 0, 0, width, height);
		if (!processAlpha) {
			b.setHasAlpha(false);
		}
		getCanvas().drawBitmap(b, x + translateX, y + translateY, null);
		b.recycle();
	}

	private static int alignX(int x, int width, int anchor) {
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
		Paint text = new Paint(fill());
		text.setAntiAlias(true);
		text.setTypeface(typeface);
		text.setTextSize(size);
		getCanvas().drawText(str, alignX(x, (int) text.measureText(str), anchor) + translateX,
				alignY(y, size, anchor) + translateY + (size - text.ascent() - text.descent()) / 2, text);
	}

	public void drawImage(Image image, int x, int y, int anchor) {
		Bitmap b = image.getBitmap();
		if (b == null || b.isRecycled()) {
			return;
		}
		x = alignX(x, b.getWidth(), anchor) + translateX;
		y = alignY(y, b.getHeight(), anchor) + translateY;
		getCanvas().drawBitmap(b, x, y, null);
	}

	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height,
			int transform, int xDest, int yDest, int anchor) {
		Bitmap b = src.getBitmap();
		if (b == null || b.isRecycled() || width <= 0 || height <= 0) {
			return;
		}
		Matrix m = new Matrix();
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
		Bitmap region = Bitmap.createBitmap(b, xSrc, ySrc, width, height, m, false);
		int x = alignX(xDest, region.getWidth(), anchor) + translateX;
		int y = alignY(yDest, region.getHeight(), anchor) + translateY;
		getCanvas().drawBitmap(region, x, y, null);
		if (region != b) {
			region.recycle();
		}
	}

	public void copyArea(int xSrc, int ySrc, int width, int height, int xDest, int yDest, int anchor) {
		Bitmap b = getBitmap();
		Bitmap region = Bitmap.createBitmap(b, xSrc + translateX, ySrc + translateY, width, height);
		int x = alignX(xDest, width, anchor) + translateX;
		int y = alignY(yDest, height, anchor) + translateY;
		getCanvas().drawBitmap(region, x, y, null);
		if (region != b) {
			region.recycle();
		}
	}
}
