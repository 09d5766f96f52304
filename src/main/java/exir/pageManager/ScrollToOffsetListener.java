/*
 * On each global layout pass, and only when the offset is positive, scrolls so that the text line
 * containing character offset sits at the top. It uses the page's text view layout to find that
 * line's pixel top.
 */
package exir.pageManager;

import android.text.Layout;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

class ScrollToOffsetListener implements ViewTreeObserver.OnGlobalLayoutListener
{

	final ExirMultiContentPage page;
	final int offset;
	final LinearLayout layout;
	
	ScrollToOffsetListener( ExirMultiContentPage page, int offset, LinearLayout layout )
	{
		this.page = page;
		this.offset = offset;
		this.layout = layout;
	}
	
	
	@Override
	public void onGlobalLayout()
	{
		if ( offset > 0 )
		{
			Layout  layout = this.page.textView.getLayout();							
			// The layout's parent must be a ScrollView; scrolling is vertical only, to the line's
			// top in pixels.
			int scrolY = layout.getLineTop( layout.getLineForOffset( offset ) );										
			((ScrollView)this.layout.getParent()).scrollTo(0, scrolY);
		}

	}

}
