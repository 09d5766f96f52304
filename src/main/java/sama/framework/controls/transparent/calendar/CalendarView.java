/*
 * A LinearLayout subclass that only forwards the XML inflation constructor and adds no behavior.
 */
package sama.framework.controls.transparent.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarView extends LinearLayout{
	
	
	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		
	}
	
	
}
