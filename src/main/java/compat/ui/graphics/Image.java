/*
 * Wraps an Android Bitmap as a MIDP style image. The factories build a blank bitmap, one from a
 * pixel array or one from Base64 data, and getGraphics gives a Graphics that draws straight into
 * that bitmap.
 */
package compat.ui.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import java.io.IOException;

import sama.framework.app.AppViewer;

/** MIDP style image over an Android bitmap; a mutable image is painted through {@link #getGraphics()}. */
public class Image extends BitmapDrawable {

	public Image(Bitmap bitmap) {
		super((Resources) null, bitmap);
	}

	public static Image createImage(int width, int height) {
		// Blank images start opaque white.
		return createImage(width, height, 0xFFFFFFFF);
	}

	public static Image create(int width, int height) {
		return createImage(width, height);
	}

	public static Image createImage(int width, int height, int argb) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(argb);
		return new Image(b);
	}

	public static Image fromPixels(int[] rgb, int width, int height, boolean processAlpha) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Without alpha processing the pixels are copied with alpha forced to 0xFF, leaving the
		// caller's array unchanged; rgb needs at least width * height entries.
		if (!processAlpha) {
			int[] opaque = new int[width * height];
			for (int i = 0; i < opaque.length; i++) {
				opaque[i] = rgb[i] | 0xFF000000;
			}
			rgb = opaque;
		}
		b.setPixels(rgb, 0, width, 0, 0, width, height);
		return new Image(b);
	}

	public static Image fromBitmap(Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			throw new IOException("no image");
		}
		return new Image(bitmap);
	}

	/** Decodes a Base64 encoded image file (PNG, JPEG...). */
	public static Image decode(String data) throws IOException {
		if (data == null) {
			throw new IOException("no image data");
		}
		byte[] bytes;
		try {
			bytes = Base64.decode(data, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			// Bad Base64 becomes an IOException, and bytes BitmapFactory can't decode come back
			// null, so fromBitmap throws for them too.
			throw new IOException(e.getMessage());
		}
		return fromBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
	}

	public Graphics getGraphics() {
		// Each call returns a new Graphics with its own colour and a full-size clip, painting into
		// the shared bitmap.
		return new Graphics(AppViewer.getAppContext(), getBitmap());
	}

	public int getWidth() {
		return getBitmap().getWidth();
	}

	public int getHeight() {
		return getBitmap().getHeight();
	}
}
