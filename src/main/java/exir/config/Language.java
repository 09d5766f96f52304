/*
 * Loads a localization table once, from a file or a bundled resource, into static state. It then
 * serves translated strings by key for the language column named by the first stored record. The
 * data lists languages, each with a name and an enabled flag, followed by keys that each carry one
 * value per language. Lookups binary-search the key array, so keys must arrive sorted by their
 * lowercased names. A missing key yields KeyValues whose every value is the key itself, which
 * getStringOrDefault detects.
 */
package exir.config;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import sama.framework.misc.Logger;
import sama.framework.app.ExitDialogs;
import sama.framework.file.FileByteStream;
import sama.framework.file.PathFile;
import sama.framework.misc.BinaryReader;
import sama.framework.misc.CommonUtils;
import sama.framework.store.RecordStore;
import sama.framework.text2.StringUtils;

public class Language extends RecordStore {
	/**
	 * Optional file path; when blank, the table comes from the bundled resource instead.
	 */
	public static String path = "";
	public static Vector entries;
	private static Language instance;

	public static KeyValues[] keys;

	public Language() {
		super("Language", new LanguageEntry(-1, 0), true);
		load2();
	}

	public static Language getInstance() {
		if (instance == null)
			instance = new Language();
		return instance;
	}

	/**
	 * Returns empty when nothing has loaded or the index is past the language count.
	 */
	private String lookupString(String key, int index) {
		if (entries != null && index < entries.size()) {
			KeyValues kv = findKeyValues(key);
			return kv.getValue(index);
		}
		Logger.log(">>> Language Index :'" + index + "' not found");
		return "";
	}

	private String[] repeatKey(String key) {
		int count = entries.size();
		String[] ret = new String[count];
		for (int i = 0; i < count; i++)
			ret[i] = key;
		return ret;
	}

	private String getResourcePath() {
		return ExitDialogs.ready ? "/assets/s/L.bin" : "/s/L.bin";

	}

	public String getString(String key) {
		// The column comes from the first stored record, or is 0 when the store is empty.
		return lookupString(key, instance.getDefaultEntry().index);
	}

	public String getStringOrDefault(String key, String defaultValue) {
		String val = getString(key);
		// Example: a missing key "OK" is looked up as "ok", so every value is "ok", and the
		// case-insensitive match returns the default.
		if (val == null || val.length() <= 0 || key.toLowerCase().compareTo(val.toLowerCase()) == 0)
			return defaultValue;
		return val;
	}

	public void setKeys(KeyValues[] k) {
		keys = k;
	}

	public LanguageEntry getEntry(int entry) {	
		LanguageEntry x = null;
		// Returns null both when nothing is loaded and when the position is out of range, because
		// the exception from elementAt is swallowed.
		if (entries == null || entries.size() == 0)
			return x;
		try {
			x = (LanguageEntry) entries.elementAt(entry);
		} catch (Exception e) {

		}
		return x;
	}

	// binary search over the keys, which are sorted by name
	public KeyValues findKeyValues(String key) {
		key=key.trim().toLowerCase();
		int mid = 0;
		int upper = keys.length - 1;
		int lower = 0;

		while (lower <= upper) {
			// Example: with names a, b, c and key c, mid 1 gives b < c so lower becomes 2, then
			// mid 2 matches.
			mid = (lower + upper) / 2;

			String temp = keys[mid].getName().trim();
			if (temp.compareTo(key)==0) {
				return keys[mid];
			} else {

				if (temp.compareTo(key)<0) {
					lower = mid + 1;
				} else {
					upper = mid - 1;
				}
			}
		}
		Logger.log(">>> Key :'" + key + "' not found");
		return new KeyValues(key,repeatKey(key));
	}

	public void load2() {
		// Loads only once; later instances reuse the static tables.
		if (entries==null&&keys==null) {
		
		InputStream is;
		if (path != null && path.trim().length() > 0) {
			// If the file cannot be opened, the method returns and leaves entries and keys null,
			// so lookups log and return empty.
			path = CommonUtils.resolveFilePath(path);

			try {
				is = new sama.framework.file.FileByteStream(new PathFile(path));
			} catch (Exception e) {
				Logger.log("'" + path + "' not found");
				return;
			}
			Logger.log("read language from : '" + path + "'");
		} else
			is = getClass().getResourceAsStream(getResourcePath());

		if (is != null) {

			DataInputStream dis = new DataInputStream(is);
			try {
				// read entries
				int languageCount = BinaryReader.readInt(dis);
				entries = new Vector();
				for (int i = 0; i < languageCount; i++) {
					LanguageEntry x = new LanguageEntry();
					StringBuffer s = BinaryReader.readString(dis);
					// The '^' character is stripped from every string read from the table.
					StringUtils.replaceInBuffer(s, "^", "");
					x.text = s.toString();
					x.index = i;
					x.enabled = BinaryReader.readBoolean(dis);
					entries.addElement(x);
				}
				int keysCount = BinaryReader.readInt(dis);
				setKeys(new KeyValues[keysCount]);

				for (int i = 0; i < keysCount; i++) {
					StringBuffer s = BinaryReader.readString(dis);
					StringUtils.replaceInBuffer(s, "^", "");

					String[] values = new String[languageCount];
					for (int j = 0; j < languageCount; j++) {
						StringBuffer s2 = BinaryReader.readString(dis);
						StringUtils.replaceInBuffer(s2, "^", "");
						values[j] = s2.toString();
					}
					// Names are lowercased to match the lowercased lookup key.
					keys[i] = new KeyValues(s.toString().toLowerCase(), values);
				}
				is.close();
				dis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
	}

	public LanguageEntry getDefaultEntry() {
		Enumeration enumeration2 = elements();
		return enumeration2.hasMoreElements() ? (LanguageEntry) enumeration2.nextElement() : new LanguageEntry(-1, 0);
	}

	public Vector getEntries() {
		return entries;
	}

	public boolean isEnabled() {
		return getDefaultEntry().enabled;
	}
}
