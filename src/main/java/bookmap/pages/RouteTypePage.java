/*
 * A form that picks how the map shows a route, using two spinners: route type (two entries) and
 * route option (three entries). onCreate stores the current portlet, which must be a
 * MapViewerPage, and takes its map controller. The do command passes both selected positions to
 * the controller. Type position 1 then opens RoatInfoPage with the chosen option's text as
 * "routeName". Any other type reselects the controller's pin and returns to the map.
 */
package bookmap.pages;

import compat.ui.graphics.Image;

import android.NamedExtra;
import android.os.Bundle;

import bookmap.map.MapView;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.command.Command;
import sama.framework.controls.transparent.SpinnerControl;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.locale.TextSource;

public class RouteTypePage extends TransparentFormPortlet {
	private MapView routeManager;
	private Portlet returnPortlet;
	private SpinnerControl typeChoice;
	private SpinnerControl optionChoice;
	private Command backCommand;

	@Override
	protected void onCreate(Bundle savedInstance) {
		// This form must be opened from the map viewer, or the cast below throws.
		returnPortlet = appViewer.getCurrentPortlet();
		routeManager = ((MapViewerPage) returnPortlet).mapController;
		super.onCreate(savedInstance);
	}

	@Override
	protected void onSetup() {
		backCommand = new Command(1, TextSource.fetchArray(13));
		Command doCommand = new Command(2, new short[] {169, 135, 169, 71, 60, 23, 23, 23});
		addCommand(backCommand, 0);
		addCommand(doCommand, 1);
	}
	
	@Override
	protected void onBuildContent(ItemContainer c) {
		Image backgroundImage = (theme==null)?null:theme.getBackgroundImage();

		// Both spinners start at position 0, so typeChoice yields 0 or 1 and optionChoice yields 0
		// to 2.
		Vector vect = new Vector();
		vect.addElement( new short[] {79, 130, 169, 91, 48, 82, 50});
		vect.addElement( new short[] {71,156,66,50});
		typeChoice = new
			SpinnerControl(c,null,
					new short[] {67,70,168,49,120,-2,71, 122, 48, 130},
					  vect,0,backgroundImage);

		vect = new Vector();
		vect.addElement( new short[] {99,70,64,71,50});
		vect.addElement( new short[] {175,87,168,49,168,69});
		vect.addElement( new short[] {165,168,67,64,169,69});
		optionChoice = new
			SpinnerControl(c,null,
					new short[] {67,64,101,-2,71, 122, 48, 130,-2,59,168},
					  vect,0,backgroundImage);	

		//append controls to their parent
		c.addItem(typeChoice);
		c.addItem(optionChoice);

	}

	@Override
	public void onCommand( Command c ) {
		switch( c.getId() ) {
		case 1:
			appViewer.showPortlet(returnPortlet);
			break;
		case 2:
			// Option position comes first and type position second.
			routeManager.setRouteRange(optionChoice.getSelectedPosition() ,typeChoice.getSelectedPosition() );
			if( typeChoice.getSelectedPosition() == 1 ) {
				//text display: the route's parts are listed on the route info page
				Vector extras = new Vector();
				// The route name is the option item's string form, which RoatInfoPage shows as its
				// first line.
				extras.addElement(new NamedExtra("routeName", String.valueOf(optionChoice.spinner.getSelectedItem())));
				// Breaking here skips returning to the map, so RoatInfoPage opens with the map
				// viewer as its previous portlet, which it relies on.
				appViewer.startActivityWithExtras(RoatInfoPage.class, this, extras);
				break;
			}
			// Graphic display: the current pin is reselected before control returns to the map.
			routeManager.selectPin( routeManager.pin );
			appViewer.showPortlet(returnPortlet);
			break;
		}
	}
}
