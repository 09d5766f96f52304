package exir;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.cache.IndexManager;
import exir.cache.TableCache;
import exir.command.CommandExecutor;
import exir.element.Element;
import exir.flow.WorkflowEngine;
import exir.util.XmlParser;
import sama.framework.store.Record;

/** A module for the tests: its workflow and data tables come from the test. */
public class TestModule extends Element {

	public TestModule() {
		super(0);
	}

	/**
	 * The engine is kept in source so createSource hands back this same engine to the commands it
	 * runs.
	 */
	public WorkflowEngine loadWorkflow(String xml) {
		source = new WorkflowEngine(this);
		source.loadWorkflow(xml);
		return source;
	}

	/** opens the data file (and its .idx) the way ServiceItem opens "/s/s<id>/d<id>.x" */
	public TableCache openData(String dataPath) {
		model = new TableCache(this, null);
		model.open(dataPath, "1");
		// The index is opened with the same path and "1" as the table cache.
		layout = IndexManager.create(dataPath, "1", this);
		return model;
	}

	/** runs the commands of a doCommand text with the given variables */
	public CommandExecutor run(String doCommandXml, VariableTable variables) {
		CommandExecutor executor = new CommandExecutor(XmlParser.parse(doCommandXml), variables, this);
		executor.run();
		return executor;
	}

	/**
	 * A null value leaves the variable unset, as for outputs that a command fills.
	 */
	public static Variable var(int type, String value) {
		Variable v = new Variable(type);
		if (value != null) {
			v.setValue(value);
		}
		return v;
	}

	/**
	 * Every child lookup resolves to this module itself.
	 */
	@Override
	public Element createChild(int id, String condition) {
		return this;
	}

	@Override
	public WorkflowEngine createSource() {
		return source;
	}

	/**
	 * This module is never stored, so it reads nothing and writes nothing.
	 */
	@Override
	public Record read(DataInputStream in) {
		return null;
	}

	@Override
	public void write(DataOutputStream out) {
	}
}
