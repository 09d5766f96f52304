package bookmap.pages;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bookmap.map.MapCommands;

/**
 * The command wheel of the map (its header strip needs a wide screen): shown, it stands on its first command; a spin
 * forward turns the next command up from the left, a spin backward turns it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h1920dp")
public class MapCommandWheelTest {

	@Test
	public void spinsTurnTheWheelByOneCommand() throws Exception {
		MapPage page = MapWalk.openMap();
		// The wheel is sized to the map view; the class config gives the wide screen the header
		// strip needs.
		final MapCommands wheel = new MapCommands(page.mapView, page.mapController, page.mapController.viewWidth,
				page.mapController.viewHeight);
		wheel.show();
		assertEquals(0, (int) wheel.getSelectedIndex());
		wheel.spinForward();
		// A spin forward from 0 wraps around to 8. A spin backward then returns to 0, and a second
		// one goes to 1.
		MapWalk.await("no spin forward", () -> (int) wheel.getSelectedIndex() == 8);
		wheel.spinBackward();
		MapWalk.await("no spin backward", () -> (int) wheel.getSelectedIndex() == 0);
		wheel.spinBackward();
		MapWalk.await("no second spin backward", () -> (int) wheel.getSelectedIndex() == 1);
	}
}
