package com.ralvivik.mobile.portal.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.engine.NavigationHandler;

import exir.TestModule;
import exir.flow.WorkflowEngine;

/** From the main page, a module's "showZekrCounter" command opens the counter; taps count, save writes the module's variable and fires its signal. */
@RunWith(RobolectricTestRunner.class)
public class ZekrCounterTest {

	private static final String WORKFLOW = "<workflow><globalVars>"
			+ "<var name=\"$count\" type=\"int\"/><var name=\"$saved\" type=\"string\"/></globalVars>"
			+ "<workflowActions><action stateId=\"0\"><doCommand>"
			+ "<set variable=\"$count\" value=\"5\"/>"
			+ "<systemCommand commandName=\"showZekrCounter\"><outputParams>"
			+ "<x name=\"signal\" value=\"zekrSaved\"/><x name=\"count\" value=\"$count\"/>"
			+ "<x name=\"title\" value=\"Salawat\"/><x name=\"description\" value=\"say it\"/>"
			+ "</outputParams></systemCommand></doCommand>"
			+ "<onSignals><x name=\"zekrSaved\"><doCommand><set variable=\"$saved\" value=\"$count\"/></doCommand></x></onSignals>"
			+ "</action></workflowActions></workflow>";

	private static void tap(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void countsSavesIntoTheVariableWithItsSignalAndResets() throws Exception {
		FirstPage host = MainPageStarter.start();
		NavigationHandler.currentPage = host;
		TestModule module = new TestModule();
		WorkflowEngine engine = module.loadWorkflow(WORKFLOW);
		engine.enterState(0, null, "none");

		Intent started = shadowOf(host).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(ZekrCounter.class.getName(), started.getComponent().getClassName());
		ZekrCounter counter = Robolectric.buildActivity(ZekrCounter.class, started).setup().get();

		TextView count = (TextView) counter.findViewById(ResourceIds.zekr_count_tv);
		assertEquals("5", count.getText().toString());
		assertEquals("say it", ((TextView) counter.findViewById(ResourceIds.zekr_count_desc)).getText().toString());
		tap(counter.findViewById(ResourceIds.zekr_btn_plus));
		tap(counter.findViewById(ResourceIds.zekr_btn_plus));
		assertEquals("7", count.getText().toString());

		tap(counter.findViewById(ResourceIds.zekr_save_count));
		assertEquals("7", engine.getVariables().get("$count").getValue());
		assertEquals("7", engine.getVariables().get("$saved").getValue());

		tap(counter.findViewById(ResourceIds.zekr_referesh_count));
		assertEquals("0", count.getText().toString());
	}
}
