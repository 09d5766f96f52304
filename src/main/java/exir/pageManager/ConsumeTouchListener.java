/*
 * Touch listener that swallows every touch event by returning true, so the view it is attached to
 * never reacts to touches.
 */
package exir.pageManager;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements android.view.View.OnTouchListener
{

	final ExirMultiContentPage page;
	
	ConsumeTouchListener( ExirMultiContentPage page )
	{
		this.page = page;
	}
	
	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
	
		return true;
	}

}
