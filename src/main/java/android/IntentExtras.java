package android;

import android.content.Intent;
import android.os.Bundle;

import java.util.Hashtable;

/** The extras of the Intent that opened a page, with the values written by {@link ExtraCodec} read back. */
public class IntentExtras {
	public Intent intent;
	/**
	 * Read values are cached per key so each extra is decoded only once. A null result is not
	 * cached and is read again on the next call.
	 */
	private final Hashtable values = new Hashtable();

	public IntentExtras(Intent intent) {
		this.intent = intent;
	}

	public Object getExtra(String key) {
		if (values.containsKey(key)) {
			return values.get(key);
		}
		Bundle extras = (intent == null) ? null : intent.getExtras();
		if (extras == null) {
			return null;
		}
		Object value = extras.get(key);
		// Only String extras go through ExtraCodec; extras of other types are returned as they
		// are.
		if (value instanceof String) {
			value = ExtraCodec.getInstance().read((String) value);
		}
		if (value != null) {
			values.put(key, value);
		}
		return value;
	}
}
