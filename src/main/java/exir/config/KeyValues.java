/*
 * Holds one localization key and its translated strings, one per language column, indexed by
 * language position.
 */
package exir.config;

import sama.framework.misc.Logger;

public class KeyValues {
	private String name;
	private String[] values;

	public KeyValues(String name, String[] values) {
		setName(name);
		setValues(values);
	}

	public String getName() {
		return name;
	}

	/**
	 * An out-of-range index logs a message and yields an empty string instead of throwing.
	 */
	public String getValue(int i) {
		if (values != null && values.length > i)
			return values[i];
		Logger.log("_KeyValues is null, no language set.");
		return "";
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

}
