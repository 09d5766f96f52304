/*
 * Touch listener for the language list that lets the page's gesture listener see events first. It
 * consumes move events and turns the other events into raw page touch events, or into forced
 * releases while items are checked.
 */
package exir.pageManager;

import android.view.MotionEvent;
import android.view.View;

class LanguageListDragListener implements android.view.View.OnTouchListener
{
	
	final ExirMultiLanguageListPage page;
	LanguageListDragListener(ExirMultiLanguageListPage page)
	{
		this.page = page;
	}

	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		boolean consumed = false;
		// Read before the gesture listener runs, so the checked state used below is the state at
		// the start of this event.
		boolean anyChecked = page.isAnyChecked();
		
		int y = (int) event.getRawY();
		int x = (int) event.getRawX();
		
		
		boolean gestured = false;
		
		// While a swipe is in progress the gesture listener is skipped and gestured stays false.
		if(!page.swipeInProgress)
			gestured = page.touchListener.onTouch(v, event);
		
		
		
		// Only move events are reported as consumed; every other action returns false, so the view
		// still processes it.
		if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			consumed = true;
		}
		else
		{
			if(!gestured)
			{
				if(!anyChecked)
				{
					page.handleTouchEvent( x, y, event.getAction() );
				}
			}
			// While any item is checked the event is replayed as action 1 (MotionEvent.ACTION_UP)
			// from this x position, after touchStartX is reset to it.
			if(anyChecked)
			{
				page.touchStartX = x;
				page.handleTouchEvent( x, y, 1 );
			}
		}
		return consumed;		
	}


}
