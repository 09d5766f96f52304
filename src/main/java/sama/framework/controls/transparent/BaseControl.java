/*
 * Base for the transparent form controls. Each control holds its label as a short[] that is
 * decoded through TextDecoder, and each subclass builds its Android views into a LinearLayout of a
 * TransparentFormPortlet. The defaults here report no value, handle no touch and give a height of
 * 0, and subclasses override the parts they need.
 */
package sama.framework.controls.transparent;

import android.TextDecoder;
import android.widget.LinearLayout;

import compat.ui.graphics.Image;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.islamic.HijriDate;
import sama.framework.text.BaseTextRenderer;
import sama.framework.misc.Rect2;

public abstract class BaseControl {
	public short[] text;
	public static BaseTextRenderer defaultStyle;
	public int controlId;

	public BaseControl() {
	}


	public BaseControl(short[] text) {

		this.text = text;
	}

	public StringBuffer getText() {
		return TextDecoder.fromChar(text);
	}

	public String getString() {
		return TextDecoder.fromChar(text).toString();
	}

	public HijriDate getValue() {
		return null;
	}

	public boolean visible;
	public boolean canHandle(int x,int y) {
		return false;
	}
	public Rect2 state;
	public int getHeight() {


		return 0;
	}

	protected Image content;
	protected int selectedIndex;

	public abstract void buildView(TransparentFormPortlet context, LinearLayout layout);
}
