/*
 * Element node with tree lookups and attribute reads that resolve expressions and language keys.
 * getChild checks only direct children. findNode searches depth first, collecting its result in
 * the match field. getValue and getTranslatedValue pass an attribute through a Resolver and then
 * Language.
 */
package exir.xml;

import exir.config.Language;
import exir.resolver.Resolver;
import sama.framework.app.ExitDialogs;
import sama.framework.text2.StringUtils;
import sama.framework.xml2.XmlElement;

public class XmlNode extends XmlElement {

    private XmlNode match;

    public XmlNode(int type) {
        super(type);
    }

    /**
     * Once match is set, every remaining call returns at once, so the first match in preorder
     * wins. A node's children are searched only when the node itself does not match.
     */
    private void findMatch(XmlNode node, String name, String value) {
        if (match != null)
            return;
        String nodeValue = node.getAttribute(name);
        if ((nodeValue != null)
                && (nodeValue.length() > 0)
                && (nodeValue.compareTo(value) == 0)) {
            match = node;
        } else if (node.children != null) {
            for (int i = 0, size = node.children.size();
                 i < size;
                 i++) {
                findMatch((XmlNode) node.children.elementAt(i), name, value);
            }
        }
    }

    public XmlNode getChild(String name) {
        for (int i = 0, size = children.size(); i < size; i++) {
            XmlNode child = (XmlNode) children.elementAt(i);
            if (name.equals(child.name)) {
                return child;
            }
        }
        return null;
    }

    public XmlNode findNode(String name, String value) {
        // Only a non-empty attribute equal to value matches. The node itself is tested first, and
        // match is reset so that an earlier search's result is not returned.
        String nodeValue = getAttribute(name);
        if ((nodeValue != null)
                && (nodeValue.length() > 0)
                && (nodeValue.compareTo(value) == 0)) {
            return this;
        }
        match = null;
        if (children == null)
            return null;
        for (int i = 0, size = children.size(); i < size; i++) {
            findMatch((XmlNode) children.elementAt(i), name, value);
        }
        return match;
    }

    public String getValue(Resolver resolver, String index) {
        String result = getAttribute(index);

        // When ExitDialogs.ready is set, each U+06CC character is replaced by U+064A before
        // resolution.
        if (ExitDialogs.ready && (result != null)) {
            StringBuffer buf = new StringBuffer(result);
            StringUtils.replaceInBuffer(buf, "\u06cc", "\u064a");
            result = buf.toString();
        }
        // With no resolver, or an attribute that is missing or empty, the raw value is returned
        // without any lookup.
        if (resolver == null || result == null || result.length() == 0) {
            return result;
        }
        result = resolver.resolveText(result);
        if (result != null && result.startsWith("@")) {
            result = Language.getInstance().getString(result);
        }
        return result;
    }

    public String getTranslatedValue(Resolver resolver, String index) {
        String result = getAttribute(index);

        if (ExitDialogs.ready && (result != null)) {
            StringBuffer buf = new StringBuffer(result);
            StringUtils.replaceInBuffer(buf, "\u06cc", "\u064a");
            result = buf.toString();
        }
        if (resolver == null || result == null || result.length() == 0) {
            return result;
        }
        // Differs from getValue only in using resolveValue instead of resolveText.
        result = resolver.resolveValue(result);
        if (result.startsWith("@")) {
            result = Language.getInstance().getString(result);
        }
        return result;
    }

}
