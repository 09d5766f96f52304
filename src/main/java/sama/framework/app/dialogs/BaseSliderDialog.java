package sama.framework.app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.SeekBar;

import sama.framework.app.Portlet;

/**
 * Dialog that lets the user pick a value between a minimum and a maximum with a slider;
 * the subclass builds the slider and its buttons, the listener gets the answer.
 */
public abstract class BaseSliderDialog extends Dialog {
	protected Portlet portlet;
	protected String elementKey;
	protected Object data;
	protected SeekBar seekBar;
	protected int minValue;
	protected int maxValue;
	public DialogListener listener;
	public int progress;

	public BaseSliderDialog(Portlet portlet, String elementId, Object data, int min, int max) {
		super(portlet);
		this.portlet = portlet;
		this.elementKey = elementId;
		this.data = data;
		this.minValue = min;
		this.maxValue = max;
		this.progress = min;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
