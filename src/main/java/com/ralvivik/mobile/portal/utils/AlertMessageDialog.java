/*
 * AlertDialog subclass whose only constructor passes the context straight to the parent.
 */
package com.ralvivik.mobile.portal.utils;

import android.app.AlertDialog;
import android.content.Context;

public class AlertMessageDialog extends AlertDialog  {

	public AlertMessageDialog(Context context) {
		super(context);
	}	

}
