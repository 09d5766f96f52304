/*
 * Tests how conditions are evaluated against a small variable table: an int $n set to 5 and a
 * string $s set to "abc". Each check wraps condition markup in a condition root and passes it to a
 * new ConditionEvaluator along with a shared CommandExecutor. The checks cover simpleCondition
 * comparisons with and without num, the conditionAnd and conditionOr groups, and complexCondition.
 * One test instead runs a set command to check the % operator in an expression.
 */
package exir.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import exir.TestModule;
import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.command.CommandExecutor;
import exir.util.XmlParser;

@RunWith(RobolectricTestRunner.class)
public class ConditionEvaluatorTest {

	/**
	 * setUp rebuilds this before every test, so each test sees $n and $s at their starting values.
	 */
	private CommandExecutor executor;

	@Before
	public void setUp() {
		VariableTable vars = new VariableTable();
		vars.set("$n", TestModule.var(Variable.VAR_INT, "5"));
		vars.set("$s", TestModule.var(Variable.VAR_STRING, "abc"));
		// The executor's own command element is empty; it is built here only so it can be passed
		// to evaluate with the variable table and the module.
		executor = new CommandExecutor(XmlParser.parse("<doCommand/>"), vars, new TestModule());
	}

	private boolean holds(String condition) {
		// The argument can be a single simpleCondition or a whole group, because it is always
		// placed inside one condition root.
		return new ConditionEvaluator().evaluate(executor, XmlParser.parse("<condition>" + condition + "</condition>"));
	}

	private static String simple(String param, String type, String value) {
		// No num attribute is written, so how values are compared depends on the variable's type
		// (see orderingOfIntVariablesIsNumeric).
		return "<simpleCondition param=\"" + param + "\" type=\"" + type + "\" value=\"" + value + "\"/>";
	}

	@Test
	public void equalAndNotEqual() {
		assertTrue(holds(simple("$s", "equal", "abc")));
		assertFalse(holds(simple("$s", "equal", "abd")));
		assertTrue(holds(simple("$s", "not_equal", "abd")));
		assertFalse(holds(simple("$s", "not_equal", "abc")));
	}

	@Test
	public void numericFlagComparesNumbers() {
		// With num="true", "05" is read as the number 5 and matches $n. Without num, the next line
		// compares the text "5" with "05", which fails.
		assertTrue(holds("<simpleCondition param=\"$n\" type=\"equal\" value=\"05\" num=\"true\"/>"));
		assertFalse(holds(simple("$n", "equal", "05")));
		assertTrue(holds("<simpleCondition param=\"$n\" type=\"less\" value=\"10\" num=\"true\"/>"));
		assertFalse(holds("<simpleCondition param=\"$n\" type=\"large\" value=\"10\" num=\"true\"/>"));
		assertTrue(holds("<simpleCondition param=\"$n\" type=\"equal_large\" value=\"5\" num=\"true\"/>"));
		assertFalse(holds("<simpleCondition param=\"$n\" type=\"equal_less\" value=\"4\" num=\"true\"/>"));
	}

	@Test
	public void moduloInAnExpression() {
		VariableTable vars = new VariableTable();
		// $r starts with a null value. The expression 7%3+1 gives 1+1 = 2, and the variable then
		// holds the text "2".
		vars.set("$r", TestModule.var(Variable.VAR_INT, null));
		new TestModule().run("<doCommand><set variable=\"$r\" expression=\"7%3+1\"/></doCommand>", vars);
		assertEquals("2", vars.get("$r").getValue());
	}

	@Test
	public void orderingOfIntVariablesIsNumeric() {
		// $n is VAR_INT, so ordering is numeric even without num: 5 < 10 holds, although "5" sorts
		// after "10" as text.
		assertTrue(holds(simple("$n", "less", "10")));
		assertFalse(holds(simple("$n", "large", "10")));
		assertTrue(holds(simple("$n", "large", "3")));
		assertTrue(holds(simple("$n", "equal_less", "5")));
		assertFalse(holds(simple("$n", "equal_less", "4")));
		assertTrue(holds(simple("$n", "equal_large", "5")));
		assertFalse(holds(simple("$n", "equal_large", "6")));
	}

	@Test
	public void orderingOfStringsIsLexical() {
		// Strings are compared by character: "abc" and "abd" first differ at the third character,
		// and 'c' < 'd'.
		assertTrue(holds(simple("$s", "less", "abd")));
		assertFalse(holds(simple("$s", "large", "abd")));
	}

	@Test
	public void conditionAndNeedsAll() {
		assertTrue(holds("<conditionAnd>" + simple("$n", "equal", "5") + simple("$s", "equal", "abc") + "</conditionAnd>"));
		assertFalse(holds("<conditionAnd>" + simple("$n", "equal", "5") + simple("$s", "equal", "x") + "</conditionAnd>"));
	}

	@Test
	public void conditionOrNeedsOne() {
		// Here only the second child holds ($n is 5, not 4), and that is enough for conditionOr.
		assertTrue(holds("<conditionOr>" + simple("$n", "equal", "4") + simple("$s", "equal", "abc") + "</conditionOr>"));
		assertFalse(holds("<conditionOr>" + simple("$n", "equal", "4") + simple("$s", "equal", "x") + "</conditionOr>"));
	}

	@Test
	public void complexConditionHoldsItsGroup() {
		// complexCondition takes the result of its inner group. With $n = 5, the tests 5 < 3 and 5
		// < 6 give false and true, so the or holds and the and does not.
		assertTrue(holds("<complexCondition><conditionOr>" + simple("$n", "less", "3") + simple("$n", "less", "6")
				+ "</conditionOr></complexCondition>"));
		assertFalse(holds("<complexCondition><conditionAnd>" + simple("$n", "less", "3") + simple("$n", "less", "6")
				+ "</conditionAnd></complexCondition>"));
	}
}
