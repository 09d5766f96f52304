/*
 * A ScrollView whose touch interception can be turned off through interceptLocked;
 * ImageTouchListener sets it while a finger is on an image so the image gets the drag and zoom
 * events.
 */
package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SelectableScrollView extends ScrollView {

	public boolean interceptLocked = false;
	
	public SelectableScrollView(Context context) {
		super(context);
	}

	public SelectableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SelectableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result;
		if(!interceptLocked)
		{
			// Any exception from the base interception counts as not intercepting.
			try
			{
				result = super.onInterceptTouchEvent(ev);
			}
			catch(Exception e)
			{
				result = false;
			}
			return result;
		}
		return false;
	}
}
