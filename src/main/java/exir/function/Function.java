/*
 * Wraps one XML function definition and runs its doCommand child through a fresh CommandExecutor
 * bound to the shared variable table and the owning element.
 */
package exir.function;

import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.command.CommandExecutor;
import exir.element.Element;
import sama.framework.misc.Logger;
import exir.xml.XmlNode;

public class Function {
	private CommandExecutor runner;
	private final XmlNode definition;
	private final VariableTable variables;
	private final Element owner;
	private String name;

	public Function(XmlNode definition, VariableTable variables, Element owner) {
		super();
		this.definition = definition;
		this.variables = variables;
		this.owner = owner;
		name = definition.getValue(null, "name");
	}

	public void run() {
		Logger.log("-----run function = " + name);
		XmlNode x = definition.getChild("doCommand");
		runner = new CommandExecutor(x, variables, owner);
		runner.run();
	}

	public void setOutput(VariableTable source, VariableTable dest, XmlNode cfg) {
		String outputType = cfg.getValue(null, "outputType");
		if(outputType!=null){
			try {
				// When outputType is given, one Variable of that type is registered as "$" plus
				// the function name in both tables, so both hold the same object; a function named
				// sum becomes $sum. Parse errors are printed and skipped.
				Variable var=new Variable(Variable.parseType(outputType));		
				String n="$"+name;
				source.set(n, var);
				dest.set(n, var);					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public XmlNode getDefinition()
	{
		return definition;
	}

}
