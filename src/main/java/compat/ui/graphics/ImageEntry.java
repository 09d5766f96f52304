package compat.ui.graphics;

import android.graphics.Bitmap;

/** An image waiting to be painted at x, y. */
public class ImageEntry {
	public Image bitmap;
	public int x;
	public int y;
	public int tag;
	public boolean drawn;

	public Bitmap getBitmap() {
		return bitmap.getBitmap();
	}
}
