/*
 * Singleton record store named "IslamicYearMonth" that holds IslamicYearRecord entries and uses an
 * empty record as its prototype.
 */
package com.ralvivik.mobile.portal.utils.calendar;

import java.util.Vector;

import sama.framework.store.RecordStore;

public class IslamicYearCache extends RecordStore {
	
	private static IslamicYearCache instance = null;
	private Vector items = new Vector();

	public IslamicYearCache() {
		super("IslamicYearMonth", new IslamicYearRecord(-1, -1, new int[] {}), false);
	}
	
	public static IslamicYearCache getInstance() {
		if (instance == null) {
			instance = new IslamicYearCache();
		}
		return instance;
	}
}
