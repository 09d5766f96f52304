/*
 * Walks a Hashtable keyed by Integer ids from 1 up to size - 1 in ascending order, skipping ids
 * with no entry.
 */
package sama.framework.store;

import java.util.Enumeration;
import java.util.Hashtable;

public class RecordEnumeration implements Enumeration {
	private final Hashtable table;
	private final int size;
	private int cursor;

	public RecordEnumeration(Hashtable table, int size) {
		this.table = table;
		this.size = size;
		cursor = 0;
		skipEmpty();
	}

	/**
	 * Advances cursor at least once, so id 0 is never returned, and stops at size when no later id
	 * is present.
	 */
	private void skipEmpty() {
		for (cursor++; cursor < size; cursor++) {
			if (table.get(new Integer(cursor)) != null) {
				return;
			}
		}
	}

	public boolean hasMoreElements() {
		return (cursor < size);
	}

	public Object nextElement() {
		Object result = table.get(new Integer(cursor));
		skipEmpty();
		return result;
	}
}
