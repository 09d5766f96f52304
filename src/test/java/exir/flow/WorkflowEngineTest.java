package exir.flow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import exir.TestModule;

@RunWith(RobolectricTestRunner.class)
public class WorkflowEngineTest {

	private static final String GLOBALS = "<globalVars>"
			+ "<var name=\"$n\" type=\"int\"/><var name=\"$i\" type=\"int\"/><var name=\"$sum\" type=\"int\"/>"
			+ "<var name=\"$a\" type=\"int\"/><var name=\"$r\" type=\"string\"/><var name=\"$e\" type=\"int\"/>"
			+ "</globalVars>";

	private static final String FUNCTIONS = "<functions>"
			+ "<function name=\"twice\" outputType=\"int\"><inputParams><x name=\"$x\" type=\"int\"/></inputParams>"
			+ "<doCommand><set variable=\"$twice\" expression=\"$x * 2\"/></doCommand></function>"
			+ "</functions>";

	private static String workflow(String states) {
		return "<workflow>" + GLOBALS + FUNCTIONS + "<workflowActions>" + states + "</workflowActions></workflow>";
	}

	@Test
	public void setForIfAndGotoMoveBetweenStates() {
		String states = "<action stateId=\"0\"><doCommand>"
				+ "<set variable=\"$n\" value=\"3\"/><set variable=\"$sum\" value=\"0\"/>"
				+ "<for variable=\"$i\" from=\"0\" to=\"$n\"><doCommand>"
				+ "<set variable=\"$sum\" expression=\"$sum + $i\"/></doCommand></for>"
				+ "<if><condition><simpleCondition param=\"$sum\" type=\"equal\" value=\"3\"/></condition>"
				+ "<doCommand><goto stateId=\"1\"><outputParams><x name=\"$got\" value=\"$sum\"/></outputParams></goto></doCommand>"
				+ "<else><doCommand><goto stateId=\"2\"/></doCommand></else></if>"
				+ "</doCommand></action>"
				+ "<action stateId=\"1\"><vars><var name=\"$got\" type=\"int\"/></vars><doCommand>"
				+ "<set variable=\"$r\" value=\"$got\"/></doCommand></action>"
				+ "<action stateId=\"2\"><doCommand><set variable=\"$r\" value=\"two\"/></doCommand></action>";
		TestModule module = new TestModule();
		WorkflowEngine engine = module.loadWorkflow(workflow(states));

		engine.enterState(0, null, "none");

		assertEquals("3", engine.getVariables().get("$sum").getValue());
		assertEquals("3", engine.getVariables().get("$r").getValue());
	}

	@Test
	public void callRunsTheFunctionAndHandsBackItsOutput() {
		String states = "<action stateId=\"0\"><doCommand>"
				+ "<set variable=\"$a\" value=\"5\"/>"
				+ "<call function=\"twice\"><outputParams><x name=\"$x\" value=\"$a\"/></outputParams></call>"
				+ "<set variable=\"$r\" value=\"$twice\"/>"
				+ "<set variable=\"$e\" expression=\"twice($a + 1) + 1\"/>"
				+ "</doCommand></action>";
		TestModule module = new TestModule();
		WorkflowEngine engine = module.loadWorkflow(workflow(states));

		engine.enterState(0, null, "none");

		assertEquals("10", engine.getVariables().get("$r").getValue());
		assertEquals("13", engine.getVariables().get("$e").getValue());
	}
}
