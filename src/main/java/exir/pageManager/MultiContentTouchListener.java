/*
 * Forwards every touch except moves to the page as raw screen coordinates plus the action code,
 * and consumes all events, including moves, so the view never handles them itself.
 */
package exir.pageManager;

import android.view.MotionEvent;
import android.view.View;

class MultiContentTouchListener implements android.view.View.OnTouchListener
{

	final ExirMultiContentPage page;
	
	MultiContentTouchListener( ExirMultiContentPage page )
	{
		this.page = page;
	}
	
	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		int y = (int) event.getRawY();
		int x = (int) event.getRawX();
		if ( event.getAction() != MotionEvent.ACTION_MOVE )
		{
			page.handleTouchEvent( x, y, event.getAction());
		}
		return true;
	}

}
