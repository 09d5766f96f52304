/*
 * Holds one node of an in-memory XML tree, which is either an element with a name, attributes and
 * ordered children, or a text node. toString serializes a tree back to markup.
 */
package sama.framework.xml2;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class XmlElement {
	public static final int TYPE_NODE = 1;
	public static final int TYPE_TEXT = 0;

	public int type = 0;
	public String name = null;
	public String text = null;
	public Vector children = null;
	public Hashtable attributes = null;

	public XmlElement(int type) {
		this.type = type;
		children = new Vector();
		attributes = new Hashtable();
	}

	private void writeNode(StringBuffer sb, XmlElement node) {
		// Output is chosen by whether name is null, not by type: a node with no name writes only
		// its text. Text and attribute values are appended as stored.
		if (node.name == null) {
			sb.append(node.text);
		} else {
			sb.append("<" + node.name);
			String[] attrNames = node.getAttributeNames();
			for (int i = 0; i < attrNames.length; i++) {
				sb.append(" " + attrNames[i] + "=\""
						+ node.getAttribute(attrNames[i]) + "\"");
			}
			sb.append(">");
			int numChilds = node.children.size();
			for (int i = 0; i < numChilds; i++)
				writeNode(sb, (XmlElement) node.children.elementAt(i));
			// An element with no children still gets an explicit close tag, as in <a></a>, never
			// <a/>.
			sb.append("</" + node.name + ">");
		}
	}

	public void addChild(XmlElement xml) {
		children.addElement(xml);
	}

	public String[] getAttributeNames() {
		String[] res = new String[attributes.size()];
		Enumeration en = attributes.keys();
		int i = 0;
		while (en.hasMoreElements()) {
			res[i] = (String) en.nextElement();
			i++;
		}
		return res;
	}

	public String getAttribute(String key) {
		return (String) attributes.get(key);
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		writeNode(sb, this);
		return sb.toString();
	}
}
