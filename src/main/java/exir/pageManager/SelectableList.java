/*
 * A selectable list view that, after the base selection, records a Row item's id and text as the
 * selection and runs its command when the action code is positive.
 */
package exir.pageManager;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import exir.cache.Row;
import sama.framework.controls.transparent.cotainer.SelectableListView;

class SelectableList extends SelectableListView {
	final FormBuilder owner;
	final int actionCode;

	SelectableList(FormBuilder formbuilder, Context context, int i) {
		super(context);
		owner = formbuilder;
		actionCode = i;
	}

	@Override
	public void selectItem(AdapterView adapterview, View view, int i, long l) {
		super.selectItem(adapterview, view, i, l);
		Object obj = getAdapter().getItem(i);
		if (obj.getClass() == exir.cache.Row.class) {
			selectedValue = ((Row) obj).getRowId();
			selectedText = ((Row) obj).toString();
		}
		// A code of zero or below means selection runs no command.
		if (actionCode > 0)
			owner.executeCommand(actionCode);
	}
}
