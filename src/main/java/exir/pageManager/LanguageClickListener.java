/*
 * Click handler for language list rows: it selects the tapped row by its index, then runs the
 * command named by the page definition's annotationCommandId attribute.
 */
package exir.pageManager;

import android.view.View;

import sama.framework.misc.CommonUtils;

class LanguageClickListener implements View.OnClickListener
{
	
	final ExirMultiLanguageListPage page;
 	LanguageClickListener(ExirMultiLanguageListPage page)
 	{
 		this.page = page;
 	}

	@Override
	public void onClick( View v )
	{
		// The row index is kept as text in the view's tag; a tag that does not parse gives -1.
		int index =  CommonUtils.parseIntOrMinusOne( v.getTag().toString() );
		this.page.selectItem( index );
		String commandIdStr = this.page.holder.pageDef.getValue( this.page.holder, "annotationCommandId" );
		// A missing or non-numeric annotationCommandId also becomes -1, which is still passed to
		// executeCommand.
		int commandId = CommonUtils.parseIntOrMinusOne(commandIdStr);
		this.page.holder.executeCommand( commandId );
	}

}
