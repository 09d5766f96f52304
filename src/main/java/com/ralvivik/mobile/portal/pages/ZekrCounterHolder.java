package com.ralvivik.mobile.portal.pages;

import com.ralvivik.mobile.portal.layout.MasterListPage;

class ZekrCounterHolder extends MasterListPage {
	// XXX class members
	final ZekrCounter counter;

	// XXX constructor
	ZekrCounterHolder(final ZekrCounter counter) {
		this.counter = counter;
	}
}
