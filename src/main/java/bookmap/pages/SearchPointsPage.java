/*
 * Searches map nodes by label, built on the base search page. The two-argument constructor sets a
 * custom hint, the title and the portlet to return to. Command 1 hides the page and shows that
 * portlet. populateResults adds a label for each node that isn't KIND_D and whose label contains
 * the typed text. It then restores the base commands. With no matches it brings back the search
 * box and search command and shows a toast.
 */
package bookmap.pages;

import compat.ui.graphics.Graphics;

import android.os.Bundle;

import bookmap.data.Node;
import bookmap.data.NodeTable;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.command.Command;
import sama.framework.controls.node.Label;

public class SearchPointsPage extends SearchIndexPage {
	private Portlet returnPortlet;
	
	
	public SearchPointsPage() {
		super();
	}

	public SearchPointsPage(final short[] t,final Portlet returnPortlet) {
		super();
		// Replaces the hint taken from TextSource in the base constructor.
		hintText = new short[] {165,136,118,50,-2,169,129,-2,67,168,73,-2,71,82,168,69,-2,32};
		titleChars=t;
		this.returnPortlet = returnPortlet;
	}

	@Override
	protected void onModelLoaded( Graphics g ) {
		theme.drawTitle(g, titleChars);
	}
	
	
	@Override
	public void onCommand( Command c ) {
		switch( c.getId() ) {
			case 1:
				onPortletHidden();
				appViewer.showPortlet(returnPortlet);
				if ( returnPortlet.getClass() == MapViewerPage.class )
					break;
				//any other caller continues with the search handling below
			case 2:
				if ( resultContainer.isEditable() ) {
					if( searchBox.getInputText().length() != 0 ) {
						releaseCommands();
						addCommand( new Command(3, new short[]{157, 64, 87, 92} ), 1 );
						commands.refresh();
						onPrepare();
						// buildResultList makes a new, stopped list, so the list is started both
						// around the rebuild and after it.
						resultContainer.onStop();
						resultList.onStart();
						buildResultList();
						resultList.onStart();
						resultList.onRefresh();
						populateResults();
					}
				} else {
					if( resultList.getCount() != 0 ) {
						onPortletHidden();
						int i = resultList.getSelected().level;
					}
				}
				break;
		}
	}
 
	
	@Override
	public void populateResults() {
		Vector points =  NodeTable.getInstance().getNodes();
		String key = searchBox.getInputText().toString();
		int pc = points.size();
		for( int i = 0; i < pc; ++i ) {
			Node p = (Node)points.elementAt(i);
			if( p.kind == Node.KIND_D )
				continue;
			
			// indexOf is a case-sensitive substring test; for example, key "ab" matches "xaby" but
			// not "xAby". Empty keys never get here, because onCommand checks the length first.
			if( p.zone.label.indexOf(key) < 0 )
				continue;

			// The item id is the node's index in the full node vector.
			Label item = new Label(i,p.zone.label);
			resultList.addItem( item );
		}
		if( simpleLayout == false ) {
			resultList.onRefresh();
		}
		// onSetup clears the commands and re-adds the base ones, replacing the id-3 command.
		onSetup();
		// With no matches, the list is stopped, the editable container restarted and only the
		// search command offered, so the user can type again.
		if( resultList.getCount() == 0 ) { //no Results ?
			resultList.onStop();
			resultContainer.onStart();
			clearCommands();
			addCommand( searchCommand, 1 ); //again insert search command
			showEmptyState();
			refreshResults( AppViewer.getSharedState() );
			onReady();
		}
		onReady();
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

}
