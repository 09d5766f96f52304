/*
 * An abstract list that turns a vector of ListItemView descriptions into clickable row views
 * inside an inner vertical, right-aligned layout. The constructor builds every row at once through
 * createItemView, which calls the subclass hook setInnerElements on each row. Clicks on selectable
 * rows go through ItemClickListener back to onItemClick. removeChildrenOf removes rows whose
 * column index matches a parent's row index, recursing into expanded rows and reporting each
 * removal through onRemovedAt.
 */
package sama.framework.controls.transparent;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Vector;

import sama.framework.controls.node.TreeNode;
import sama.framework.controls.transparent.a.ListItemView;

public abstract class ItemList extends LinearLayout {
	

	public int selectedKey, indexOffset, scrollOffset;
	public int selectedIndex = -1;
	public static int itemSpacing, itemHeight;
	public String selectedLabel = "";
	public final Context context;
	private Vector items;
	public LinearLayout itemsLayout;

	public ItemList(Context context, Vector items, int indexOffset) {
		super(context); 
		this.context=context;
		// Must hold ListItemView instances and must be set before populate runs, because populate
		// casts every element.
		this.items = items;
		this.indexOffset = indexOffset;
		this.itemsLayout = new LinearLayout(this.context);
		itemsLayout.setGravity(Gravity.RIGHT);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		// This runs inside the constructor, so the subclass hook setInnerElements is called before
		// the subclass's own field initializers have run.
		populate();
	}
	
	private void populate()	{
		int len = items.size();
		for (int i = 0; i < len; i++) {
			ListItemView item = (ListItemView) items.elementAt(i);
			ListItemView itemView=createItemView(i,0,item.rowIndex,0,item.label,item.hint,item.selectable,item.tooltip,item.tag);
			itemsLayout.addView(itemView);
		}
		this.addView(itemsLayout);
	}
	
	
	public ListItemView createItemView(int index,int rightPadding, int key, int level, String label, String hint, Boolean selectable, String tooltip, Object data)
	{
		ListItemView itemView=new ListItemView(context, false,key,level, label,hint, selectable, tooltip, data);
		itemView.rowIndex = key;
		itemView.label = label;
		itemView.columnIndex = level;
		itemView.selectable = selectable;
		itemView.setId(index);
		itemView.setClickable(true);
		itemView.setPadding(0, 0, rightPadding, 5);
		itemView.setGravity(Gravity.RIGHT);
		ItemClickListener itemClickListener=new ItemClickListener(this, rightPadding);
		// Rows that are not selectable get no click listener, so they never trigger onItemClick.
		if (selectable) {
			itemView.clickListener=itemClickListener;
			itemView.setOnClickListener(itemClickListener);
		}
		this.setInnerElements(itemView);
		return itemView;
	
	}
	
	public abstract void setInnerElements(ListItemView itemView);
	public abstract void onItemClick(ListItemView itemView,int index);
	public abstract void onRemovedAt(int index);

	@Override
	public void addView(View child)	
	{
		super.addView(child);
		
	}
	@Override
	public void addView(View child,int index)	
	{
		super.addView(child,index);
		
	}
	
	
	/**
	 * Always inspects the row at position offset, because each removal shifts the later rows down
	 * into that slot. It stops at the first row whose columnIndex differs from lv's rowIndex. For
	 * an expanded row, its own children, which start just after it, are removed first.
	 */
	public void removeChildrenOf(ListItemView lv, int offset) {
		int count = this.itemsLayout.getChildCount();
		for (int i = offset; i < count; i++) {
			if (this.itemsLayout.getChildAt(offset) != null) {
				ListItemView child = (ListItemView) this.itemsLayout
						.getChildAt(offset);

				if (child.columnIndex == lv.rowIndex) {
					if (!child.expanded) {
						this.itemsLayout.removeView(child);
					} else {
						this.removeChildrenOf(child, offset + 1);
						this.itemsLayout.removeView(child);

					}
				} else {
					break;
				}
				// Called once for each matching row with the position that the row occupied.
				this.onRemovedAt(offset);
			}
		}
	}
	
	public int getNodesCount() 
	{
		return 0;
	}

	public TreeNode getSelectedNode() {
		return null;
	}

}
