/*
 * Supplies spinner rows as new TextViews that show a fixed string array in one colour. The
 * superclass keeps the array with the standard dropdown layout, while getView builds each
 * closed-state view itself and borrows the typeface and size from the shared default text style
 * when one is set.
 */
package sama.framework.controls.transparent.cotainer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import sama.framework.controls.transparent.TextFieldControl;

public class ColoredTextAdapter extends ArrayAdapter {
	private final Activity activity;
	private final String[] texts;
	private final int textColor;
	
	public ColoredTextAdapter(Activity activity, String[] texts, int color) {
		super(activity, android.R.layout.simple_spinner_dropdown_item, texts);
		this.activity = activity;
		this.texts = texts;
		this.textColor = color;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new TextView is built on every call, and the view passed in for reuse is not used.
		TextView textView = new TextView(activity);
		textView.setText(texts[position]);
		textView.setTextColor(textColor);
		// The size is applied only together with the typeface, so a style without a typeface
		// leaves both at the platform defaults.
		if (TextFieldControl.defaultStyle != null && TextFieldControl.defaultStyle.typeface != null) {
			textView.setTypeface(TextFieldControl.defaultStyle.typeface);
			textView.setTextSize(TextFieldControl.defaultStyle.textSize);
		}
		return textView;
	}
}
