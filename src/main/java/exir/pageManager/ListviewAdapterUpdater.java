/*
 * Task posted to the UI thread that gives the list view its adapter and then sets up click
 * handling, the context menu, single-choice mode and the initial selection, using the selection
 * settings stored on the owning portlet.
 */
package exir.pageManager;

import android.widget.ListView;

import java.util.Vector;

import exir.cache.DataSource;

class ListviewAdapterUpdater implements Runnable
{

	final ListviewPortlet owner;
	final Vector items;
	final DataSource datasource;
	final String textProfile;
	
	ListviewAdapterUpdater( ListviewPortlet owner, String textProfile,DataSource  datasource,Vector items )
	{
		this.owner = owner;
		this.textProfile = textProfile;
		this.datasource = datasource;
		this.items = items;
	}
	
	
	/**
	 * Picks one of two adapters. With a non-empty text profile and a portlet view present, the
	 * adapter is built by the portlet view straight from the datasource. Otherwise it is built by
	 * the page from the prebuilt Label items. The listener and selection setup that follows is the
	 * same in both cases.
	 */
	@Override
	public void run()
	{
		if ( this.textProfile != null &&this.textProfile.length() >0 && this.owner.page.portletView != null )
		{
			this.owner.listView.setAdapter( this.owner.page.portletView.createAdapter( this.owner.listView, null, this.textProfile, this.owner.textProfileAlter, this.datasource, this.owner.variables, this.owner.selectedTextStart, this.owner.selectedTextLength, this.owner.selectedIndex, this.owner.selectedTextColor ) );
		}
		else
		{
			this.owner.listView.setAdapter( this.owner.page.createListAdapter( this.items, textProfile, this.owner.textProfileAlter, this.owner.selectedTextStart, this.owner.selectedTextLength, this.owner.selectedIndex, this.owner.selectedTextColor ) );
		}
		this.owner.listView.setOnItemClickListener( this.owner.page );
		this.owner.page.registerForContextMenu(this.owner.listView);
		this.owner.listView.setItemsCanFocus(true);
		this.owner.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Scrolls to the row whose value matched defaultId, as found by
		// ListviewPortlet.buildItems.
		this.owner.listView.setSelection( this.owner.selectedIndex );

	}
}
