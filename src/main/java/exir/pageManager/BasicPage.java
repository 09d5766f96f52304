/*
 * A page type that adds no behavior of its own: its constructor passes the page definition,
 * workflow context, variables, activity and parent unchanged to MultiContentPortlet.
 */
package exir.pageManager;

import android.AndroidContext;

import exir.binding.VariableTable;
import exir.element.Element;
import exir.flow.WorkflowContext;
import exir.xml.XmlNode;

public class BasicPage extends MultiContentPortlet {

    public BasicPage(XmlNode pageDefinition, WorkflowContext workflowContext,
            VariableTable variableTable, AndroidContext activity, Element parent) {
        super(pageDefinition, workflowContext, variableTable, activity, parent);
    }
}
