/*
 * Static helpers for an Android app: copying and reading assets and files, resolving app and
 * download directories, reading device identifiers, launching dial, SMS, mail, map, vCard and
 * viewer intents, parsing numbers, booleans and colors, converting display units, and normalizing
 * and searching Persian and Arabic text. A leading "!" on a name marks a file in the app's
 * downloads directory: resolveFilePath maps it there, loadFont loads it from disk, and assetExists
 * reports it as no asset. The shared fromFileSystem switch makes readAssetText read plain disk
 * paths instead of the AssetManager. Loaded typefaces are kept in the static fontCache until
 * disposeFonts empties it. Several helpers take their Context or Activity from AppViewer, so they
 * need an active activity or app context to be registered there.
 */
package sama.framework.misc;

import compat.ui.graphics.Graphics;
import compat.ui.graphics.Image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Pattern;

import sama.framework.app.AppViewer;
import sama.framework.app.ui.Notifier;
import sama.framework.file.FileByteStream;
import sama.framework.file.TextBuffer;

public class CommonUtils {

	public static String firstPageLoadedFile = "firstpageloaded.txt";
	public static String downloadsDirName = "mashhad_downloads";

	public static boolean enabled = true;

	/**
	 * Copies only when the destination is absent, so an existing file is never overwritten, even
	 * when the asset inside the package has changed.
	 */
	public static void copyAssetIfMissing(AssetManager assetsManager,
										  String assetName, String fileName) {
		File file = new File(fileName);
		if (!file.exists()) {
			copyAsset(assetsManager, assetName, fileName);
		}
	}

	public static void noOp() {
	}

	public static void copyAsset(AssetManager assetsManager, String assetName,
			String fileName) {
		try {
			InputStream is = assetsManager.open(assetName);
			// Creates all missing parent directories first, because FileOutputStream cannot create
			// them.
			new File(fileName).getParentFile().mkdirs();
			OutputStream os = new FileOutputStream(fileName);
			byte[] buffer = new byte[1024];
			int bytesRead;
			// Copies in 1 KB chunks until read returns -1. Any IOException is printed and
			// swallowed, which can leave a partly written file behind.
			while ((bytesRead = is.read(buffer)) > 0) {
				os.write(buffer, 0, bytesRead);
			}
			os.flush();
			os.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void refreshView(Graphics gc) {
		gc.postInvalidate();
	}

	public static void runGc() {
		System.gc();
		System.out.println("systemGC");
	}
	/**
	 * Logs the cache size, then empties the map and replaces it. Every later loadFont call builds
	 * its typeface again.
	 */
	public static void disposeFonts() {
		System.out.print(">>>> dispose All Fonts "+fontCache.size()+" : ");
		fontCache.clear();
		fontCache = new Hashtable();
	}

	public static String getDeviceModel() {
		try {
			// Build.DEVICE is returned as given. A null or empty value, or any exception, gives
			// "0".
			String brand = android.os.Build.DEVICE;
			if (brand != null && brand.length() > 0)
				return brand;
			return "0";
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * Asks the TelephonyManager of the active activity for the device id. Null or empty ids and
	 * any exception, such as a missing activity or a refused permission, all give "0".
	 */
	public static String getDeviceId2() {
		try {
			Activity instace = AppViewer.getInstance().getActiveActivity();
			TelephonyManager th = (TelephonyManager) instace
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = th.getDeviceId();
			if (deviceId != null && deviceId.length() > 0)
				return deviceId;
			return "0";
		} catch (Exception e) {
			return "0";
		}
	}

	public static String getSerialNumber() {
		try {
			String serial = android.os.Build.SERIAL;
			if (serial != null && serial.length() > 0)
				return serial;
			return "0";
		} catch (Exception e) {
			return "0";
		}
	}

	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Uses the CALL action, which places the call directly instead of opening the dialer. When
	 * AppViewer has no active activity, nothing happens.
	 */
	public static void dialPhone(String number) {
		String dial = "tel:" + number.trim();

		Intent dialIntent = new Intent("android.intent.action.CALL");

		dialIntent.setData(Uri.parse(dial));

		Activity activity = AppViewer.getInstance().getActiveActivity();
		if (activity != null) {
			activity.startActivity(dialIntent);
		}
	}

	/**
	 * mkdir creates only the last level under external storage. The result always ends with a
	 * separator, and if anything throws, the storage root itself is returned instead.
	 */
	public static String getExternalDir(String path) {
		String sdDir = null;
		try {
			File dir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + path + "/");
			if (!dir.exists()) {
				dir.mkdir();
			}
			sdDir = dir.getAbsolutePath() + File.separator;
		} catch (Exception ex) {
			sdDir = Environment.getExternalStorageDirectory() + File.separator;
		}
		return sdDir;
	}

	public static File getFirstPageFile(Context c) {
		String fileName = getAppDataDir(c)+"/"+firstPageLoadedFile;
		return new File(fileName);
	}
	
	/**
	 * A null context falls back to AppViewer's current portlet. The method returns null only when
	 * that is null as well.
	 */
	public static String getAppDataDir(Context c) {
		if (c==null ) {
			c = AppViewer.getInstance().getCurrentPortlet();
		}
		if (c==null) {
			return null;
		}
		String fileName = c.getApplicationInfo().dataDir;
		return fileName;
	}

	/**
	 * Reads the "_data" column of the first row the content resolver returns for the uri.
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {
		String[] projection = { "_data" };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		int columnIndex = cursor.getColumnIndexOrThrow("_data");
		cursor.moveToFirst();
		return cursor.getString(columnIndex);
	}

	/**
	 * Makes a single subdirectory named key under the app data directory if it is missing, and
	 * returns its absolute path with a trailing separator.
	 */
	public static String getAppDir(String key) {
		String str = getAppDataDir(AppViewer.getAppContext())+"/"+key;
		if (str==null) {
			return null;
		}
		File dir = new File(str);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * Returns filePath even when the write fails, because the IOException is only printed.
	 */
	public static String writeFile(String content, String filePath) {
		try {
			FileWriter fw = new FileWriter(filePath);
			fw.write(content);
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filePath;
	}

	public static void writeTextFile(Context ctx,String filePath, String content) {
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(new File(filePath));
			// getBytes() encodes with the platform default charset.
			fout.write(content.getBytes());

			fout.flush();
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Typefaces keyed by the font reference, or by the resolved path for "!" references. The map
	 * is shared by loadFont and disposeFonts.
	 */
	private static Hashtable fontCache = new Hashtable();
	public static Typeface loadFont(AssetManager assets, String fontRef) {
		if (fontRef != null && fontRef.length() > 0) {
			Typeface fontFace = (Typeface) fontCache.get(fontRef);
			if (fontFace == null) {
				boolean loaded = false;
				// A "!" reference is a font file in the downloads directory. It is resolved to a
				// disk path and loaded with createFromFile.
				if (fontRef.startsWith("!")) {
					fontRef = CommonUtils.resolveFilePath(fontRef);
					fontFace = Typeface.createFromFile(new File(fontRef));
					loaded = true;
				} else {
					try {
						fontFace = Typeface.createFromAsset(assets, fontRef);
						loaded = true;
					} catch (Exception e) {
						System.out.println("font '" + fontRef + "' not exists.");
						e.printStackTrace();
					}
				}
				if (loaded && fontFace!=null && fontRef!=null) {
					fontCache.put(fontRef, fontFace);
				}
			}
			return fontFace;
		}
		return null;
	}

	/**
	 * An empty or null fontRef is replaced by fallbackFontRef before loading. The fallback is not
	 * used when a non-empty fontRef fails to load.
	 */
	public static Typeface loadFontOrFallback(AssetManager assets,
											  String fontRef, String fallbackFontRef) {
		if (fontRef == null || fontRef.length() <= 0) {
			fontRef = fallbackFontRef;
		}
		return loadFont(assets, fontRef);
	}

	public static boolean assetExists(String name,AssetManager assetManager) {
		boolean ok = false;
		// "!" names refer to downloaded files and never count as assets. While fromFileSystem is
		// set, names containing ".x" are also reported as absent.
		if (name!=null && (!name.startsWith("!"))) {
			if (!fromFileSystem || !name.contains(".x")) {
				if (assetManager==null) {
					Activity activity = AppViewer.getInstance().getActiveActivity();
					assetManager=activity.getAssets();
				}
				// AssetManager paths are relative, so one leading "/" is removed.
				if (name.startsWith("/")) {
					name=name.substring(1);
				}
				try {
					if (assetManager!=null) {
						// A successful open is the existence test, and an IOException leaves ok
						// false.
						assetManager.open(name);
						ok = true;
					}
				} catch (IOException e) {
				}
			}
		}

		return ok;
	}

	public static boolean openFileWithViewer(String filePath, Activity a) {
		boolean ok = true;
		MimeTypeMap
				mime = MimeTypeMap.getSingleton();

		Intent newIntent = new Intent(Intent.ACTION_VIEW);

		File file = new File(filePath);

		String extension = file.toString();
		// getFileExtension returns the extension with its leading dot. substring(1) removes the
		// dot before the MIME lookup, for example ".pdf" becomes "pdf".
		extension = CommonUtils.getFileExtension(extension);

		String mimeType = mime.getMimeTypeFromExtension(extension.substring(1));

		newIntent.setDataAndType(Uri.fromFile(file), mimeType);

		// NEW_TASK lets the viewer start even from a non-activity context. The method returns
		// false only when no app can handle the intent.
		newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			a.startActivity(newIntent);
		} catch (ActivityNotFoundException e) {
			ok = false;
		}

		return ok;
	}

	/**
	 * Cuts at the first "?", takes the text from the last ".", then cuts at "%" and "/" and
	 * lowercases it. Example: "/x/app.base/doc" gives ".base/doc", which becomes ".base".
	 * "a.PDF?v=1" gives ".pdf", and a string with no dot gives null.
	 */
	private static String getFileExtension(String sourceStr) {

		if (sourceStr.indexOf("?") > -1) {
			sourceStr = sourceStr.substring(0, sourceStr.indexOf("?"));
		}

		if (sourceStr.lastIndexOf(".") == -1) {
			return null;
		} else {
			String ext = sourceStr.substring(sourceStr.lastIndexOf("."));
			if (ext.indexOf("%") > -1) {
				ext = ext.substring(0, ext.indexOf("%"));
			}
			if (ext.indexOf("/") > -1) {
				ext = ext.substring(0, ext.indexOf("/"));
			}
			ext = ext.toLowerCase();

			return ext;
		}
	}

	/**
	 * Writes str into the downloads directory under the app data directory and returns the full
	 * path of that file.
	 */
	public static String saveToDownloads(String name, String str) {
		String man = CommonUtils.getAppDir(downloadsDirName);
		str = CommonUtils.writeFile(str, man + name);
		return str;
	}

	public static String readFileText(String file) {
		FileReader fr;
		try {
			// A missing file leaves fr null, so the loop in readAll never runs and no text is
			// read.
			fr = new FileReader(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			fr = null;
		}
		return readAll(fr);
	}

	public static boolean startsWithLetterTrimmed(StringBuffer sbuf) {
		if (sbuf == null)
			return false;
		String str = sbuf.toString().trim();
		return startsWithLetter(str);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() <= 0;
	}

	static String persianDigits = "۰۱۲۳۴۵۶۷۸۹";
	static String latinDigits = "0123456789";

	/**
	 * Replaces each character found in latinDigits with the character at the same index in
	 * persianDigits. For example, '3' is at index 3 and maps to persianDigits.charAt(3).
	 * Everything else is copied unchanged.
	 */
	public static String latinToPersianDigits(String str) {
		StringBuffer sbuf = new StringBuffer();

		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			int idx = latinDigits.indexOf(c);
			if (idx >= 0) {
				c = persianDigits.charAt(idx);
				sbuf.append(c);
			} else {
				sbuf.append(c);
			}
		}
		return sbuf.toString();
	}

	public static String persianToLatinDigits(String str) {
		StringBuffer sbuf = new StringBuffer();

		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			int idx = persianDigits.indexOf(c);
			if (idx >= 0) {
				c = latinDigits.charAt(idx);
				sbuf.append(c);
			} else {
				sbuf.append(c);
			}
		}
		return sbuf.toString();
	}


	/**
	 * Null or empty strings count as Latin. Otherwise only ASCII letters, digits, '-', '_', '.'
	 * and spaces are allowed.
	 */
	public static boolean isLatinText(String s) {
		return isEmpty(s)||Pattern.compile("^[a-zA-Z0-9\\-_. ]+$").matcher(s).matches();
	}

	/**
	 * Null or empty strings count as Persian. Otherwise every character must fall in the
	 * Arabic-script letter or digit ranges listed, or be one of the few punctuation marks or
	 * whitespace.
	 */
	public static boolean isPersianText(String s) {
		return isEmpty(s)||Pattern.compile("^[\u0622-\u06cc\u06f0-\u06f9-._,\\s]+$").matcher(s).matches();
	}


	public static String readAssetText(AssetManager assetManager, String file) {
		InputStreamReader isr = null;
		try {
			// With fromFileSystem set, file is a disk path read in the default charset. Otherwise
			// it is an asset name decoded as UTF-8.
			if (fromFileSystem){
				File file1 = new File(file);
				InputStream is = new FileByteStream(file1);
				isr = new InputStreamReader(is);
			} else {
				isr = new InputStreamReader(assetManager.open(file), "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return readAll(isr);
	}

	/**
	 * Reads 2048-char chunks into a TextBuffer until end of stream. An IOException stops the
	 * reading but keeps the text read so far, and a null reader yields the empty buffer's text.
	 */
	private static String readAll(Reader fr) {
		TextBuffer tbuf = new TextBuffer();

		char[] chunk = new char[2048];
		int n;

		try {

			while (fr != null && (n = fr.read(chunk)) >= 0) {

				tbuf.write(chunk, 0, n);

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			tbuf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String s = tbuf.toString();

		return s;
	}

	public static boolean fileExists(Context context, String path) {
		File f = new File(path);
		return f.exists();
	}

	public static String normalizeText(String str) {
		return normalizeArabicChars(str);
	}

	public static String normalizeArabicChars(String str) {
		if (str == null) {
			return "";
		}
		// Maps Arabic yeh and alef maksura to Persian yeh, and Arabic kaf to Persian kaf. Each
		// replacement is one char for one char, so string length and indices are kept.
		return str.replace('ي', 'ی').replace('ى', 'ی').replace('ك', 'ک');
	}

	/**
	 * Also turns alef with hamza below or above into plain alef, again without changing the
	 * length.
	 */
	public static String normalizeAlef(String str){
		str = normalizeText(str);
		str = str.replace('إ','ا');
		str = str.replace('أ','ا');
		return str;
	}

	private static boolean isArabicDiacritic(char ch) {
		// These are the eight harakat code points U+064B to U+0652, from fathatan to sukun.
		return ch == '\u064E' || ch == '\u064f' || ch == '\u0650' || ch == '\u064b' || ch == '\u064C'
				|| ch == '\u064D' || ch == '\u0651' || ch == '\u0652';
	}

	private static boolean isPunctuationChar(char chv,int punctKey) {
		// True for printable ASCII outside letters and digits, plus space and DEL: 32-47, 58-64,
		// 91-96 and 123-127. The result depends only on chv.
		return (chv >= 32 && chv <= 47) || (chv >= 58 && chv <= 64) || (chv >= 91 && chv <= 96) || (chv >= 123 && chv <= 127);
	}


	public static String removeDiacritics(String text) {
		if (text == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		int l = text.length();
		for (int i = 0; i < l; i++) {
			char c = text.charAt(i);
			if (isArabicDiacritic(c)) {
				continue;
			}
			sb.append(c);
		}
		String str = sb.toString();
		return str;
	}

	public static void openUri(Activity activity, String uri) {
		// The whole uri is lowercased, which also changes the SMS body and mail address. The
		// scheme is the text before the first ':', and a uri without ':' makes substring throw.
		uri = uri.toLowerCase();

		int firstIndex = uri.indexOf(":");
		String scheme = uri.substring(0, firstIndex);
		if (scheme.equals("geo")) {
			// With two or more commas, everything from the last comma is dropped. For example,
			// "geo:35.7,51.4,15" becomes "geo:35.7,51.4".
			int firstComma = uri.indexOf(",");
			int secondComma = uri.lastIndexOf(",");
			String uri2 = firstComma != secondComma ? uri.substring(0,
					secondComma) : uri;
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(uri2)));
		} else if (scheme.equals("http")) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(uri)));
		} else if (scheme.equals("sms") || scheme.equals("smsto")) {

			// Expects "sms:number:message": the number lies between the first and last ':' and the
			// message follows the last one.
			int d = uri.lastIndexOf(":");
			String number = uri.substring(firstIndex + 1, d);

			String message = uri.substring(d + 1, uri.length());

			if (number == null) {
				number = "";
			}

			if (message == null) {
				message = "";
			}

			int targetApi = Build.VERSION.SDK_INT;

			Intent i;
			// From KitKat on, the SENDTO intent is aimed at the default SMS app when one is set.
			// Older versions use the generic mms-sms VIEW type.
			if (targetApi >= Build.VERSION_CODES.KITKAT) {
				String pkgName = Telephony.Sms.getDefaultSmsPackage(activity);
				i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
						+ Uri.encode(number)));

				i.putExtra("sms_body", message);
				if (pkgName != null) {
					i.setPackage(pkgName);
				}
			} else {
				i = new Intent(Intent.ACTION_VIEW);
				i.setType("vnd.android-dir/mms-sms");
				i.putExtra("address", number);
				i.putExtra("sms_body", message);
			}

			activity.startActivity(i);

		} else if (scheme.equals("tel")) {
			activity.startActivity(new Intent(Intent.ACTION_CALL, Uri
					.parse(uri)));
		} else if (scheme.equals("mailto")) {
			// Everything after "mailto:" is used as the single recipient, with a fixed placeholder
			// subject and body.
			String userName = uri.substring(firstIndex + 1, uri.length());
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("application/octet-stream");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { userName });
			intent.putExtra(Intent.EXTRA_SUBJECT, "?");
			intent.putExtra(Intent.EXTRA_TEXT, "...\n\n");
			activity.startActivity(intent);

		} else if (scheme.equals("begin")) {
			// A "begin:" uri is taken to be vCard text. It is written to contact.vcf in external
			// storage and opened as text/x-vcard. Any other scheme, https included, does nothing.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			String path=getExternalDir("");
			path = path+"/contact.vcf";
			writeTextFile(activity.getApplicationContext(),path,uri);
			intent.setDataAndType(Uri.fromFile(new File(path)), "text/x-vcard");
			activity.startActivity(intent);
		}
	}

	public static int getIntForApp(int dp) {
		return dpToPx(AppViewer.getAppContext(), dp);
	}

	public static int dpToPxSystem(int dp) {
		// Uses the system display metrics and truncates. For example, 3dp at density 1.5 gives
		// 4.5, which becomes 4.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static int dpToPx(Context ctx, int dp) {
		Resources r = ctx.getResources();
		// Adding 0.5 rounds to the nearest pixel for positive values. For example, 3dp at density
		// 1.5 gives 4.5 + 0.5, which becomes 5.
		return (int) (dp * r.getDisplayMetrics().density + 0.5);
	}

	public static int pxToDp(Context ctx, int px) {
		Resources r = ctx.getResources();
		// Rounds the same way: 5px at density 1.5 gives 3.33 + 0.5, which becomes 3.
		return (int) (px / r.getDisplayMetrics().density + 0.5);
	}

	public static int widthPercent(Context ctx, int perc) {
		Resources r = ctx.getResources();
		// Multiplies before dividing to keep integer precision. For example, 1080 * 33 / 100 gives
		// 356.
		return r.getDisplayMetrics().widthPixels * perc / 100;
	}

	public static int heightPercent(Context ctx, int perc) {
		Resources r = ctx.getResources();
		return r.getDisplayMetrics().heightPixels * perc / 100;
	}
	/**
	 * Tries the line number, then the SIM serial, then the device id. An exception, such as a
	 * refused permission, keeps the last value. The result can still be null, and "0" survives
	 * only if the first lookup throws.
	 */
	public static String getPhoneNumber() {
		String phone = "0";
		try {
			Activity instance = AppViewer.getInstance().getActiveActivity();
			TelephonyManager manager = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
			phone = manager.getLine1Number();
			if (phone == null) {
				phone = manager.getSimSerialNumber();
			}
			if (phone == null) {

				phone = manager.getDeviceId();
			}
		} catch (Exception ex) {

		}
		return phone;
	}

	public static boolean parseBoolean(final String s) {
		// Only "1" or any case of "true" gives true. Null, "", "0", "yes" and every other string
		// give false.
		return s != null && s.length() > 0 && s.compareTo("0") != 0	&& s.toLowerCase().compareTo("false") != 0
				&& (s.compareTo("1") == 0 || s.toLowerCase().compareTo("true") == 0);
	}
	public static int parseColor(String colorStr) {
		int col = 0;
		try {
			// A "#RRGGBB" value gets an "FF" alpha, so "#112233" becomes "#FF112233", which is
			// fully opaque. Anything Color.parseColor rejects, including null, yields 0.
			if (colorStr != null && colorStr.startsWith("#")
					&& colorStr.length() <= 7) {
				colorStr = "#FF" + colorStr.substring(1);
			}
			col = Color.parseColor(colorStr);
		} catch (Exception ex) {

		}
		return col;
	}

	public static int colorOrDefault(String colorStr, int defColor) {
		return colorStr != null && colorStr.length() > 0 ? parseColor(colorStr) : defColor;
	}

	/**
	 * The default is a long widened to float. Null or unparsable input returns it.
	 */
	public static float parseFloatOr(final String s, final long defValue) {
		float n = defValue;
		try {
			n = Float.parseFloat(s);
		} catch (final Exception ex) {
		}
		return n;
	}

	public static long parseLongOr(final String s, final long defValue) {
		long n = defValue;
		try {
			n = Long.parseLong(s);
		} catch (final Exception ex) {
		}
		return n;
	}

	/**
	 * Null or empty input skips parsing. Non-numeric or out-of-range text, such as "99999999999",
	 * returns defVal.
	 */
	public static int parseIntOr(String s, int defVal) {
		int ret = defVal;
		try {
			if (s!=null && s.length()>0) {
				ret = Integer.parseInt(s);
			}
		} catch (Exception e) {
		}
		return ret;
	}

	public static int parseIntOrMinusOne(String value) {
		return parseIntOr(value,-1);
	}

	/**
	 * Example: "!fonts/a.ttf" becomes "<app data>/mashhad_downloads/fonts/a.ttf", creating the
	 * downloads directory if needed. Names without "!" are returned unchanged.
	 */
	public  static String resolveFilePath(String fontRef) {
		String path = fontRef;
		if (fontRef.startsWith("!")) {
			path = getAppDir(downloadsDirName);
			fontRef = fontRef.substring(1);
			path=path+fontRef;
		}
		return path;
	}

	private static String cachedPath = null;

	private static String[] cachedParts = null;

	public static boolean startsWithLetter(String str) {
		boolean ret = false;
		if (str != null && str.length() > 0) {
			char ch = str.charAt(0);
			// Only ASCII letters count, so Persian or accented first letters return false.
			if (ch <= 'z' && ch >= 'a') {
				ret = true;
			} else if (ch <= 'Z' && ch >= 'A') {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Expects a big-endian int width, then an int height, then width*height ints, as
	 * DataInputStream reads them. Data that is too short throws EOFException before the image is
	 * built, so the method returns null.
	 */
	public static Image decodeImageData(byte[] imageData) {
		Image gcImage = null;

		try {

			if (imageData != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(imageData);
				DataInputStream dais = new DataInputStream(bais);
				int w = dais.readInt();
				int h = dais.readInt();
				int[] pixels = new int[w * h];
				for (int i = 0; i < pixels.length; i++) {
					pixels[i] = dais.readInt();
				}
				gcImage = Image.fromPixels(pixels, w, h,
						true);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return gcImage;
	}
	
	public static Bitmap toBitmap(Image gcImage){
		return gcImage.getBitmap();
	}

	public static Bitmap bitmapOrNull(Image gcImage){
		return gcImage == null ? null : gcImage.getBitmap();
	}

	public static String encodeBase64(byte[] data) {
		// DEFAULT wraps the output with line breaks, which decodeBase64 accepts back.
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	public static byte[] decodeBase64(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}

	// Splits a path into {directory without "/assets", file name}.
	public static String[] splitAssetPath(String path) {
		// Example: "/assets/fonts/a.ttf" gives {"/fonts", "a.ttf"}. A path whose only slash is at
		// index 0, such as "/x.png", gives {"", "x.png"}.
		if (path == null) {
			return null;
		}
		int lastSlash = path.lastIndexOf("/");
		if (lastSlash > 0) {
			String dir = path.substring(0, lastSlash).replace("/assets", "");
			String name = path.substring(lastSlash + 1, path.length()).replaceAll("/", "");
			return new String[]{dir, name};
		}
		return new String[]{"", path.replaceAll("/", "")};
	}
	
	public static String md5Text(String s){
		return md5Hash(s);
	}
	
	public static String md5Hash(String s) {
		MessageDigest algorithm;
		try {
			// Produces 32 lowercase hex characters. The input is encoded in the platform default
			// charset, and "" is returned only when MD5 is unavailable.
			algorithm = MessageDigest.getInstance("MD5");
			algorithm.update(s.getBytes());
			byte[] digest = algorithm.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				String bt = String.format("%02X",digest[i]);
				hexString.append(bt.toLowerCase());
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static void showToast(String str){
		Notifier.getInstance().showMessage(str);
	}

	private static ArrayList pendingList = new ArrayList();

	/**
	 * When true, readAssetText reads disk paths and assetExists rejects names containing ".x".
	 */
	public static boolean fromFileSystem = false;

	public static String appBaseDirName = "app.base";

	/**
	 * Moves start back to the nearest space or index 0, and end forward to the next space or the
	 * text length. Example: "ab cd ef" with start = end = 4 gives {2,5}, where start is the space
	 * itself.
	 */
	public static int[] wordBounds(String text,int start,int end) {
		int limit = text.length();
		while (start < limit && start > 0) {
			char chv = text.charAt(start);
			if (chv==' ') {
				break;
			}
			start--;
		}
		while (end<limit) {
			char chv = text.charAt(end);
			if (chv==' ') {
				break;
			}
			end++;
		}
		return new int[]{start,end};
	}

	// Returns {start, length} of the first match ignoring Arabic diacritics, or {-1, -1}.
	public static int[] findMatchRange(String text, int match_method,
			 String pattern, boolean isWholeWord, int punctKey) {
		// Both normalizations keep lengths, so the returned indices apply to the caller's
		// unnormalized text. match_method is the index where the search starts.
		text = normalizeAlef(text);
		pattern = normalizeAlef(pattern);

		int textLen = text.length();
		int patternLen = pattern.length();

		int k;
		for (k = match_method; k<textLen;k++) {
			char patternCh = text.charAt(k);
			// A match never starts on a diacritic, so the reported start is always a base letter.
			if (isArabicDiacritic(patternCh)) {
				continue;
			}
			boolean matched = true;
			int i = k;
			for (int j = 0; j < patternLen; j++) {
				if (i+j>=textLen) 
					return new int[]{-1,-1};
				
				patternCh = text.charAt(i + j);
				// Diacritics inside the candidate are skipped by advancing i, so i - k counts how
				// many were passed over. Running off the end returns no match at once.
				while(isArabicDiacritic(patternCh)) {
					i++;
					if (i+j>=textLen) 
						return new int[]{-1,-1};
					patternCh = text.charAt(i + j);
				}
				if (patternCh != pattern.charAt(j)) {
					matched = false;
					break;
				}
			}
			int len=i-k;
			int endI=k+len+patternLen;
			
			if (matched) {
				if (endI<textLen) {
					patternCh = text.charAt(endI);
				}
				while (isArabicDiacritic(patternCh)) {
					endI++;
					len++;
					if (endI>=textLen) {
						break;
					}
					patternCh = text.charAt(endI);
				}
			}

			// A whole-word match needs the characters just before and after it to be ASCII
			// punctuation or space, or the text boundary.
			if (matched && isWholeWord) {
				if (k>0 && !isPunctuationChar(text.charAt(k-1),punctKey)) {
					matched = false;
				} else if (endI < textLen && !isPunctuationChar(text.charAt(endI),punctKey)) {
					matched = false;
				}
			}
			if (matched) {
				return new int[]{k,len+patternLen};
			}
			// Continues from i, and the loop's k++ moves one past it. For "a cat" and "cat" from
			// 0, k tries 0 and 1, then matches at 2 and returns {2,3}.
			k = i;
		}
		return new int[]{-1,-1};
	}

}
