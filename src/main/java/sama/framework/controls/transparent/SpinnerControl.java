/*
 * A labelled dropdown form control. Items, which are either Label objects or short[] encoded text,
 * become strings for a ColoredTextAdapter on an Android Spinner. A TextView above the spinner
 * shows the field text and an optional asset icon. The initial index is passed to the superclass
 * as the field text and also stored in selectedIndex. The spinner exists only after buildView, so
 * getSelectedPosition must be called after it.
 */
package sama.framework.controls.transparent;

import android.TextDecoder;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.util.Vector;

import compat.ui.graphics.Image;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.node.Label;
import sama.framework.controls.transparent.cotainer.ColoredTextAdapter;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.graphics.ImageLoader;

public class SpinnerControl extends TextFieldControl {
	public static Object sharedLock = null;	
	public Spinner spinner;
	protected Vector items;
	private final AdapterView.OnItemSelectedListener itemListener;
	
	public SpinnerControl(ItemContainer container, String iconPath,
			short[] labelText, Vector items, int selectedIndex,
			Image content) {
		super(container,iconPath, labelText, new StringBuffer(String.valueOf(selectedIndex)), content);
		this.selectedIndex = selectedIndex;
		this.items = items;
		itemListener=null;
	}
	
	public SpinnerControl(ItemContainer container, String iconPath,
	                      short[] labelText, Vector items, int selectedIndex,
	                      Image content, AdapterView.OnItemSelectedListener itemListener) {
		super(container,iconPath, labelText, new StringBuffer(String.valueOf(selectedIndex)), content);
		this.selectedIndex = selectedIndex;
		this.items = items;
		this.itemListener = itemListener;

	}

	/**
	 * An element whose class is exactly Label gives its text field. Any other element, including a
	 * Label subclass, is cast to short[] and decoded.
	 */
	private String[] getItemLabels() {
		int length = items.size();
		String[] labels = new String[length];
		for (int i = 0; i < length; i++) {
			Object e = items.elementAt(i);
			if (e.getClass() == Label.class) {
				labels[i] = ((Label) e).text;
			} else {
				labels[i] = TextDecoder.fromChar((short[]) e).toString();
			}
		}
		return labels;
	}

	@Override
	public void buildView(TransparentFormPortlet context, LinearLayout layout) {

		labelView = new TextView(context);
		spinner = new Spinner(context);
		if (defaultStyle != null && defaultStyle.typeface != null) {
			Typeface typeface = defaultStyle.typeface;
		}

		// The text colour comes from layoutResId with the alpha forced opaque, so 0x336699 becomes
		// 0xFF336699.
		ColoredTextAdapter adapter = new ColoredTextAdapter(context,
				getItemLabels(), 0xFF000000 | layoutResId);
		spinner.setAdapter(adapter);
		// A negative index leaves the spinner's default selection in place.
		if (selectedIndex >= 0) {
			spinner.setSelection(selectedIndex);
		}
		if(itemListener!=null){
			spinner.setOnItemSelectedListener(itemListener);
		}
		Drawable img = null;

		// A null or empty path means no icon. If loading fails, the trace is printed and the label
		// is shown without an icon.
		try {
			img = iconPath == null || iconPath.length() <= 0 ? null
					: ImageLoader.loadDrawableFromAssets(iconPath,
							context.getAssets());
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		if (img != null) {
			// The icon sits to the right of the text, with 5 px between them.
			labelView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					img, null);
			labelView.setCompoundDrawablePadding(5);
		}
		StringBuffer text = getText();
		labelView.setText(text);
		layout.addView(labelView);
		layout.addView(spinner);
	}

	/**
	 * Reads the live widget selection, which may differ from selectedIndex once the user changes
	 * it.
	 */
	public int getSelectedPosition() {
		int sel = spinner.getSelectedItemPosition();
		return sel;
	}

}
