/*
 * Evaluates expressions for an element. evaluateExpression stores the resolver, copies every
 * variable into bindings, converts the text to postfix and evaluates it, passing this object
 * along. evaluate runs a workflow function call: it binds the call's arguments to the function's
 * inputParams and reads back its output variable. Arguments are evaluated through the stored
 * resolver, so evaluate needs evaluateExpression to have set it first.
 */
package exir.function;

import java.util.Vector;

import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.element.Element;
import exir.expression.ExpressionParser;
import exir.expression.PostfixEvaluator;
import exir.expression.VariableBinding;
import exir.resolver.Resolver;
import exir.xml.XmlNode;

/**
 * Evaluates the value and expression attributes of the set command:
 * infix expressions over $variables and calls of workflow functions.
 */
public class ExpressionEvaluator {

	private final Element owner;
	private Resolver resolver;

	public ExpressionEvaluator(Element owner) {
		this.owner = owner;
	}

	public Variable evaluateValue(Resolver resolver, String text) {
		return resolver.getVariable(text);
	}

	public Variable evaluateExpression(Resolver resolver, String expression) {
		// Kept for evaluateNumber and for function arguments evaluated later through evaluate.
		this.resolver = resolver;

		Variable result = new Variable(Variable.VAR_FLOAT);
		// The result is always a float variable, even when the expression's value is a whole
		// number.
		result.setDouble(evaluateNumber(expression));
		return result;
	}

	private double evaluateNumber(String expression) {
		Vector bindings = new Vector();
		VariableTable table = resolver.getVariables();
		String[] names = table != null ? table.names() : null;
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				Variable var = table.get(names[i]);
				bindings.addElement(new VariableBinding(names[i], var.getValue()));
			}
		}

		Vector postfix = new ExpressionParser().toPostfix(expression);
		return new PostfixEvaluator(this, bindings).evaluate(postfix);
	}

	// A function token is name(arg1,arg2,...); the workflow function of that name
	// runs with its inputParams bound to the arguments and gives its output value.
	public String evaluate(String functionToken) {
		int open = functionToken.indexOf('(');
		int close = functionToken.lastIndexOf(')');
		String name = (open < 0 ? functionToken : functionToken.substring(0, open)).trim();
		// "max(1,(2+3))" gives the name max and the arguments "1" and "(2+3)"; with no
		// parentheses, or with a ')' before the '(', there are no arguments.
		Vector args = splitArguments(open < 0 || close < open ? "" : functionToken.substring(open + 1, close));

		FunctionLoader loader = owner.getFunctionLoader();
		XmlNode inputParams = loader.getInputParams(name);

		VariableTable passedVariables = new VariableTable();
		int count = inputParams != null ? inputParams.children.size() : 0;
		// Arguments bind to parameters by position; extra arguments are dropped and parameters
		// without an argument stay unset.
		for (int i = 0; i < count && i < args.size(); i++) {
			XmlNode param = (XmlNode) inputParams.children.elementAt(i);
			String type = param.getValue((Resolver) null, "type");
			// Parameters without a type attribute are taken as strings.
			Variable var = new Variable(type != null ? Variable.parseType(type) : Variable.VAR_STRING);
			var.setValue(evaluateArgument((String) args.elementAt(i)));
			passedVariables.set(param.getValue((Resolver) null, "name"), var);
		}

		XmlNode call = new XmlNode(1);
		call.name = "call";
		call.setAttribute("function", name);
		Function f = loader.createFunction(call, passedVariables, null);
		// The output goes into the same table, so after run the result is read from it as $name.
		f.setOutput(passedVariables, passedVariables, f.getDefinition());
		f.run();

		Variable output = passedVariables.get("$" + name);
		return output != null ? output.getValue() : null;
	}

	private String evaluateArgument(String arg) {
		arg = arg.trim();
		boolean simple = true;
		for (int i = 0; i < arg.length(); i++) {
			// Any operator or parenthesis makes the argument an expression; "-5" counts too and
			// comes back as "-5.0".
			if ("+-*/^()".indexOf(arg.charAt(i)) >= 0) {
				simple = false;
				break;
			}
		}
		if (simple) {
			// A plain argument is looked up through the resolver and passed as its text value.
			return resolver.getVariable(arg).getValue();
		}
		return String.valueOf(evaluateNumber(arg));
	}

	private Vector splitArguments(String text) {
		Vector args = new Vector();
		if (text.trim().length() == 0) {
			return args;
		}
		int nest = 0;
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '(') {
				nest++;
			} else if (c == ')') {
				nest--;
			} else if (c == ',' && nest == 0) {
				// Commas inside parentheses don't split, so "a,f(b,c),d" gives a, f(b,c) and d; a
				// trailing comma adds an empty argument.
				args.addElement(text.substring(start, i));
				start = i + 1;
			}
		}
		args.addElement(text.substring(start));
		return args;
	}
}
