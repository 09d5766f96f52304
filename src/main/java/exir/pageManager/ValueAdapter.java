/*
 * An auto-complete field that fires its change signal after each item selection and styles each
 * shown row through the page's portlet view when a style key and a portlet view exist.
 */
package exir.pageManager;

import android.app.Activity;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Vector;

import sama.framework.app.AppViewer;

class ValueAdapter extends AutoCompleteField {
	final FormBuilder owner;
	final String styleKey;
	final String changeSignal;

	ValueAdapter(FormBuilder formbuilder, Activity activity, Vector vector,
			String style, String signal) {
		super(activity, vector);
		owner = formbuilder;
		styleKey = style;
		changeSignal = signal;
	}

	@Override
	protected void onItemSelected(AdapterView adapterview, int i) {
		super.onItemSelected(adapterview, i);
		owner.signaler.fireSignal(changeSignal);
	}

	@Override
	protected void onTextChanged(TextView view) {
		if (styleKey != null && owner.page.portletView != null) {
			owner.page.portletView.applyLayout(view, styleKey);
		} else {
			// Fallback styling: right gravity for any computeInitState() result but 3, otherwise
			// -1, with opaque black text.
			if (AppViewer.computeInitState() != 3)
				view.setGravity(Gravity.RIGHT);
			else
				view.setGravity(-1);
			view.setTextColor(0xff000000);
		}
	}
}
