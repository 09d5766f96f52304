/*
 * Shows a route as text: its name followed by the labels of the edges along it. onCreate takes the
 * previous portlet as the map viewer, reads the route's points from that viewer's map controller,
 * and reads the name from the "routeName" extra. buildOptionsMenu looks up the edge between each
 * pair of neighbouring points, then shapes the text and wraps it in a placeholder control. The
 * back command hides the page and shows the map viewer.
 */
package bookmap.pages;

import android.os.Bundle;

import bookmap.data.Edge;
import bookmap.data.EdgeList;
import bookmap.data.MapData;
import bookmap.data.Node;

import java.util.Vector;

import sama.framework.app.transparentPortlet.TransparentContentPortlet;
import sama.framework.command.Command;
import sama.framework.controls.transparent.PlaceholderControl;
import sama.framework.locale.TextSource;
import sama.framework.text.ShapedTextRenderer;
import sama.framework.text.arabic.LargeArabicRenderer;
import sama.framework.text.arabic.SmallArabicRenderer;

public class RoatInfoPage extends TransparentContentPortlet {
	private MapViewerPage mapViewer;
	private String routeName;
	private Vector points;
	
	public RoatInfoPage() {
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		//opened from the route type page, which was opened from the map
		mapViewer = (MapViewerPage) appViewer.getPreviousPortlet();
		points = mapViewer.mapController.getRoute();
		routeName = getIntent().getStringExtra("routeName");
		super.onCreate(savedInstance);
	}

	@Override
	protected void onSetup() {
		backCommand = new Command(1, TextSource.fetchArray(13));
		addCommand(backCommand, 0);
	}

	@Override
	public void onCommand(Command c) {
		switch (c.getId()) {
		case 1:
			onPortletHidden();
			appViewer.showPortlet(mapViewer);
			break;
		}
	}
	
	@Override
	protected void buildOptionsMenu(){
		//font selection, larger font on wide screens
		ShapedTextRenderer textRenderer = SmallArabicRenderer.getInstance(0);
		// Only widths above 300 use the large renderer.
		if(screenWidth > 300)
			textRenderer = LargeArabicRenderer.getInstance(0);
		//info text
		StringBuffer infoStr = new StringBuffer();
		//route name
		infoStr.append(routeName+"\n");
		int size = points.size();
		EdgeList edges = MapData.getInstance().edges;
		//walk the route backwards, one edge between each pair of points
		for (int i = size-1; i >0  ; i--) {
			Edge e = edges.findEdge((Node)points.elementAt(i), (Node)points.elementAt(i-1));
			// Pairs with no matching edge add nothing, so the list can be shorter than the route.
			if(e == null)continue;
			// The label is trimmed before its newline so stray spaces don't reach the shaped text.
			infoStr.append(e.label.trim()+"\n");
		}
		if(infoStr.length() <= 0) infoStr.append("\u0628\u062f\u0648\u0646 \u0645\u0633\u064a\u0631 ...");
		//create content control
		short[] chars = textRenderer.encodeBuffer( infoStr);
		contentControl = new
		PlaceholderControl(getModel(),getBounds(),chars,textRenderer,0,true,(theme==null)?null:theme.getBackgroundImage());
			
	}
}
