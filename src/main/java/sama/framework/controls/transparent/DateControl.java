/*
 * Date entry field built on TextFieldControl. Its editor is seeded with the default HijriDate's
 * string, or an empty string when that date is null, and it uses datetime input with a
 * DateTextWatcher mask; the value is read back by parsing the text into a HijriDate.
 */
package sama.framework.controls.transparent;

import android.text.InputType;
import android.view.Gravity;
import android.widget.LinearLayout;

import compat.ui.graphics.Image;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.islamic.HijriDate;

public class DateControl extends TextFieldControl{
	public static int dateStyle;

	public DateControl(ItemContainer container, String iconPath,
			short[] labelText, HijriDate defaultDate,
			Image imgContent) {
		super(container,iconPath, labelText, new StringBuffer(defaultDate!=null ? defaultDate.toString():""), imgContent);
	}
	
	@Override
	public void buildView(TransparentFormPortlet context, LinearLayout layout) {
		// The watcher is attached only after super.buildView has set the initial text, so the
		// seeded date is not run through the mask.
		super.buildView(context, layout);
		editor.addTextChangedListener(new DateTextWatcher(this));
		editor.setInputType(InputType.TYPE_CLASS_DATETIME);
		editor.setGravity(Gravity.LEFT);
	}

	
	@Override
	public HijriDate getValue(){
		HijriDate d=null;
		// Any failure, including a parse error or an editor that buildView has not created yet, is
		// swallowed and yields null.
		try{
			d= new HijriDate(getInputText().toString());
		}catch(Exception e){
		}
		
		return d;
		
	}
}
