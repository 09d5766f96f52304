package sama.framework.app.dialog;

import android.content.Context;

/**
 * Popup that shows a message; it stays until its own button closes it.
 */
public class MessageDialog extends PopupDialog {

	public MessageDialog(Context context) {
		super(context);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
}
