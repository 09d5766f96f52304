/*
 * Passes every touch to the page as raw screen coordinates plus the action code. It always returns
 * false, so the view still handles the event after the page has seen it.
 */
package exir.pageManager;

import android.view.MotionEvent;
import android.view.View;

class LanguageListRawTouchListener implements android.view.View.OnTouchListener
{
	
	final ExirMultiLanguageListPage page;
	LanguageListRawTouchListener(ExirMultiLanguageListPage page)
	{
		this.page = page;
	}

	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		

		this.page.handleTouchEvent( x, y, event.getAction());
		return false;
	}

	
}
