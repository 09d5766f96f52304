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
		id = Integer.parseInt(node.getValue(resolver, "id"));
		caption = node.getValue(resolver, "caption");
		iconPath = node.getValue(resolver, "iconPath");
		if (caption == null) {
			caption = "";
		}
		position = node.getValue(resolver, "position");
		style = node.getValue(resolver, "style");
		direction = node.getValue(resolver, "direction");
		if (style == null) {
			style = "";
		}
		hidden = ("true".equals(node.getValue(resolver, "hidden")));
		activateOn = node.getValue(resolver, "activateOn");
		if (position == null) {
			position = "left";
		}

		{
			String datasourceName = node.getValue((Resolver)null, "dataSource");
			if (!CommonUtils.isEmpty(datasourceName)) {
				this.dataSource = resolver.getVariables().resolve(datasourceName).getDataSource();
				dataSourceTextField = node.getValue(resolver, "dataSourceTextField");
				dataSourceValueField = node.getValue(resolver, "dataSourceValueField");
				dataSourceIconField = node.getValue(resolver, "dataSourceIconField");
			}
		}

		if (size > 0) {
			children = new Vector();
		}
		for (int i = 0; i < size; i ++) {
			XmlNode child = (XmlNode)node.children.elementAt(i);
			MenuItem2 menuItem = null;
			menuItem = new MenuItem2(child, resolver_);
			children.addElement(menuItem);
		}
	}
}
