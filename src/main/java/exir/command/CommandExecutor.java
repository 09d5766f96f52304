/*
 * Interprets a sequence XML node as a small script. The constructor copies the passed variables
 * into a table of its own and declares the sequence's "vars" child; run then walks the sequence's
 * children in order and dispatches each by element name. Handlers read attributes from the command
 * node, resolve variable names through this resolver, and hand the work to the owner's model,
 * function loader, state source, ControlStatements, the web-service helpers or XmlParser. Nested
 * blocks run in executors made by createSubExecutor, which receive the current table, page host
 * and owner. An exception from any command ends the rest of the sequence.
 */
package exir.command;

import exir.action.SystemCommands;
import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.config.Language;
import exir.control.ControlStatements;
import exir.element.Element;
import exir.flow.PageController;
import exir.flow.WorkflowContext;
import exir.function.Function;
import exir.function.ExpressionEvaluator;
import sama.framework.misc.Logger;
import exir.util.XmlParser;
import exir.resolver.Resolver;
import exir.webserviceManager.WebServiceRequest2;
import exir.webserviceManager.WebServiceXmlHandler;
import exir.xml.XmlNode;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.misc.CommonUtils;

public class CommandExecutor extends Resolver {

	/**
	 * The sequence node: its children are the commands, and its "vars" child declares local
	 * variables.
	 */
	private final XmlNode seq;
	private final WorkflowContext pageHost;
	private int state;

	public CommandExecutor(final XmlNode seq,
			final VariableTable passedVariables, final Element owner) {
		// Used where no page host exists; getPageHost then returns null.
		this(seq, passedVariables, null, owner);
	}

	public CommandExecutor(final XmlNode seq,
			final VariableTable passedVariables, final WorkflowContext pageHost,
			final Element owner) {
		super(owner);
		this.seq = seq;
		this.pageHost = pageHost;
		// The executor gets its own table: passed variables are merged in first and the sequence's
		// declarations are applied after them.
		variables = new VariableTable();
		variables.merge(passedVariables);
		initVariables();
	}

	private void initVariables() {
		final XmlNode vars = seq.getChild("vars");

		variables.declare(vars);
	}

	private void executeDataSourceSelect(final XmlNode command) {
		bindDataSource(command);
	}

	private void bindDataSource(final XmlNode command) {
		// The owner's model applies the selection described by the command, and the result is
		// assigned into the variable named by the raw "toDataSourceName" attribute.
		Variable var = owner.getModel().applySelection((Resolver) this, command);
		final String toDataSourceName = command.getValue((Resolver) null,
				"toDataSourceName");
		final Variable toVar = getVariable(toDataSourceName);
		toVar.assign(var);
	}

	private void executeDataSourceInsert(final XmlNode command) {
		owner.getModel().updateTable(this, command);
	}

	private void executeDataSourceDelete(final XmlNode command) {
		owner.getModel().removeRows(this, command);
	}

	private void executeDataSourceUpdate(final XmlNode command) {
		owner.getModel().applySelectedValues(this, command);
	}

	private void executeDataSourceCount(final XmlNode command) {
		owner.getModel().storeRowCount(this, command);
	}

	private void executeDataSourceSelectRow(final XmlNode command) {
		owner.getModel().selectRowId(this, command);
	}

	private void executeDataSourceRowGetFieldValue(final XmlNode command) {
		owner.getModel().assignRowValues(this, command);
	}

	private void executeSet(final XmlNode command) {

		// The "value" attribute wins when present; "expression" is evaluated only when "value" is
		// absent.
		ExpressionEvaluator evaluator = new ExpressionEvaluator(owner);

		final String variableText = command.getValue(
				(Resolver) null, "variable");
		final Variable var = getVariable(variableText);

		Variable value;
		final String valueText = command.getValue((Resolver) null, "value");
		if (valueText != null) {
			value = evaluator.evaluateValue(this, valueText);
		} else {
			final String expressionText = command.getValue(
					(Resolver) null, "expression");

			if (expressionText == null) {

				try {
					throw new Exception("Value for set is not defined.");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// When "expression" is also absent, the evaluator receives null.
			value = evaluator.evaluateExpression(this,
					expressionText);

			// Only expression results are narrowed: unless the target variable is declared float,
			// the result is coerced to an integer, while a "value" result is assigned as is.
			int type = variables.resolve(variableText).getType();
			if (type != Variable.VAR_FLOAT) {
				value.coerceToInt();
			}
		}
		var.assign(value);
	}

	private void executeSetStringValue(final XmlNode command) {
		// Each child's "value" attribute is resolved through this executor and appended in
		// document order, so children "ab" and "cd" give "abcd"; a null value appends the text
		// "null".
		int size = command.children.size();

		final StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < size; i++) {
			XmlNode child = (XmlNode) command.children.elementAt(i);
			final String valueText = child.getValue(this, "value");

			buffer.append(valueText);
		}

		String variableText = command.getValue((Resolver) null,
				"variable");
		Variable var = getVariable(variableText);

		var.setValue(buffer.toString());

		Logger.log("variable= " + variableText + ", value= " + buffer);
	}

	private void executeCall(final XmlNode command) {

		// Output parameters are read against the current variables before the function exists, and
		// setOutput wires them to this table before run is called.
		final VariableTable passedVariables = XmlParser.readOutputParams(
				command.getChild("outputParams"), variables, owner);

		final Function f = owner.getFunctionLoader().createFunction(command,
				passedVariables, this);

		f.setOutput(this.variables, passedVariables, f.getDefinition());

		f.run();
	}

	private void executeGoto(final XmlNode command) {
		final XmlNode outputParams = command.getChild("outputParams");
		// Integer.parseInt throws on a missing or non-numeric stateId, and runCommandsFrom's catch
		// then stops the sequence.
		int stateId = Integer.parseInt(command.getValue(this, "stateId"));
		Logger.log("state id : " + stateId);
		final VariableTable passedVariables = XmlParser.readOutputParams(outputParams,
				variables, owner);

		String animtionId = command.getValue(this, "animationId");

		// The state switch goes through the owner's source, with the optional animationId passed
		// on as read, possibly null.
		owner.getSource().enterState(stateId, passedVariables,animtionId);

	}

	private void executeGotoModule(final XmlNode command) {
		final VariableTable passedVariables = XmlParser.readOutputParams(
				command.getChild("outputParams"), variables, owner);
		// moduleId must be numeric, whereas stateId goes through the lenient parseIntOrMinusOne.
		int moduleId = Integer.parseInt(command.getValue(this, "moduleId"));

		int stateId = CommonUtils.parseIntOrMinusOne(command
				.getValue(this, "stateId"));

		Logger.log("moduleId : " + moduleId);
		
		String key=command.getValue(this,"key");
		
		// A missing key becomes the empty string before the child module is created.
		if (key==null) {
			key="";
		}
		
		// Module entry always uses the "none" animation.
		owner.createChild(moduleId,key).createSource().enterState(stateId, passedVariables, "none");
	}

	private void executeRestore(final XmlNode command) {

		String name = command.getValue((Resolver) null,
				"state");

		Variable var = getVariable(name);
		if (var == null) {
			try {
				throw new Exception("state not defined: " + name);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		// Restores the owner of the variable named by the "state" attribute.
		var.getOwner().restore();

	}

	private void executePageCommand(final XmlNode command) {

		final String pageName = command.getValue((Resolver) null,
				"page");
		final String commandName = command.getValue(this, "commandName");

		final VariableTable pageParams = XmlParser.readPageParams(
				command.getChild("outputParams"), variables, false, owner);

		// The "page" attribute names a variable whose owner must be a PageController; any other
		// owner fails the cast.
		final Variable page = variables.resolve(pageName);
		final PageController controller = (PageController) page.getOwner();

		controller.bindPage(this, commandName, pageParams);
	}

	private void executeSystemCommand(final XmlNode command) {
		final String commandName = command.getValue(this,
				"commandName");

		Logger.log("command: " + commandName);

		final VariableTable outputParams = XmlParser.readOutputParams(
				command.getChild("outputParams"), variables, owner);

		// Output parameters are read from "outputParams" and handed, with the command name, to
		// SystemCommands.
		SystemCommands.runSystemCommand(commandName, outputParams, this, owner);
	}

	private void executeIf(final XmlNode command) {
		// Each control statement gets a new ControlStatements bound to this executor, so
		// conditions and bodies see this variable table.
		ControlStatements statement = new ControlStatements(this);
		statement.ifStatement(this, command);
	}

	private void executeWhile(final XmlNode command) {

		final ControlStatements statement = new ControlStatements(this);
		
		statement.whileStatement(command);
	}

	private void executeFor(final XmlNode command) {
		ControlStatements statement = new ControlStatements(this);
		statement.forStatement(command);
	}

	private void executeForEach(final XmlNode command) {
		ControlStatements statement = new ControlStatements(this);
		// foreach is carried out through invokeFunction.
		statement.invokeFunction(command);
	}



	private void executeWebRequestCall(final XmlNode command) {
		final WebServiceRequest2 w = new WebServiceRequest2(this);
		// The false flag marks a plain request; the image variant below passes true.
		w.invokeRequest(command,false);
	}

	private void executeDatasourceFromWebServiceCall(final XmlNode command) {
		final WebServiceXmlHandler w = new WebServiceXmlHandler(this);
		w.invokeRequest(command,false);
	}

	private void executeWebRequestImageCall(final XmlNode command) {
		final WebServiceRequest2 w = new WebServiceRequest2(this);
		w.invokeRequest(command,true);
	}

	private void executeWebServiceCall(final XmlNode command) {
		final WebServiceRequest2 w = new WebServiceRequest2(this);
		// Unlike the other web calls, this one goes through invokeSoap.
		w.invokeSoap(command);
	}

	/**
	 * Returns true only when the text parsed to a node and was stored in the "toVariable"
	 * variable. A null "fromString" returns false silently, while empty text or a parse failure
	 * shows a localized toast and returns false.
	 */
	private boolean convertFromXmlString(final XmlNode command) {

		boolean successful = false;

		String xmlText = command.getValue(this, "fromString");

		if (xmlText != null) {

			if (xmlText.compareTo("") == 0) {
				String result_state;
				result_state = Language.getInstance().getStringOrDefault(
						"MSG_ERROR_IN_SERVER",
						" \u062e\u0637\u0627 \u062f\u0631 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0633\u0631\u0648\u0631 \u0645\u0648\u0631\u062f \u0646\u0638\u0631");
				showMessage(result_state);
			}

			else {

				// skip any text before the first tag
				int index = xmlText.indexOf("<");
				// Drops any prefix before the first tag, e.g. "OK<root/>" becomes "<root/>"; an
				// index of 0 or -1 leaves the text as is.
				if (index > 0)
					xmlText = xmlText.substring(index);

				try {

					// The text is encoded and read back as UTF-8 so that XmlParser gets a Reader.
					final byte[] responseByte = xmlText.getBytes("UTF-8");
					final ByteArrayInputStream inputStream = new ByteArrayInputStream(
							responseByte);

					final InputStreamReader isReader = new InputStreamReader(
							inputStream, "UTF-8");

					final XmlNode object = XmlParser.parse(isReader);

					if (object == null) {
						String state = Language.getInstance()
								.getStringOrDefault(
										"MSG_ERROR_RECIVE_DATA",
										"\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc");
						showMessage(state);
					} else {
						String objectName = command.getValue((Resolver) null,
								"toVariable");
						Variable objectVar = getVariable(objectName);
						objectVar.setXmlNode(object);
						successful = true;
					}

				} catch (final UnsupportedEncodingException e) {
					e.printStackTrace();
					String result_state = Language.getInstance()
							.getStringOrDefault("MSG_ERROR_RECIVE_DATA",
									"\u062e\u0637\u0627 \u062f\u0631 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc");

					showMessage(result_state);
				}
			}
		}

		return successful;
	}

	/**
	 * The element name is the dispatch key used by executeCommand.
	 */
	public String getCommandName(final XmlNode command) {
		return command.name;
	}

	public void run() {
		runCommandsFrom(0);
	}

	// Runs the commands in order; the first command that throws stops the run.
	private void runCommandsFrom(final int firstCommandIndex) {
		// state is reset to 0 on each run.
		this.state = 0;

		int i;

		final Vector commands = seq.children;
		final int commandCount = commands.size();

		// Commands run strictly in document order; one that throws is logged and breaks the loop,
		// and effects of earlier commands stay in place.
		for (i = firstCommandIndex; i < commandCount; i++) {
			try {
				XmlNode command = (XmlNode) commands.elementAt(i);

				String name = getCommandName(command);

				Logger.log("-----------------executing command: " + name);

				// The boolean result is ignored here, so an unknown command name is skipped
				// without error.
				executeCommand(name, command);

				Logger.log("-----------------end :" + name);
			} catch (Exception e) {
				e.printStackTrace();
				break;

			}
		}

		// An empty sequence only logs.
		if (commandCount <= 0) {
			Logger.log("/NO Commands");
		}
	}

	private void showMessage(String message) {

		// Messages go as an async toast on the current portlet of the AppViewer singleton.
		AppViewer viewer = AppViewer.getInstance();
		viewer.getCurrentPortlet().showToastAsync(message);

	}

	private void executeXmlGetChildCount(final XmlNode command) {
		XmlParser.getChildCount(this, command);

	}

	private void executeXmlGetNodeValue(final XmlNode command) {
		XmlParser.getNodeValue(this, command);

	}

	private void executeXmlGetNodeName(final XmlNode command) {
		String toVar = command.getValue((Resolver) null,
				"toVariable");
		Variable to = this.getVariable(toVar);

		String node = command.getValue((Resolver) null,
				"nodeVariable");
		Variable nodeVar = this.getVariable(node);
		XmlNode obj = nodeVar.getXmlNode();
		// A variable that holds no node yields the empty string.
		if (obj != null) {
			to.setValue(obj.name);
		} else {
			to.setValue("");
			try {
				throw new Exception("node variable is null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void executeXmlGetNodeAttributeValue(final XmlNode command) {
		XmlParser.getNodeAttributeValue(this, command);

	}

	private void executeXmlGetNode(final XmlNode command) {
		XmlParser.getNode(this, command);

	}

	private void executeXmlSetPath(final XmlNode command) {

		final String toVariableName = command.getValue(
				(Resolver) null, "toVariable");
		final Variable toVariable = getVariable(toVariableName);

		// Stores the command element itself, children included, as the variable's XML node.
		toVariable.setXmlNode(command);
	}

	private void debugVariableValue(final XmlNode expr) {
		String variableName = expr.getValue((Resolver) null,
				"variable");
		// Logs the raw attribute text next to its value resolved through this executor.
		String variableResolvedValue = expr.getValue(this, "variable");

		Logger.log("/////////////////////////////////////");
		Logger.log(variableName + "=" + variableResolvedValue);

		Logger.log("/////////////////////////////////////");
	}

	/**
	 * Returns false without doing anything when the name is unknown, and true after any handled
	 * command. Matching is exact and case-sensitive, so "foreach" and
	 * "datasourceFromWebServiceCall" must be spelled just as shown.
	 */
	public boolean executeCommand(final String name, final XmlNode command) {
		if ("goto".equals(name)) {
			executeGoto(command);
		} else if ("set".equals(name)) {
			executeSet(command);
		} else if ("setStringValue".equals(name)) {
			executeSetStringValue(command);
		} else if ("systemCommand".equals(name)) {
			executeSystemCommand(command);
		} else if ("restore".equals(name)) {
			executeRestore(command);
		} else if ("call".equals(name)) {
			executeCall(command);
		} else if ("pageCommand".equals(name)) {
			executePageCommand(command);
		} else if ("if".equals(name)) {
			executeIf(command);
		} else if ("while".equals(name)) {
			executeWhile(command);
		} else if ("for".equals(name)) {
			executeFor(command);
		} else if ("foreach".equals(name)) {
			executeForEach(command);
		} else if ("dataSourceSelect".equals(name)) {
			executeDataSourceSelect(command);
		} else if ("dataSourceInsert".equals(name)) {
			executeDataSourceInsert(command);
		} else if ("dataSourceDelete".equals(name)) {
			executeDataSourceDelete(command);
		} else if ("dataSourceUpdate".equals(name)) {
			executeDataSourceUpdate(command);
		} else if ("dataSourceCount".equals(name)) {
			executeDataSourceCount(command);
		} else if ("dataSourceRowGetFieldValue".equals(name)) {
			executeDataSourceRowGetFieldValue(command);
		} else if ("dataSourceSelectRow".equals(name)) {
			executeDataSourceSelectRow(command);
		} else if ("datasourceFromWebServiceCall".equals(name)) {
			executeDatasourceFromWebServiceCall(command);
		} else if ("webRequestCall".equals(name)) {
			executeWebRequestCall(command);
		} else if ("webRequestImageCall".equals(name)) {
			executeWebRequestImageCall(command);
		} else if ("webServiceCall".equals(name)) {
			executeWebServiceCall(command);
		} else if ("xmlGetChildCount".equals(name)) {
			executeXmlGetChildCount(command);
		} else if ("xmlGetNodeValue".equals(name)) {
			executeXmlGetNodeValue(command);
		} else if ("xmlGetNodeAttributeValue".equals(name)) {
			executeXmlGetNodeAttributeValue(command);
		} else if ("xmlGetNode".equals(name)) {
			executeXmlGetNode(command);
		} else if ("xmlGetNodeName".equals(name)) {
			executeXmlGetNodeName(command);
		} else if ("xmlConvertFromXMLString".equals(name)) {

			if (!convertFromXmlString(command)) {
				// A failed conversion becomes an exception so that runCommandsFrom stops the
				// sequence.
				throw sneakyThrow(new Exception("parse error"));
			}
		} else if ("xmlSetPath".equals(name)) {
			executeXmlSetPath(command);
		} else if ("debugVariableValue".equals(name)) {
			debugVariableValue(command);
		} else if ("gotoModule".equals(name)) {
			executeGotoModule(command);
		} else {

			return false;
		}

		return true;
	}

	public CommandExecutor createSubExecutor(final XmlNode seq) {
		// The child executor gets this table as its passed variables, and the same page host and
		// owner.
		return new CommandExecutor(seq, variables, pageHost, owner);
	}

	public WorkflowContext getPageHost() {
		return pageHost;
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable propagates unchanged; the
		// RuntimeException return type only lets callers write "throw sneakyThrow(...)" so the
		// compiler treats the branch as ending.
		throw (T) thrown;
	}
}
