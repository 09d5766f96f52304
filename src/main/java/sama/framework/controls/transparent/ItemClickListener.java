package sama.framework.controls.transparent;

import android.view.View;

import sama.framework.controls.transparent.a.ListItemView;

/**
 * Handles a click on a list row. It finds the row view from the clicked view, records the row's
 * key and label on the list, and then reports the click with the stored index plus the list's
 * index offset.
 */
class ItemClickListener implements android.view.View.OnClickListener{

	final ItemList list;
	final int index;
	
	ItemClickListener(ItemList list, int i) {
		super();
		this.list = list;
		index=i;
	}

	@Override
	public void onClick(View view) {

		ListItemView li = ListItemView.findMarker(view);

		list.selectedKey = li.rowIndex;
		list.selectedLabel = li.label;

		list.onItemClick(li,index + list.indexOffset);
	}
	
}
