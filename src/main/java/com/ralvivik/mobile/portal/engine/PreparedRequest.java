package com.ralvivik.mobile.portal.engine;

import exir.cache.SqliteStore;
import exir.cache.TableCache;
import exir.element.Element;

/**
 * A table cache that stores its data in a new SqliteStore built for the same element.
 */
public class PreparedRequest extends TableCache {
	public PreparedRequest(Element element) {
		super(element, new SqliteStore(element));
	}

	public static TableCache create(String key, String collection, Element element) {
		PreparedRequest cache = new PreparedRequest(element);
		// The cache is opened on the key and collection before it is returned, so callers get it
		// ready to use.
		cache.open(key, collection);

		return cache;
	}
}
