/*
 * Shows the details of one map node as a page of shaped text. onCreate stores the map viewer that
 * is current and looks up the node whose id arrives in the "node" intent extra. It does both
 * before the superclass setup runs. onSetup adds a back command, plus a command with id 2 when the
 * node's zone has a phone. buildOptionsMenu joins the zone's non-empty fields into labelled lines
 * and encodes them with an Arabic renderer into the page's placeholder control. The back command
 * hides the page and shows the stored map viewer again.
 */
package bookmap.pages;

import android.os.Bundle;

import bookmap.data.MapGroup;
import bookmap.data.Node;
import bookmap.data.NodeTable;

import sama.framework.app.transparentPortlet.TransparentContentPortlet;
import sama.framework.command.Command;
import sama.framework.controls.transparent.PlaceholderControl;
import sama.framework.locale.TextSource;
import sama.framework.text.ShapedTextRenderer;
import sama.framework.text.arabic.LargeArabicRenderer;
import sama.framework.text.arabic.SmallArabicRenderer;

public class PointInfoPage extends TransparentContentPortlet {
	private MapViewerPage mapViewer;
	private Node point;

	@Override
	protected void onCreate(Bundle savedInstance) {
		// The portlet that opened this page is still current here; it must be a MapViewerPage or
		// the cast throws.
		mapViewer = (MapViewerPage) appViewer.getCurrentPortlet();
		// onSetup and buildOptionsMenu both dereference point.zone without checks, so this lookup
		// must find a node. A missing extra makes -1 the lookup id.
		point = NodeTable.getInstance().findNode(getIntent().getIntExtra("node", -1));
		super.onCreate(savedInstance);
	}

	@Override
	protected void onSetup() {
		backCommand = new Command(1, TextSource.fetchArray(13));
		// compareTo("") != 0 is a non-empty test; a null phone would throw here.
		if( point.zone.phone.compareTo("") != 0) 
		addCommand(new Command(2, 
				new short[] {157, 70, 168, 125, -2, 165, 168, -2, 157, 74, 90, 68}),
				1);
		addCommand(backCommand, 0);
	}

	@Override
	public void onCommand(Command c) {
		// Only id 1 has a case, so selecting command 2 does nothing on this page.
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
		// Only widths of 301 and up switch to the large renderer; a width of exactly 300 keeps the
		// small one.
		if(screenWidth > 300)
			textRenderer = LargeArabicRenderer.getInstance(0);
		//info text
		StringBuffer infoStr = new StringBuffer();
		// Each line is appended only when its field is non-empty. The website and tooltip lines
		// start with an extra newline, which sets them off by a blank line.
		MapGroup group = point.zone.getMapGroup();
		if( group != null )
			//group name
			infoStr.append("\u06af\u0631\u0648\u0647 \u0645\u0643\u0627\u0646\u064a : " + group.name + "\n");
		//address
		if( point.zone.label.compareTo("") != 0)
			infoStr.append("\u0639\u0646\u0648\u0627\u0646 : " + point.zone.label + "\n");
		//phone
		if( point.zone.phone.compareTo("") != 0)
			infoStr.append("\u062a\u0644\u0641\u0646 \u062a\u0645\u0627\u0633 : " + point.zone.phone + "\n");
		//website
		if( point.zone.website.compareTo("") != 0)
			infoStr.append("\n\u0648\u0628 \u0633\u0627\u064a\u062a : " + point.zone.website + "\n");
		//description
		if( point.zone.tooltip.compareTo("") != 0)
			infoStr.append("\n\u062a\u0648\u0636\u064a\u062d\u0627\u062a : " + point.zone.tooltip + "\n");
		
		//create content control
		short[] chars = textRenderer.encodeBuffer( infoStr);
		// Without a theme the control gets no background image.
		contentControl = new
		PlaceholderControl(getModel(),getBounds(),chars,textRenderer,0,true,(theme==null)?null:theme.getBackgroundImage());
			
	}
}
