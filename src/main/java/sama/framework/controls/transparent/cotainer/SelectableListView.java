/*
 * A ListView that remembers the last selected position, its text and, for Label items, the Label's
 * level, and that stops intercepting touch events while touchBlocked is set.
 */
package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import sama.framework.controls.node.Label;

public class SelectableListView extends ListView {

	public int selectedValue;
	public int selectedPosition;
	public String selectedText = "";
	public boolean touchBlocked = false;
	
	public SelectableListView(Context context) {
		super(context);
		
	}

	public SelectableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public SelectableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	/**
	 * Reads the item at position from this list's own adapter; only an exact Label updates
	 * selectedValue, and any other item leaves the earlier value in place.
	 */
	public void selectItem(AdapterView<?> parent, View view, int position, long id) {
		
		selectedPosition = position;
		Object selectedItem =  this.getAdapter().getItem(position);
		
		if (selectedItem.getClass() == Label.class) {
			Label l = (Label) selectedItem;
			selectedValue = l.level;
		}
		selectedText = selectedItem.toString();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result =  false;
		// While blocked, the list never takes a gesture from its children, so they keep getting
		// the events.
		if(!touchBlocked)
		{
			result =  super.onInterceptTouchEvent(ev);
			
		}
		return result;
	}
	
}
