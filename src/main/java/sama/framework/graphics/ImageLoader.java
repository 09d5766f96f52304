/*
 * Loads bitmaps by name from the Android asset manager, falling back to a resolved file path or a
 * .base64 text file. It keeps them in one static Hashtable keyed by name, so repeated loads share
 * a bitmap. The other methods wrap those bitmaps as Image, BitmapDrawable or NinePatchDrawable,
 * scale them, encode them to bytes or Base64, and recycle them one at a time or all at once.
 * loadImage, loadBitmapDefault and loadImageWrapper read the static assets field, so it must be
 * assigned before they are called.
 */
package sama.framework.graphics;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import sama.framework.misc.CommonUtils;

public class ImageLoader {
	public static int count = 0;

	/**
	 * Maps load names, or generated "n.base64" names, to Bitmap objects; Hashtable refuses null
	 * keys and values, which is why the code keeps nulls out.
	 */
	private static Hashtable cache = new Hashtable();

	public static AssetManager assets;

	public static compat.ui.graphics.Image decodeStream(InputStream stream) {
		return new compat.ui.graphics.Image(BitmapFactory.decodeStream(stream));
	}

	/**
	 * Load an image from default file resources.
	 * 
	 * @param fileName1
	 * @return
	 */
	public static compat.ui.graphics.Image loadImage(String fileName1) {


		// Asset paths are relative, so "/img/a.png" becomes "img/a.png", and that stripped name is
		// also the cache key.
		if (fileName1.startsWith("/")) {
			fileName1 = fileName1.substring(1);
		}

		Bitmap bitmap = loadBitmap(fileName1, assets);

		return (bitmap == null) ? null : new compat.ui.graphics.Image(bitmap);
	}

	public static compat.ui.graphics.Image wrapObject(Object anotherObject) {
		return null;
	}

	public static compat.ui.graphics.Image loadEmpty(String fileName) {
		return null;
	}

	public static compat.ui.graphics.Image createBlank(compat.ui.graphics.Image image, int width,
			int height) {
		return null;
	}

	public static compat.ui.graphics.Image createImage(int x, int y, int colorhexa) {
		return compat.ui.graphics.Image.createImage(x, y ,colorhexa);
	}

	public static compat.ui.graphics.Image cropImage(compat.ui.graphics.Image image, int width, int height) {
		return null;
	}

	public static compat.ui.graphics.Image scaleImage(compat.ui.graphics.Image image, float scale) {
		return new compat.ui.graphics.Image(scaleBitmap(image.getBitmap(), scale).getBitmap());
	}

	/**
	 * Filtered scaling by the same factor on both axes: scale 0.5 on a 200x100 source gives a
	 * 100x50 bitmap.
	 */
	public static BitmapDrawable scaleBitmap(Bitmap b, float scale) {
		BitmapDrawable d = new BitmapDrawable(b);
		Bitmap bitmap = d.getBitmap();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);

		return new BitmapDrawable(resizedBitmap);
	}

	/**
	 * Load a bitmap drawable. The bitmap is cached.
	 * 
	 * @param fileName
	 * @return
	 */
	public static BitmapDrawable loadBitmapDrawable(String fileName,
						AssetManager assetManager) {
		Bitmap bitmap = loadBitmap(fileName, assetManager);

		return (bitmap == null) ? null : new BitmapDrawable(bitmap);
	}

	public static Drawable loadDrawable(String imageName,
										String ninepatch,
										AssetManager assetManager) {
		// A non-empty chunk string selects a nine-patch; null or "" loads a plain cached bitmap
		// drawable instead.
		return ((ninepatch != null) && (ninepatch.length() > 0)) ?
									loadNinePatchFromString(imageName,
												assetManager, ninepatch) :
									loadBitmapDrawable(imageName, assetManager);
	}

	private static byte[] parseByteArray(String ninepatch) {
		// Arabic commas are turned into ASCII commas so either separator splits the list.
		ninepatch = ninepatch.replace('\u060c', ',');
		if ((ninepatch == null) || (ninepatch.length() <= 0)) {
			return null;
		}

		String[] slices = ninepatch.split(",");
		byte[] p = new byte[slices.length];

		for (int i = 0; i < p.length; i++) {
			// Each value is narrowed to a byte, so values above 127 wrap around; for example 200
			// becomes -56.
			p[i] = (byte) CommonUtils.parseIntOrMinusOne(slices[i].trim());
		}

		return p;
	}

	public static NinePatchDrawable loadNinePatchFromString(String fileName,
									AssetManager assetManager, String ninepatch) {
		NinePatchDrawable ninePatchDrawable = null;

		if ((ninepatch != null) && (ninepatch.length() > 0)) {
			ninePatchDrawable = loadNinePatch(fileName, assetManager,
					parseByteArray(ninepatch));
		}

		return ninePatchDrawable;
	}

	public static NinePatchDrawable loadNinePatch(String fileName,
						AssetManager assetManager, byte[] ninepatch) {
		NinePatchDrawable ninePatchDrawable = null;

		// Without a chunk, no bitmap is loaded and the result is null.
		if (ninepatch != null) {
			Bitmap bitmap = loadBitmap(fileName, assetManager);
			if (bitmap != null) {
				ninePatchDrawable = new NinePatchDrawable(bitmap, ninepatch,
						new Rect(), null);
			}
		}

		return ninePatchDrawable;
	}

	/**
	 * Read and cache a bitmap from file.
	 * 
	 * @param fileName
	 * @return
	 */
	public static Bitmap loadBitmap(String fileName, AssetManager assetManager) {
		Bitmap bitmap = null;
		if (fileName == null)
			return null;
		// Blank or whitespace-only names skip this block and return null.
		if (fileName != null && fileName.trim().length() > 0) {
			bitmap = (Bitmap) cache.get(fileName);

			if (bitmap != null) {
				// A cached bitmap is reused unless it has been recycled (for example by release())
				// or its name ends in .base64; in both cases the entry is dropped and the data is
				// read again.
				if (!bitmap.isRecycled() && !fileName.endsWith(".base64")) {
					return bitmap;
				} else {
					cache.remove(fileName);
				}
			}

			InputStream stream = openStream(fileName, assetManager);

			if (stream == null) {
				return null;
			}

			// Decodes at full resolution (sample size 1); the purgeable and input-shareable flags
			// let the platform free the pixel memory and decode again from the kept input.
			BitmapFactory.Options options = new BitmapFactory.Options();
			
			options.inSampleSize = 1;

            options.inDither = false;

			options.inPurgeable = true;
            options.inInputShareable = true;

            bitmap = BitmapFactory.decodeStream(stream, null, options);

			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Only successful decodes are cached, so a failed load is tried again on the next
			// call.
			if (bitmap != null && fileName != null) {
				cache.put(fileName, bitmap);
			}
		}
		
		return bitmap; 
	}
	
	public static byte[] compressBitmap(Bitmap b, CompressFormat f) {
		if (b == null) {
			return null;
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality 100 is the highest JPEG quality; PNG ignores this value.
			b.compress(f, 100, baos);

			return baos.toByteArray();
		}
	}

	public static byte[] encodeByExtension(Bitmap b, String fileName) {
		// The check ignores case: "a.PNG" gives PNG bytes, and any other name, even "a.webp",
		// gives JPEG.
		return fileName.toLowerCase().endsWith(".png") ? compressBitmap(b, CompressFormat.PNG)
				: compressBitmap(b, CompressFormat.JPEG);
	}

	public static String encodeBase64(Bitmap b, CompressFormat format) {
		format = (format == null) ? CompressFormat.JPEG : format;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		b.compress(format, 100, baos);
		// DEFAULT wraps the output with line breaks, which isBase64 strips before matching.
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}
	
	public static Bitmap loadBitmapDefault(String fileName) {
		return loadBitmap(fileName, ImageLoader.assets);
	}

	public static Drawable loadDrawableFromAssets(String name, AssetManager assetManager) throws IOException {
		// Not cached; a null manager gives null, and the file fallback in openStream applies here
		// too.
		Drawable d = null;
		
		if (assetManager != null) {
			InputStream stream = openStream(name, assetManager);

			if (stream != null) {
				d = Drawable.createFromStream(stream, null);
				stream.close();
			}
		}
		return d;
	}

	private static InputStream openStream(String fileName,
									AssetManager assetManager) {
		InputStream stream = null;

		try {
			// Assets are tried first; only an IOException there leads to the resolved file path.
			stream = assetManager.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();

			fileName = CommonUtils.resolveFilePath(fileName);

			if (fileName.endsWith(".base64")) {
				// A .base64 file holds Base64 text, which is decoded in full into an in-memory
				// byte stream.
				stream = new ByteArrayInputStream(Base64.decode(
											CommonUtils.readFileText(fileName),
											Base64.DEFAULT));
			} else {
				try {
					stream = new FileInputStream(new File(fileName));
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			}
		}

		return stream;
	}

	public static boolean isBase64(String data) {
		// Matches whole groups of four characters with optional = padding at the end: "" and
		// "abcd" match, "abc" does not.
		return data.replaceAll("\n", "").matches(
				"(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$");
	}

	public static Bitmap decodeBase64 (String data) {
		Bitmap b = null;

		if ((data != null) && (data.length() > 0)) {
			try {
				byte[] imageAsBytes = Base64.decode(data, Base64.DEFAULT);
				b = BitmapFactory.decodeByteArray(imageAsBytes, 0,
						imageAsBytes.length);

				// Stored under a name built from the current size, for example "3.base64" when
				// three entries exist, so disposeAll can recycle it; loadBitmap never returns such
				// entries from the cache. If decoding returns null, put throws, and the catch
				// makes the result null.
				String imageName = cache.size() + ".base64";

				cache.put(imageName, b);
			} catch (Exception ex) {
				b = null;
			}
		}

		return b;
	}

	public static void disposeAll() {
		System.out.print(">>>> dispose All Images " + cache.size() + " : ");		
		int i = 1;
		for (Enumeration e = cache.elements(); e.hasMoreElements();) {
			Bitmap b = (Bitmap) e.nextElement();
			if (b != null) {
				System.out.print("-" + i);
				// Every cached bitmap is recycled, so any Image or drawable still holding one now
				// points to a recycled bitmap.
				b.recycle();
			}
			i++;
		}
		System.out.println();
		
		cache.clear();
		cache = new Hashtable();
	}
	
	public static void release(String fileName) {
		// Recycles the bitmap without removing its entry; the next loadBitmap for this name sees
		// it is recycled and reloads it.
		Bitmap b = (Bitmap) cache.get(fileName);
		if (b != null)
			b.recycle();
	}
	
	public static void recycleImage(compat.ui.graphics.Image image) {
		recycle(image.getBitmap());
	}
	
	public static void recycle(Bitmap b) {
		if (b!= null)
			b.recycle();
	}

	public static compat.ui.graphics.Image loadBase64Image(String data) {
		// The Image is built even when decoding fails and returns null.
		return new compat.ui.graphics.Image(decodeBase64(data)); 
	}
	
	public static compat.ui.graphics.Image loadImageWrapper(String image) {
		try {
			return compat.ui.graphics.Image.fromBitmap(loadBitmap(image, assets));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static Bitmap loadAny(String data) {
		
		// Base64 text of PNG data begins with "iV", so such strings are decoded directly; any
		// other non-empty string is treated as a load name, and "" gives null.
		if (data.startsWith("iV")) {
			return ImageLoader.decodeBase64(data);
		} else if (!data.equals("")) {
			return ImageLoader.loadBitmapDefault(data);
		}
		
		return null;
	}
}
