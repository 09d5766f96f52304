package com.ralvivik.mobile.portal.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.engine.NavigationHandler;

import exir.TestModule;
import exir.flow.WorkflowEngine;

/** A module's "showQiblaFinder" command opens the Qibla for its location; the select button fires the module's signal. */
@RunWith(RobolectricTestRunner.class)
public class QiblaFinderTest {

	private static final String WORKFLOW = "<workflow><globalVars><var name=\"$picked\" type=\"string\"/></globalVars>"
			+ "<workflowActions><action stateId=\"0\"><doCommand>"
			+ "<systemCommand commandName=\"showQiblaFinder\"><outputParams>"
			+ "<x name=\"lat\" value=\"35.6892\"/><x name=\"lng\" value=\"51.3890\"/>"
			+ "<x name=\"signal\" value=\"pickCity\"/><x name=\"title\" value=\"Tehran\"/>"
			+ "<x name=\"description\" value=\"Qibla of Tehran\"/><x name=\"selectTitle\" value=\"Other city\"/>"
			+ "</outputParams></systemCommand></doCommand>"
			+ "<onSignals><x name=\"pickCity\"><doCommand><set variable=\"$picked\" value=\"yes\"/></doCommand></x></onSignals>"
			+ "</action></workflowActions></workflow>";

	@Test
	public void showsTheDirectionOfTheKaabaAndSendsTheSignalBack() throws Exception {
		FirstPage host = MainPageStarter.start();
		NavigationHandler.currentPage = host;
		TestModule module = new TestModule();
		WorkflowEngine engine = module.loadWorkflow(WORKFLOW);
		engine.enterState(0, null, "none");

		Intent started = shadowOf(host).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(QiblaFinder.class.getName(), started.getComponent().getClassName());
		QiblaFinder finder = Robolectric.buildActivity(QiblaFinder.class, started).setup().get();

		// the angle is kept from the south (the solar method's reference): Tehran's Qibla is 218.4 degrees from north
		assertEquals(218.4, (QiblaView.qiblaAngle + 180) % 360, 1.0);
		QiblaView view = (QiblaView) finder.findViewById(ResourceIds.qibla_view);
		assertNotNull(view.getBackground());
		assertNotNull(((ImageView) view.getChildAt(0)).getDrawable());
		assertTrue(view.getChildAt(0).getAnimation() instanceof RotateAnimation);
		assertEquals("Tehran", finder.getTitle().toString());
		assertEquals("Qibla of Tehran", ((TextView) finder.findViewById(ResourceIds.qibla_tv)).getText().toString());

		Button select = (Button) finder.findViewById(ResourceIds.ibtn_select_location);
		assertEquals(View.VISIBLE, select.getVisibility());
		assertEquals("Other city", select.getText().toString());
		select.performClick();
		assertEquals("yes", engine.getVariables().get("$picked").getValue());
	}
}
