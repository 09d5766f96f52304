/*
 * A plain text view used as a form field whose value and text content are both its displayed text.
 * It has no name or required flag: getName returns null and getRequired false, and their setters,
 * like the length and range setters, do nothing.
 */
package exir.pageManager;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextField extends TextView implements ListItemWrapper {

	public TextField(Context context) {
		super(context);
	}

	public int getMaxLen() {
		return 0;
	}

	public int getMaximim() {
		return 0;
	}

	public int getMinLen() {
		return 0;
	}

	public int getMinimum() {
		return 0;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public View getOriginalView() {
		return this;
	}

	public boolean getRequired() {
		return false;
	}

	public String getTextContent() {
		return getText().toString();
	}

	@Override
	public String getValue() {
		return getText().toString();
	}

	public void setMaxLen(int i) {
	}

	public void setMaximim(int i) {
	}

	public void setMinLen(int i) {
	}

	public void setMinimum(int i) {
	}

	@Override
	public void setName(String name) {
	}

	@Override
	public void setOriginalLayoutParams(LinearLayout.LayoutParams layoutParams) {
		setLayoutParams(layoutParams);
	}

	@Override
	public void setOriginalOnClickListener(View.OnClickListener onClickListener) {
		super.setOnClickListener(onClickListener);
	}

	@Override
	public void setOriginalTag(Object value) {
		setTag(value);
	}

	public void setRequired(boolean required) {
	}

	@Override
	public void setTextContent(String textContent) {
		setText(textContent);
	}

	@Override
	public void setValue(Object value) {
		// The value must be a String; other types make this cast throw ClassCastException.
		setText((String) value);
	}
}
