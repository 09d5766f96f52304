/*
 * Lists the nodes whose zone belongs to one group, chosen by routeId. The constructor sets
 * routeId, and the "groupId" intent extra overrides it in onCreate. populate walks the NodeTable,
 * skips KIND_D nodes and nodes of other groups, and adds one label for each remaining node.
 * Command 0 returns to the portlet recorded at construction.
 */
package bookmap.pages;

import android.os.Bundle;

import compat.ui.graphics.Graphics;

import bookmap.data.Node;
import bookmap.data.NodeTable;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.app.transparentPortlet.TransparentListPortlet;
import sama.framework.command.Command;
import sama.framework.controls.node.Label;
import sama.framework.controls.transparent.cotainer.ListContainer;
import sama.framework.locale.TextSource;

public class PointsListPage extends TransparentListPortlet {
	private final Portlet returnPortlet;
	private int routeId;
	
	public PointsListPage(){
		// The no-argument form returns to whichever portlet is current at construction and starts
		// with group id -1.
		this(null, AppViewer.getInstance().getCurrentPortlet(), -1);
	}

	public PointsListPage( final short[] title , final Portlet returnPortlet,final int routeId){
		super(title);
		this.returnPortlet = returnPortlet;
		this.routeId= routeId;
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		// The extra falls back to the current routeId, so without it the constructor's value
		// stays.
		routeId = getIntent().getIntExtra("groupId", routeId);
		super.onCreate(savedInstance);
	}

	@Override
	protected void onSetup() { 
		addCommand( new Command(0, TextSource.fetchArray( 13 )),0);
		addCommand( new Command(1 ,TextSource.fetchArray( 33 )),1);
		removeCommand( new Command(1 ,TextSource.fetchArray( 1 )));
	}

	@Override
	protected void onModelLoaded(Graphics g) {
		theme.drawTitle(g, listTitle);
	}

	@Override
	protected void populate(ListContainer list) {
		list.setMultiSelect( false );
		Vector points =  NodeTable.getInstance().getNodes();
		int pc = points.size();
		for( int i = 0; i < pc; ++i ) {
			Node p = (Node)points.elementAt(i);
			if( p.kind == Node.KIND_D )
				continue;
			if( p.zone.groupId != routeId )
				continue;
			
			// The label id is the node's index in the full node vector, not its list position, so
			// ids skip the filtered nodes. For example, if node 1 is skipped, the items carry ids
			// 0, 2, 3.
			Label item = new Label(i,p.zone.label);
			list.addItem( item );
		}
	}

	@Override
	public void onCommand(Command c) {
		if(c.getId() == 0){
			appViewer.showPortlet( returnPortlet );
		}else{
			int index = listContainer.getSelected().level;
		}
	}
}
