package exir.expression;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import exir.TestModule;
import exir.binding.Variable;
import exir.binding.VariableTable;

@RunWith(RobolectricTestRunner.class)
public class ExpressionEvaluatorTest {

	@Test
	public void setExpressionUsesVariablesParenthesesAndPrecedence() {
		VariableTable vars = new VariableTable();
		vars.set("$a", TestModule.var(Variable.VAR_INT, "4"));
		vars.set("$b", TestModule.var(Variable.VAR_INT, "6"));
		vars.set("$r", TestModule.var(Variable.VAR_INT, null));
		vars.set("$f", TestModule.var(Variable.VAR_FLOAT, null));

		new TestModule().run("<doCommand>"
				+ "<set variable=\"$r\" expression=\"($a + 2) * 3 - $b / 2\"/>"
				+ "<set variable=\"$f\" expression=\"$b / 4 + 2 ^ 3\"/>"
				+ "</doCommand>", vars);

		assertEquals("15", vars.get("$r").getValue());
		assertEquals(9.5, Double.parseDouble(vars.get("$f").getValue()), 1e-9);
	}
}
