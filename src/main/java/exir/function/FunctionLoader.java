/*
 * Indexes an element's function definitions by their name attribute and builds Function objects
 * from them on request.
 */
package exir.function;

import exir.binding.VariableTable;
import exir.command.CommandExecutor;
import exir.element.Element;
import exir.xml.XmlNode;

import java.util.Hashtable;

public class FunctionLoader {
	private Element owner;
	private Hashtable functions;

	public FunctionLoader(Element owner, XmlNode definitions) {
		this.owner = owner;
		functions = new Hashtable();
		if (definitions != null) {
			for (int i = 0, size = definitions.children.size(); i < size; i++) {
				XmlNode f = (XmlNode) definitions.children.elementAt(i);
				// A repeated name replaces the earlier definition, and null definitions leave the
				// table empty.
				functions.put(f.getValue(null, "name"), f);
			}
		}
	}

	private XmlNode findFunction(String functionName) {
		return (XmlNode) functions.get(functionName);
	}

	public Function createFunction(XmlNode config, VariableTable table, CommandExecutor inputResolver) {
		// The function attribute is read with the executor as its resolver before the lookup.
		XmlNode x = findFunction(config.getValue(inputResolver, "function"));
		return new Function(x, table, owner);
	}


	public XmlNode getInputParams(String name) {
		XmlNode config = findFunction(name);
		return config.getChild("inputParams");
	}
}
