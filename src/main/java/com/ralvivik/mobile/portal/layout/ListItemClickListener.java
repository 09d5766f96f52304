/*
 * Handles clicks on built controls that carry a command: it selects the clicked item in whatever
 * list owns it, then sends the tag's command code to the page. The static PageBuilder.busy flag
 * guards the handler, so a click arriving while another is being handled only shows a wait toast
 * on the current portlet.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;

import exir.pageManager.ExirListviewPage;
import exir.pageManager.ExirTreeviewPage;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.app.command.Command;
import sama.framework.controls.transparent.cotainer.SelectableListView;

final class ListItemClickListener implements View.OnClickListener{

	/**
	 * Climbs parents until a SelectableListView is reached and returns it, or null otherwise; a
	 * parent that is not a View ends the climb through the caught cast failure.
	 */
	private SelectableListView findListView(View v){
		while(!SelectableListView.class.isAssignableFrom(v.getClass()) && v!=null && View.class.isAssignableFrom(v.getClass())){
			try{
				v=(View) v.getParent();
			}catch(Exception e){
				break;
			}
		}
		if(SelectableListView.class.isAssignableFrom(v.getClass())){
			return (SelectableListView) v;
		}else{
			return null;
		}
		
	}
	@Override
	public void onClick(final View v) {
		
		if(PageBuilder.busy==false){
			PageBuilder.busy=true;
			ItemTag tag = (ItemTag) v.getTag();
			Command cmd = new Command(tag.code,"");
			
			if(ExirListviewPage.class.isAssignableFrom(tag.page.getClass())){
				ExirListviewPage page=(ExirListviewPage)tag.page;
				page.selectItem(tag.position);
			}else if(ExirTreeviewPage.class.isAssignableFrom(tag.page.getClass())){
				ExirTreeviewPage page=(ExirTreeviewPage)tag.page;
				page.onItemClick(null, null, tag.position, 0);
			}else{
				SelectableListView list=findListView(v);
				if(list!=null){
					list.selectItem(null, null, tag.position, 0);
				}
			}
			tag.page.onOptionsItemSelected(cmd);
			
			PageBuilder.busy=false;
		}else{
			Portlet dialog=AppViewer.getInstance().getCurrentPortlet();
			if(dialog!=null){
				dialog.showToast("لطفا صبر کنيد");
			}
		}
		
	}

}
