/*
 * List adapter whose rows are styled by the auto-complete field: each TextView built by
 * ListItemAdapter is passed to the field's onTextChanged before it is returned.
 */
package exir.pageManager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

class StyledAdapter extends ListItemAdapter {
	final AutoCompleteField owner;

	StyledAdapter(AutoCompleteField autoCompleteField, Activity activity, List textItems) {
		super(activity, textItems);
		owner = autoCompleteField;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		owner.onTextChanged(view);
		return view;
	}
}
