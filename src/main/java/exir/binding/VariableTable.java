/*
 * Maps names to Variable objects for one scope. declare creates empty variables from XML name and
 * type entries, and merge copies in another table's entries. set adds a variable or assigns into
 * an existing one. resolve looks up "$" names and wraps any other text as a string literal.
 */
package exir.binding;

import sama.framework.misc.Logger;
import exir.xml.XmlNode;

import java.util.Enumeration;
import java.util.Hashtable;

public class VariableTable
{
    private Hashtable variables;

    public VariableTable()
    {
        variables = new Hashtable();
    }

    public Variable resolve(String expr)
    {
        Variable result;

        try
        {
            // A null or empty expr also throws here. Every failure is caught below, logged, and
            // turned into a null result.
            if (expr.charAt(0) == '$')
            {
                Object mayBeNull = variables.get(expr);
                if (mayBeNull == null)
                {
                    throw new Exception("erorr variable definition: " + expr);
                }
                else
                {
                    result = (Variable) mayBeNull;
                }
            }
            else
            {
                result = new Variable(Variable.VAR_STRING);
                result.setValue(expr);
            }
        }
        catch (Exception e)
        {

            Logger.log("erorr variable definition: " + expr);
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public void merge(VariableTable v)
    {
        if (v != null)
        {
            // Entries are copied by reference and replace any entry with the same key. Both tables
            // then share those Variable objects, so a change made through one table is seen in the
            // other.
            Hashtable tmp = v.variables;

            for (Enumeration e = tmp.keys(); e.hasMoreElements(); )
            {
                String key = (String) e.nextElement();
                variables.put(key, tmp.get(key));
            }
        }
    }

    public void declare(XmlNode vars)
    {
        if (vars != null)
        {
            for (int i = 0, size = vars.children.size(); i < size; i++)
            {
                try
                {
                    XmlNode node = (XmlNode) vars.children.elementAt(i);
                    // The attributes are read without a resolver, so names and types are taken
                    // literally. An unknown type throws from parseType, and only that entry is
                    // skipped.
                    String name = node.getValue(null, "name");
                    String type = node.getValue(null, "type");
                    Variable var = new Variable(Variable.parseType(type));
                    set(name, var);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public void set(String name, Variable var)
    {
        // An existing entry keeps its object and type and only takes var's payload through assign;
        // var itself is stored only under a new name.
        Variable target = (Variable) variables.get(name);
        if (target == null)
        {
            variables.put(name, var);
        }
        else
        {
            target.assign(var);
        }
    }

    public String[] names()
    {
        // An empty table gives null, not an empty array. The names come in Hashtable enumeration
        // order.
        if (variables.size() == 0)
        {
            return null;
        }
        String[] result = new String[variables.size()];
        Enumeration keys = variables.keys();
        int i = 0;
        while (keys.hasMoreElements())
        {
            result[i++] = (String) keys.nextElement();
        }
        return result;
    }

    public Variable get(String nm)
    {
        return (Variable) variables.get(nm);
    }


}
