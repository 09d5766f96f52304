/*
 * MasterListPage subclass whose only added state is the ZekrCounter handed to its constructor.
 */
package com.ralvivik.mobile.portal.pages;

import com.ralvivik.mobile.portal.layout.MasterListPage;

class ZekrCounterHolder extends MasterListPage {
	final ZekrCounter counter;

	ZekrCounterHolder(final ZekrCounter counter) {
		this.counter = counter;
	}
}
