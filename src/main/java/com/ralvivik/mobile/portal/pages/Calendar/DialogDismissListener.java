/*
 * Dialog button handler that dismisses the dialog whichever button was pressed, keeping a
 * reference to its CalendarPage2.
 */
package com.ralvivik.mobile.portal.pages.Calendar;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final CalendarPage2 page;

	DialogDismissListener(final CalendarPage2 page) {
		this.page = page;
	}

	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
