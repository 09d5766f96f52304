/*
 * Base data for a UI element parsed from markup, with lookup by name left to subclasses.
 */
package exir.ui;

import java.util.Vector;

import sama.framework.xml2.XmlElement;

public abstract class UiElement {

    public XmlElement sourceNode;
    public String type;
    public String name;
    public String style;
    public String text;
    public String commandId;
    public String defaultValue;
    public String changeSignal;
    public String required;
    public String orientation;
    public Object data;
    public Vector children;
    public boolean selected = false;

    public abstract UiElement findElement(String name);

    /**
     * Returns parentOrientation when orientation is blank, 0 for "horizental" or "h" in any case,
     * and 1 for anything else, so "vertical" gives 1.
     */
    public int resolveOrientation(int parentOrientation) {
        return orientation == null || orientation.trim().length() <= 0 ? parentOrientation :
                (orientation.toLowerCase().compareTo("horizental") == 0 || orientation.toLowerCase().compareTo("h") == 0) ?
                        0 : 1;
    }

}
