/*
 * Builds one menu tree node from an XML node. It resolves the node's attributes into inherited
 * TreeNode fields and then creates one child item per XML child, recursively. Attributes land in
 * fields whose names differ from their content: position goes to text, style to link, direction to
 * orientation, hidden to selected, activateOn to itemName. An optional data source and its field
 * names fill userData, tag, subtitle and icon.
 */
package exir.action;

import java.util.Vector;

import exir.resolver.Resolver;
import exir.xml.XmlNode;
import sama.framework.app.TreeNode;
import sama.framework.misc.CommonUtils;
import sama.framework.xml2.XmlElement;

/*
 * <parameter name="caption" value=""/>
 * <parameter name="position" value="left"/>
 *
 * <parameter name="dataSource" value=""/>
 * <parameter name="dataSourceTextField" value=""/>
 * <parameter name="dataSourceIconField" value=""/>
 * <parameter name="dataSourceValueField" value=""/>
 *
 */
public class MenuItem2 extends TreeNode {

	public MenuItem2(XmlElement node_, Object resolver_) {
		super(node_, resolver_);
	}

	/**
	 * A null node leaves every field as the superclass left it.
	 */
	@Override
	protected void populate(XmlElement node_, Object resolver_) {
		XmlNode node = (XmlNode)node_;
		Resolver resolver = (Resolver)resolver_;
		if (node == null) {
			return;
		}

		int size = 0;
		if (node.children != null) {
			size = node.children.size();
		}
		// "id" must parse as an integer. A missing or non-numeric id throws NumberFormatException
		// and stops population.
		itemId = Integer.parseInt(node.getValue(resolver, "id"));
		label = node.getValue(resolver, "caption");
		imagePath = node.getValue(resolver, "iconPath");
		if (label == null) {
			label = "";
		}
		text = node.getValue(resolver, "position");
		link = node.getValue(resolver, "style");
		orientation = node.getValue(resolver, "direction");
		if (link == null) {
			link = "";
		}
		// Only the exact text "true" hides the item.
		selected = ("true".equals(node.getValue(resolver, "hidden")));
		itemName = node.getValue(resolver, "activateOn");
		// Position defaults to "left", while caption and style default to the empty string.
		if (text == null) {
			text = "left";
		}

		{
			// The data source name is read with a null resolver and then looked up through the
			// resolver's variables. The three dataSource field names are read only when that name
			// is non-empty.
			String datasourceName = node.getValue((Resolver)null, "dataSource");
			if (!CommonUtils.isEmpty(datasourceName)) {
				this.userData = resolver.getVariables().resolve(datasourceName).getDataSource();
				tag = node.getValue(resolver, "dataSourceTextField");
				subtitle = node.getValue(resolver, "dataSourceValueField");
				icon = node.getValue(resolver, "dataSourceIconField");
			}
		}

		// The children vector is created only when XML children exist, so a leaf gets no new
		// vector here.
		if (size > 0) {
			children = new Vector();
		}
		for (int i = 0; i < size; i ++) {
			XmlNode child = (XmlNode)node.children.elementAt(i);
			MenuItem2 menuItem = new MenuItem2(child, resolver_);
			children.addElement(menuItem);
		}
	}
}
