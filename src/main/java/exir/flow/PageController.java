/*
 * Runs a workflow state that shows a page. The constructor reads the page id, builds page
 * variables from pageOutputParams, and opens the view through the owner's page factory. start runs
 * the state's doCommand and then shows the view. Page commands are routed by id to onCommands
 * handlers, and bindPage forwards signals to the view.
 */
package exir.flow;

import android.AndroidContext;
import exir.binding.VariableTable;
import exir.command.CommandExecutor;
import exir.element.Element;
import exir.util.XmlParser;
import exir.pageManager.CommandPage;
import exir.xml.XmlNode;
import sama.framework.command.Command;

public class PageController extends WorkflowContext
{

    private final AndroidContext view;
    private String pageId;
    private CommandPage pageView;

    public PageController(int runState, XmlNode xmlNode, VariableTable parentVars, AndroidContext view, Element owner)
    {
        super(runState, xmlNode, parentVars, owner);
        this.view = view;
        // pageId must be set before initPage passes it to the page factory. The super constructor
        // has already built the variables that initPage resolves against.
        pageId = xmlNode.getValue(this, "pageId");
        initPage();
    }

    private void initPage()
    {
        XmlNode outputParams = getOutputParams();
        VariableTable pageVars = XmlParser.resolveParams(outputParams, variables, owner);

        pageView = owner.getPageFactory().openPage(pageId, this, pageVars, view);
    }

    private XmlNode getOutputParams()
    {
        return definition.getChild("pageOutputParams");
    }


    @Override
    public void start()
    {
        super.start();
        pageView.openPage();
    }

    public void handleCommand(int id)
    {

        XmlNode cmds = definition.getChild("onCommands");
        if (cmds != null)
        {
            for (int i = 0, size = cmds.children.size(); i < size; i++)
            {
                XmlNode hnd = (XmlNode) cmds.children.elementAt(i);
                // The first handler with a matching id wins. A missing or non-numeric id attribute
                // makes parseInt throw.
                if (Integer.parseInt(hnd.getValue(this, "id")) == id)
                {
                    Command portletCommand = (pageView != null ? pageView.getPortletCommand() : null);

                    // Other commands run at once. The page's portlet command runs only when the
                    // page reports ready, and is otherwise dropped.
                    if ((portletCommand == null) || (portletCommand.getId() != id))
                    {
                        executeAction(hnd.getChild("doCommand"));
                    }
                    else if (pageView.isReady())
                    {
                        executeAction(hnd.getChild("doCommand"));
                    }
                    return;
                }
            }
            try
            {
                // An unmatched id only prints a stack trace; nothing reaches the caller.
                throw new Exception("Command handler not defined: " + id);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                throw new Exception("Command handler group not defined.");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void bindPage(CommandExecutor cmd, String signal, VariableTable vars)
    {
        pageView.handleSignal(cmd, signal, vars);
    }
}
