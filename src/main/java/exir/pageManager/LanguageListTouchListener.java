/*
 * Touch listener for the language list that forwards touches to the page only while no item is
 * checked. It consumes an event when the page handles it or when a swipe is in progress.
 */
package exir.pageManager;

import android.view.MotionEvent;
import android.view.View;

class LanguageListTouchListener implements android.view.View.OnTouchListener
{
	
	final ExirMultiLanguageListPage page;
	LanguageListTouchListener(ExirMultiLanguageListPage page)
	{
		this.page = page;
	}

	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		boolean consumed = false;
		// With any item checked this returns false at once, leaving the event to the view's normal
		// handling.
		if ( !page.isAnyChecked())
		{
			int y = (int) event.getRawY();
			int x = (int) event.getRawX();
			consumed = page.handleTouchEvent( x, y, event.getAction() );
			// A running swipe keeps consuming events even when handleTouchEvent returns false.
			if(consumed || page.swipeInProgress)
				consumed = true;
		}
		return consumed;		
	}

	
}
