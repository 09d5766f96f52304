/*
 * Drives text selection on a SelectionContainer from raw touch events, keeping all state in the
 * container's fields. DOWN makes this container the active one and picks the selection anchor,
 * MOVE extends the selection only after a long press, and UP ends it. An external touch listener,
 * when present, gets every event too, and it alone gets them unless externalTouch is set.
 */
package sama.framework.controls.transparent.cotainer;

import android.view.MotionEvent;
import android.view.View;

import sama.framework.misc.Point;

class SelectionTouchListener2 implements View.OnTouchListener {
	
	final SelectionContainer owner;
	
	SelectionTouchListener2(SelectionContainer owner) {
		this.owner = owner;
	}
		
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(owner.externalTouch || owner.externalTouchListener == null)
		{
			int action = event.getAction();
	
			if (action == MotionEvent.ACTION_DOWN) {
				if(owner.activeContainer == null)
				{
					owner.activeContainer = owner;
				}
				
				// Touching a different container clears the highlight in the one that was active
				// before.
				if(owner.activeContainer != null && owner.activeContainer != owner)
				{
					owner.activeContainer.clearHighlight();
					owner.activeContainer = owner;
				}
				
				owner.touchPoint = new Point((int) event.getX(), (int) event.getY());
				// Orders the range so that rangeMin is the lower bound before the comparison.
				if(owner.rangeMax < owner.rangeMin) {
					int tmp = owner.rangeMax;
					owner.rangeMax = owner.rangeMin;
					owner.rangeMin = tmp;
				}
				int idx = owner.indexAt(owner.touchPoint.x, owner.touchPoint.y);
				
	
				//a touch outside the selection starts a new one
	
				if(!(idx < owner.rangeMax && idx > owner.rangeMin)) {
					owner.clearHighlight();
					owner.rangeMin = idx;
				}
				else {
					// if we touched closer to the start of the selection,
					//  the end becomes the anchor and we drag from the start
					//decide now which edge to follow while dragging: the right one or the left one 					
					if(owner.rangeMax - idx > idx - owner.rangeMin) {
						owner.rangeMin = owner.rangeMax;	
					}
				}
				owner.pressed = true;
			} else if (action == MotionEvent.ACTION_MOVE) {
				// Before a long press the drag listener gets the first chance; if it takes the
				// move, any selection is cleared and the event is not passed on.
				if(!owner.longPressed && owner.dragTouchListener != null)
				{
					if(owner.dragTouchListener.onTouch(v, event))
					{
						if(owner.selectionStart != owner.selectionEnd)
						{
							owner.clearHighlight();
						}
						return false;							
					}
					
				}
				
				// The selection is extended only at points where findItemAt returns null, and only
				// while pressed after a long press.
				Selectable item = owner.findItemAt((int) event.getX(), (int) event.getY());
				if(item == null)
				{						
					if(owner.pressed)
					{		
						if(owner.longPressed)
						{
							owner.extendSelection((int) event.getX(), (int) event.getY());
						}
					}
				}
			} else if (action == MotionEvent.ACTION_UP) {						
				owner.pressed = false;					
				owner.longPressed = false;
				owner.finishDrag();
			}				
	
			if(owner.externalTouchListener != null)
			{
				owner.externalTouchListener.onTouch(v, event);
			}
		}
		else if(owner.externalTouchListener != null)
		{
			owner.externalTouchListener.onTouch(v, event);
		}
		// Always false, so the view's own handling, including long-click detection, still runs.
		return false;
	}
	
	
};
