/*
 * Loads a workflow from XML text and moves between its states. loadWorkflow parses the text,
 * indexes the workflowActions children by stateId, and then declares the globals. enterState
 * builds a PageController for showPage or a WorkflowContext for action, and starts it.
 */
package exir.flow;

import android.AndroidContext;
import exir.action.CommandHandler;
import exir.binding.VariableTable;
import exir.element.Element;
import exir.function.FunctionLoader;
import exir.util.XmlParser;
import exir.resolver.Resolver;
import exir.xml.XmlNode;
import sama.framework.misc.CommonUtils;

public class WorkflowEngine extends Resolver
{
    public static CommandHandler session;
    WorkflowContext currentContext = null;
    private XmlNode[] states;

    public WorkflowEngine(Element e)
    {
        super(e);
    }


    public AndroidContext createView(XmlNode schema, VariableTable variables, String id)
    {
        return null;
    }

    public void enterState(int runState, VariableTable variables, String id)
    {
        VariableTable vars;

        // Each state gets a new table with the globals first, then the passed variables, which
        // replace globals of the same name. Entries are shared by reference, so a state that
        // assigns to a global changes the global table.
        if (variables == null)
        {
            vars = new VariableTable();
            vars.merge(this.variables);
        }
        else
        {
            vars = new VariableTable();
            vars.merge(this.variables);
            vars.merge(variables);
        }
        // A runState past the indexed states does nothing.
        if (states.length > runState)
        {
            XmlNode xml = states[runState];
            String type = xml.name;

            if ("showPage".equals(type))
            {
                if (currentContext != null)
                {

                }
                currentContext = new PageController(runState, xml, vars, createView(xml, vars, id), owner);
            }
            else if ("action".equals(type))
            {
                currentContext = new WorkflowContext(runState, xml, vars, owner);
            }
            currentContext.start();
        }
    }

    protected void initGlobals(XmlNode globalVars)
    {
        variables = new VariableTable();
        variables.declare(globalVars);
    }

    public void loadWorkflow(String txt)
    {
        XmlNode wfd = XmlParser.parse(txt);
        indexStates(wfd);
        XmlNode globalVars = wfd.getChild("globalVars");
        initGlobals(globalVars);
    }

    protected void indexStates(XmlNode wfd)
    {
        if (wfd != null)
        {
            owner.setFunctionLoader(new FunctionLoader(owner, wfd.getChild("functions")));
            XmlNode node = wfd.getChild("workflowActions");
            // The first pass finds the highest stateId, counting a missing or unparseable id as 0,
            // to size the array; the second pass fills it. For stateIds 0, 2 and 5 the length is 6
            // and slots 1, 3 and 4 stay null. A repeated id keeps the later element.
            int maxIndex = -1;
            int size = node.children.size();
            for (int i = 0; i < size; i++)
            {
                int index = CommonUtils.parseIntOr(((XmlNode) node.children.elementAt(i)).getValue(this, "stateId"), 0);
                maxIndex = Math.max(index, maxIndex);
            }

            states = new XmlNode[maxIndex + 1];
            for (int i = 0; i < size; i++)
            {
                XmlNode element = (XmlNode) node.children.elementAt(i);
                int stateId = CommonUtils.parseIntOr(element.getValue(this, "stateId"), 0);
                states[stateId] = element;
            }
        }
    }
}
