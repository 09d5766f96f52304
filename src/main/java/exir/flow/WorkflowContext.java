/*
 * Base runner for one workflow state. The constructor builds the state's variable table and
 * registers handlers from onSignals. Each command node runs through a new CommandExecutor. start
 * runs the definition's doCommand, and fireSignal runs the doCommand of the named handler.
 */
package exir.flow;

import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.command.CommandExecutor;
import exir.element.Element;
import sama.framework.misc.Logger;
import exir.resolver.Resolver;
import exir.xml.XmlNode;

import java.util.Hashtable;

public class WorkflowContext extends Resolver
{
    protected XmlNode definition;
    private int runState;
    private Hashtable signalHandlers;

    public WorkflowContext(int runState, XmlNode schema, VariableTable parentVars, Element owner)
    {
        super(owner);
        this.runState = runState;
        definition = schema;
        variables = new VariableTable();

        // Declared variables come first, and the parent's entries are then merged over them, so a
        // parent variable replaces a declared one with the same name. $this is bound after that.
        XmlNode vars = schema.getChild("vars");
        variables.declare(vars);
        variables.merge(parentVars);
        bindThis();
        loadSignals();
    }

    private void bindThis()
    {
        Variable self = new Variable(Variable.VAR_ACTION);
        self.setOwner(this);
        variables.set("$this", self);
    }

    private void loadSignals()
    {
        signalHandlers = new Hashtable();
        XmlNode signals = definition.getChild("onSignals");
        if (signals != null)
        {
            for (int i = 0, size = signals.children.size(); i < size; i++)
            {
                XmlNode hnd = (XmlNode) signals.children.elementAt(i);
                // Handler names are resolved through this context, and a duplicate name replaces
                // the earlier handler.
                signalHandlers.put(hnd.getValue(this, "name"), hnd);
            }
        }
    }

    public void start()
    {
        Logger.log("-----run state = " + runState);

        XmlNode cmdNode = definition.getChild("doCommand");
        if (cmdNode != null)
        {
            executeAction(cmdNode);
        }
    }

    public void restore()
    {
        start();
    }

    protected void executeAction(XmlNode cmdNode)
    {
        CommandExecutor cmd = new CommandExecutor(cmdNode, variables, this, owner);
        cmd.run();
    }

    public void fireSignal(String signalName)
    {
        XmlNode hnd = (XmlNode) signalHandlers.get(signalName);

        if (hnd == null)
        {
            try
            {
                // An unknown signal only prints a stack trace and runs nothing.
                throw new Exception("Signal " + signalName + " dosn't exists.");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (hnd != null)
        {
            executeAction(hnd.getChild("doCommand"));
        }
    }
}
