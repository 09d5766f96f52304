/*
 * Marks a long press on its SelectionContainer; if nothing is selected yet and a touch point was
 * recorded, it starts a selection there, then passes the click to any external long-click
 * listener.
 */
package sama.framework.controls.transparent.cotainer;

import android.view.View;

class SelectionLongClickListener implements View.OnLongClickListener {
	
	final SelectionContainer owner;
	
	SelectionLongClickListener(SelectionContainer owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onLongClick(View v) {
		owner.longPressed = true;
		owner.onLongPressStart();
		if(owner.getSelectedHighlight() == null && 
				(owner.selectionStart == 0 && owner.selectionEnd == 0) && 
				owner.touchPoint != null)
		{
			owner.rangeMin = owner.indexAt(owner.touchPoint.x, owner.touchPoint.y);
			owner.extendSelection(owner.touchPoint.x, owner.touchPoint.y);
		}
		
		if(owner.externalLongClickListener != null)
		{
			owner.externalLongClickListener.onLongClick(v);
		}
		
		// Returning true consumes the long click.
		return true;
	}
};
