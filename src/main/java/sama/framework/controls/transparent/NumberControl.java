/*
 * Numeric entry field whose editor uses phone-style input and a NumberTextWatcher. That watcher
 * reads grouped and allowLeadingZero, and getIntValue parses the edited text.
 */
package sama.framework.controls.transparent;

import android.text.InputType;
import android.view.Gravity;
import android.widget.LinearLayout;

import compat.ui.graphics.Image;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.text2.StringUtils;

public class NumberControl extends TextFieldControl {

	public NumberControl(ItemContainer container, String iconPath,
						 short[] labelText, StringBuffer defaultValue,
						 Image content, boolean grouped) {
		super(container, iconPath, labelText, defaultValue, content);
		this.grouped = grouped;
	}


	@Override
	public void onCharTyped(char ch) {
	}
	public void setValue(long value){
		this.value=value;
	}

	public long value;
	public boolean grouped = false;

	@Override
	public void buildView(TransparentFormPortlet context, LinearLayout layout) {
		super.buildView(context, layout);
		// This runs after super.buildView, which chose text input, so this input type replaces it.
		// The watcher is added after the initial text has been set, so the default value is not
		// filtered.
		editor.setInputType(InputType.TYPE_CLASS_PHONE);
		editor.addTextChangedListener(new NumberTextWatcher(this));
		editor.setGravity(Gravity.LEFT);
	}
	public int getIntValue(){
		String txt=getInputText().toString();
		// The first character of StringUtils.getDefaultString() is removed before parsing, and
		// text that is not numeric gives 0. A value outside the int range, such as 3000000000,
		// makes Integer.parseInt throw NumberFormatException.
		if(StringUtils.isNumeric(txt)){
			int number=Integer.parseInt(StringUtils.removeChar(txt,StringUtils.getDefaultString().charAt(0)));
			return number;
		}else{
			return 0;
		}
	}
public  void setLimit(long limit){
	this.limit=limit;
}
	public boolean allowLeadingZero;
	public  long limit;

}
