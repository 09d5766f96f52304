/*
 * Robolectric tests that choose a place on the opened map and then run a map command. Command 7
 * must open a PointInfoPage whose visible text holds three expected captions. Command 8 must start
 * an SMS Intent whose body begins with the place's name.
 */
package bookmap.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bookmap.data.Node;
import bookmap.data.NodeTable;
import sama.framework.command.Command;
import com.ralvivik.mobile.portal.AppWalk;

/** A place chosen on the map: its details page, and sending it as a text message. */
@RunWith(RobolectricTestRunner.class)
public class MapPlaceTest {

	@Test
	public void detailsShowTheGroupTheTitleAndTheDescription() throws Exception {
		MapPage page = MapWalk.openMap();
		Node place = NodeTable.getInstance().findNode(3);
		// choose waits until the map is centred on the place and has it selected, so the command
		// below finds it chosen.
		MapWalk.choose(page.mapController, place);
		page.onCommand(new Command(7, "details"));
		PointInfoPage info = (PointInfoPage) AppWalk.follow(page);
		String text = AppWalk.text(info.getWindow().getDecorView());
		assertTrue(text, text.contains("\u0635\u062d\u0646 \u0647\u0627"));
		assertTrue(text, text.contains("\u0635\u062d\u0646 \u0627\u0646\u0642\u0644\u0627\u0628"));
		assertTrue(text, text.contains("\u0635\u062d\u0646 \u0634\u0645\u0627\u0644 \u063a\u0631\u0628\u06cc"));
	}

	@Test
	public void sendingThePlaceWritesATextMessage() throws Exception {
		MapPage page = MapWalk.openMap();
		Node place = NodeTable.getInstance().findNode(5);
		MapWalk.choose(page.mapController, place);
		page.onCommand(new Command(8, "send"));
		// getNextStartedActivity takes the page's next started Intent off the shadow's queue;
		// ACTION_SENDTO with an smsto: URI is Android's form for writing a text message.
		Intent sms = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto", sms.getData().getScheme());
		// sms_body is the extra the messaging app takes the text from.
		String body = sms.getStringExtra("sms_body");
		assertTrue(body, body.startsWith("\u0635\u062d\u0646 \u062c\u0645\u0647\u0648\u0631\u06cc"));
	}
}
