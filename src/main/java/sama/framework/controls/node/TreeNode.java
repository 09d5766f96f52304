/*
 * A horizontal LinearLayout row that carries tree node data: grid position, label, hint, flags,
 * parent and children, icon images and an encoded title. The title is encoded from titleKey
 * through the text renderer on the first request and then cached. Setting a parent copies the
 * parent's flags. Setting an icon clears the cached images and marks the node for refresh.
 */
package sama.framework.controls.node;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Vector;

import compat.ui.graphics.Image;
import sama.framework.misc.Rect2;
import sama.framework.text.BaseTextRenderer;

/**
 * A tree node laid out as a horizontal row.
 */
public class TreeNode extends LinearLayout {
	
	/**
	 * Must be allocated with at least 20 entries before setParentNode is called, because that
	 * method writes into it.
	 */
	public boolean[] flags;
	public Boolean checkable;
	public String label;
	
	public int columnIndex;
	public int rowIndex;
	public String tooltip;
	
	public String hint;
	public Boolean selectable;
	public String titleKey;
	private int backColor;

	public TreeNode(Context context,Boolean checkable, int rowIndex, int columnIndex, String label,String hint,Boolean selectable,
			String tooltip) {
		super(context);
		this.checkable = checkable;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.label = label;
		this.hint = hint;
		this.selectable = selectable;
		this.tooltip = tooltip;
		 setOrientation(LinearLayout.HORIZONTAL);
		 
	}

	public Rect2 getPlusMinusBounds() {
		return null;
	}


	
	public short[] getTitle(){
		// Needs textLayout and titleKey to be set before the first call. Once title is non-null it
		// is returned as is, so changing titleKey later has no effect.
		if(this.title==null) this.title=this.textLayout.encodeBuffer((new StringBuffer(this.titleKey)));
		return this.title;
	}
	
	public void setBackColor(int backColor) {
		this.backColor = backColor;
	}

	protected boolean active = false;

	public int depth = 1;
	public short[] title;
	public String icon;
	public Image iconImage, expandedImage = null;
	public TreeNode parentNode = null;
	public Vector children = null;

	public boolean expanded = false, selected = false;
	protected BaseTextRenderer textLayout = null;
	protected BaseTextRenderer lineLayout = null;
	private boolean built = false;
	private boolean needsRefresh = true;
	private boolean bookmark = false;
	

		
	public void setBookmark(boolean bookmark) {
		this.bookmark = bookmark;
	}
	public void setIcon(String icon) {
		this.icon = icon;
		this.iconImage = null;
		this.expandedImage = null;
		this.needsRefresh = true;
	}
	/**
	 * Copies the first 20 flags from the parent node.
	 * 
	 * @param parentNode
	 *            a reference to the parent node
	 */
	public void setParentNode(TreeNode parentNode) {
		this.parentNode = parentNode;
		// Both flag arrays need at least 20 entries, and parentNode must not be null.
		for (int i = 0; i < 20; i++) {
			this.flags[i] = parentNode.flags[i];
		}
	}
}
