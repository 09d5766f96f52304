package sama.framework.controls.transparent;

import android.view.View;

import sama.framework.controls.transparent.list.ListItemView;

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

		ListItemView li = ListItemView.fromView(view);

		list.selectedKey = li.key;
		list.selectedLabel = li.label;

		list.onItemClick(li,index + list.indexOffset);
	}
	
}
