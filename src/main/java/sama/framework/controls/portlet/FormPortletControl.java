/*
 * A control that passes its text to the base control. When asked to build its view, it adds one
 * TextView showing that text to the given layout. The constructor does not use its canvas, bounds,
 * style, id or canvas flag arguments.
 */
package sama.framework.controls.portlet;

import compat.ui.graphics.Graphics;

import android.widget.LinearLayout;
import android.widget.TextView;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.transparent.BaseControl;
import sama.framework.misc.Rect2;
import sama.framework.text.BaseTextRenderer;

public class FormPortletControl extends BaseControl {

	public static int lastId;

	public FormPortletControl(Graphics canvas, Rect2 bounds, short[] text,
			BaseTextRenderer style, int id, boolean initDefaultCanvas) {
		super(text);
	}

	public void reset() {

	}

	@Override
	public void buildView(TransparentFormPortlet portlet, LinearLayout view) {
		TextView textView = new TextView(portlet);
		textView.setText(getText());
		view.addView(textView);
	}

}
