/*
 * Node of an in-memory XML tree. It is either an element with a tag, attributes and ordered
 * children, or, when tag is null, a text node. toString serializes the node and its whole subtree
 * recursively through writeElement. Attribute values are written between double quotes, and every
 * element gets an explicit end tag.
 */
package sama.framework.xml;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class XmlElement {

  public int type = 0;
  public String tag = null;
  public String text = null;
  public Vector children = null;
  public Hashtable attributes = null;

  public XmlElement(int type) {
    this.type = type;
    children = new Vector();
    attributes = new Hashtable();
  }

  private void writeElement(StringBuffer buf, XmlElement e) {

    // A null tag marks a text node, so only its text is written and any children are ignored.
    if (e.tag == null) {
      buf.append(e.text);
      return;
    }
    buf.append("<" + e.tag);

    // Hashtable key order is unspecified, so attributes may be written in a different order than
    // they were set.
    String attrNames[] = e.getAttributeNames();

    for (int i = 0; i < attrNames.length; i++) {
      buf.append(" " + attrNames[i] + "=\"" + e.getAttribute(attrNames[i]) + "\"");
    }

    buf.append(">");

    int childCount = e.children.size();
    for (int i = 0; i < childCount; i++) {
      writeElement(buf, (XmlElement) e.children.elementAt(i));
    }
    // Empty elements still get a separate end tag, as in <a></a>.
    buf.append("</" + e.tag + ">");
  }

  public String getAttribute(String key) {
    return (String) attributes.get(key);
  }

  public void setAttribute(String key, String value) {
    // Hashtable rejects null keys and null values with a NullPointerException.
    attributes.put(key, value);
  }

  public void addChild(XmlElement element) {
    children.addElement(element);
  }

  public void insertChild(XmlElement element, int pos) {
    // pos must be between 0 and the current child count.
    children.insertElementAt(element, pos);
  }

  public String[] getAttributeNames() {

    String arr[] = new String[attributes.size()];

    Enumeration enumeration = attributes.keys();
    int i = 0;
    while (enumeration.hasMoreElements()) {
      arr[i] = (String) enumeration.nextElement();
      i++;
    }
    return arr;
  }

  public XmlElement getChild(String tag) {
    int childCount = children.size();
    for (int i = 0; i < childCount; i++) {
      XmlElement elem = (XmlElement) children.elementAt(i);
      // Returns the first match; text nodes have a null tag and never match.
      if (tag.equals(elem.tag))
        return elem;
    }

    return null;
  }

  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer();
    writeElement(buf, this);
    return buf.toString();
  }
}
