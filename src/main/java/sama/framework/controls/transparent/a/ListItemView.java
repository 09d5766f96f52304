/*
 * Wraps a TreeNode as a list row that carries its own selection object, and finds the enclosing
 * row for any child view by walking up the parent chain.
 */
package sama.framework.controls.transparent.a;

import android.content.Context;
import android.view.View;

import sama.framework.controls.node.TreeNode;

public class ListItemView extends TreeNode {
	public static int markerKey = 0x535353;
	public Object tag;
	public android.view.View.OnClickListener clickListener;
	
	public ListItemView(Context context,
			Boolean selected,
			int columns,
			int height,
			String text,
			String tag, 
			Boolean isSection, 
			String iconPath, Object selectionTag) {
		super(context,selected, columns, height, text, tag, isSection, iconPath);
	
		// The tag field keeps selectionTag; the tag string goes only to the superclass.
		this.tag = selectionTag;
		
	}

	public static ListItemView findMarker(View current) {
		// The class must match exactly, so a subclass of ListItemView does not stop the walk.
		while(current.getClass()!=ListItemView.class) {
			current = (View)current.getParent();
		}
		
		return (ListItemView)current;
	}
	
}
