package sama.framework.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Dialog drawn over the page on a transparent window, so that only the content the
 * caller puts in it (usually a profile) is seen; a touch outside it closes it.
 */
public class PopupDialog extends Dialog {

	public PopupDialog(Context context) {
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(true);
	}
}
