/*
 * Turns a radio group change into a signal: it finds the checked button's position among the
 * group's RadioButton children and sends the option string at that position.
 */
package exir.pageManager;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

class RadioSelectListener implements RadioGroup.OnCheckedChangeListener {
	final FormBuilder owner;
	final ArrayList options;

	RadioSelectListener(FormBuilder formbuilder, ArrayList arraylist) {
		owner = formbuilder;
		options = arraylist;
	}

	@Override
	public void onCheckedChanged(RadioGroup radiogroup, int i) {
		int j = radiogroup.getCheckedRadioButtonId();
		int k = -1;
		// When nothing is checked, k stays -1 and no signal is sent.
		if (j != -1) {
			View view = radiogroup.findViewById(j);
			int l = radiogroup.getChildCount();
			// index of the checked button among the radio buttons only
			int i1 = 0;
			do {
				if (i1 >= l)
					break;
				View view1 = radiogroup.getChildAt(i1);
				// Only exact RadioButton instances count. Example: children TextView, RadioButton
				// and a checked RadioButton give k = 1, sending options.get(1).
				if (view1.getClass() == RadioButton.class) {
					k++;
					if (view1.getId() == view.getId())
						break;
				}
				i1++;
			} while (true);
		}
		j = k;
		if (j >= 0)
			owner.sendSignal((String) options.get(j));
	}
}
