package android.input;

import android.content.Context;
import android.widget.EditText;

/** The text box of a form field. */
public class FormEditText extends EditText {
	/**
	 * Only this code constructor is present; it takes a context and no attributes.
	 */
	public FormEditText(Context context) {
		super(context);
	}
}
