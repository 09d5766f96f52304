/*
 * Builds a tree of view elements from an XML node and its children, and finds an element by name
 * with a depth-first search. findElement clears the match field, then findByName walks the tree
 * and stops descending once match is set.
 */
package exir.ui;

import java.util.Vector;

import exir.xml.XmlNode;

public class ViewElement extends UiElement {
	private ViewElement match;
	// the view built for this element (a ListItemWrapper control or a layout)
	public Object control;
	// the text is bound to an image column ("#img...")
	public boolean hasImage;
	public ViewElement() {
		
	}
	public ViewElement(XmlNode node) {
		sourceNode = node;
		
		type = node.name;
		// Nodes without a name, or named "element", become "textview".
		if(type == null || type.compareTo("element") == 0){
			type = "textview";
		}
		
		name = node.getAttribute("name");
		orientation = node.getAttribute("orientation");
		defaultValue = node.getAttribute("defaultValue");
		changeSignal = node.getAttribute("changeSignal");
		required = node.getAttribute("required");
		style = node.getAttribute("style");
		text = node.getAttribute("text");
		commandId = node.getAttribute("commandid");
		
		String editable = node.getAttribute("editable");
		// An editable attribute overrides the node type: "true" gives "textbox", and any other
		// value gives "textview".
		if(editable != null) {
			type = editable == null || editable.compareTo("true") != 0 ? "textview" : "textbox";
		}
		
		children = new Vector();
		if(node.children != null && node.children.size() > 0){
			for(int i = 0; i < node.children.size(); i++){
				XmlNode sourceChildNode = (XmlNode) node.children.elementAt(i);
				ViewElement child = new ViewElement(sourceChildNode);
				children.addElement(child);
			}
		}
	}
	/**
	 * Walks in pre-order and does not search below a matching node, so the first match in document
	 * order wins.
	 */
	private void findByName(ViewElement node,String name) {
		if(match == null){
			if(node.name != null){
				if(node.name.compareTo(name) == 0){
					match = node;
				}else{
					 for(int i = 0 ;i < node.children.size();i++){
						 findByName((ViewElement) node.children.elementAt(i), name);
					 }
				}
			}else{
				 for(int i = 0 ;i < node.children.size();i++){
					 findByName((ViewElement) node.children.elementAt(i), name);
				 }
			}
		}
	}
	public int getChildCount(){
		return children == null ? 0 : children.size();
	}
	/**
	 * Throws for an out-of-range index; getChildCount gives the bound.
	 */
	public ViewElement getChild(int i){
		return (ViewElement) children.elementAt(i);
	}
	@Override
	public UiElement findElement(String name) {
		// match has to be cleared first; otherwise findByName would return at once with the
		// previous result.
		match = null;
		findByName(this, name);
		return match;
	}
}
