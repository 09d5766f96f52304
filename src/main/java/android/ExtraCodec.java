/*
 * Turns an Intent extra into JSON text and back: write runs encode, which recurses through maps,
 * iterables and arrays, and read chooses a parser by the first character and then runs decode. An
 * object that is not plain data goes into ObjectRegistry in encode and is fetched again with
 * ObjectRegistry.take in decode.
 */
package android;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import utils.registry.ObjectRegistry;

/**
 * Turns an extra into the JSON text an Intent can carry, and back. Plain data (strings, numbers,
 * booleans, lists, maps, arrays) is written out; any other object stays in the ObjectRegistry and
 * only its reference travels.
 */
public class ExtraCodec {
	static final String REF = "@ref";
	private static ExtraCodec instance;

	/**
	 * Created on the first call and shared after that.
	 */
	public static ExtraCodec getInstance() {
		if (instance == null) {
			instance = new ExtraCodec();
		}
		return instance;
	}

	public String write(Object value) {
		try {
			Object json = encode(value);
			// A bare string is quoted so that read can recognise it by its leading quote:
			// write("a") gives "a" in quotes, and read returns a.
			if (json instanceof String) {
				return JSONObject.quote((String) json);
			}
			// Numbers and booleans come out as plain text such as 5 or true, and read returns
			// these as the strings "5" and "true", because it parses only null, objects, arrays
			// and quoted text.
			return String.valueOf(json);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	private Object encode(Object value) throws JSONException {
		if (value == null) {
			return JSONObject.NULL;
		}
		if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			return value;
		}
		if (value instanceof Character) {
			return value.toString();
		}
		if (value instanceof Map) {
			JSONObject map = new JSONObject();
			Iterator entries = ((Map) value).entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry) entries.next();
				// Keys go through String.valueOf, so two keys with the same text end up as a
				// single entry.
				map.put(String.valueOf(entry.getKey()), encode(entry.getValue()));
			}
			return map;
		}
		if (value instanceof Iterable) {
			JSONArray list = new JSONArray();
			Iterator items = ((Iterable) value).iterator();
			while (items.hasNext()) {
				list.put(encode(items.next()));
			}
			return list;
		}
		if (value.getClass().isArray()) {
			JSONArray list = new JSONArray();
			int n = Array.getLength(value);
			for (int i = 0; i < n; i++) {
				list.put(encode(Array.get(value, i)));
			}
			return list;
		}
		// Any other value is stored, and only {"@ref": n} is written, with n the number the
		// registry returns.
		JSONObject ref = new JSONObject();
		ref.put(REF, ObjectRegistry.getInstance().store(value));
		return ref;
	}

	/** The value written by {@link #write(Object)}; text that is not JSON is returned as it is. */
	public Object read(String text) {
		if (text == null) {
			return null;
		}
		// Blanks are ignored when choosing the parser, but text that fails to parse is returned
		// untrimmed.
		String t = text.trim();
		try {
			if (t.equals("null")) {
				return null;
			}
			if (t.startsWith("{")) {
				return decode(new JSONObject(t));
			}
			if (t.startsWith("[")) {
				return decode(new JSONArray(t));
			}
			if (t.startsWith("\"")) {
				// Wrapping the quoted text in an array lets the JSON parser undo its escapes.
				return new JSONArray("[" + t + "]").getString(0);
			}
		} catch (JSONException e) {
			return text;
		}
		return text;
	}

	private Object decode(Object json) throws JSONException {
		if (json == JSONObject.NULL) {
			return null;
		}
		if (json instanceof JSONObject) {
			JSONObject map = (JSONObject) json;
			// An object whose single key is @ref counts as a reference, even if it was written
			// from a map.
			if (map.length() == 1 && map.has(REF)) {
				return ObjectRegistry.getInstance().take(map.getInt(REF));
			}
			Hashtable result = new Hashtable();
			Iterator keys = map.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				Object v = decode(map.get(key));
				// A Hashtable cannot hold null, so null map values are dropped, while null list
				// items stay in the Vector.
				if (v != null) {
					result.put(key, v);
				}
			}
			return result;
		}
		if (json instanceof JSONArray) {
			JSONArray list = (JSONArray) json;
			Vector result = new Vector();
			for (int i = 0; i < list.length(); i++) {
				result.addElement(decode(list.get(i)));
			}
			return result;
		}
		return json;
	}
}
