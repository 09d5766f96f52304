/*
 * Abstract tree node whose subclasses fill its fields from an XML element in populate, which the
 * constructor calls. Children are kept in a Vector and searched depth-first by id or by name. The
 * id searches return their result through the shared parentNode field.
 */
package sama.framework.app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Vector;

import sama.framework.graphics.ImageLoader;
import sama.framework.misc.CommonUtils;
import sama.framework.xml2.XmlElement;

public abstract class TreeNode {
	/**
	 * Scratch result for the id searches, reset at the start of each; it holds either a parent or
	 * a matching node, depending on the search.
	 */
	private TreeNode parentNode;
	public int itemId;
	public  String label;
	public Object userData;
	public String itemName;
	public Vector children;
	public String text = "";
	public String icon;
	public String link;
	public String tag;
	public String subtitle;
	public String orientation;
	public String imagePath;
	public boolean selected;

	abstract protected void populate(XmlElement xmlElement, Object root);

	public TreeNode(XmlElement xmlElement, Object root) {
		// populate runs before subclass field initializers, which then overwrite any value
		// populate gave those fields; TreeNode's own initializers, such as text, have already run.
		populate(xmlElement, root);
	}

	public int getChildCount() {

		return (children == null ? 0 : children.size());
	}

	/**
	 * Returns the node whose direct child has toId, taking the first found in depth-first child
	 * order, or null if none matches; this node's own id is never matched.
	 */
	public TreeNode findParentById(int toId) {
		this.parentNode = null;
		searchParentById(this, toId);
		return (parentNode);
	}

	public boolean isHorizontal() {

		// Any non-null orientation other than exactly "vertical" counts as horizontal, so
		// "VERTICAL" gives true; null gives false.
		return (orientation != null && !(orientation.compareTo("vertical") == 0));

	}

	private TreeNode searchByName(TreeNode parent, String nameToSearch) {
		TreeNode retval = null;
		int l = (parent.children == null ? 0 : parent.children.size());
		for (int i = 0; i < l; i++) {
			TreeNode child = (TreeNode) parent.children.elementAt(i);
			if (child.itemName != null && child.itemName.compareTo(nameToSearch)== 0)
			 {
				retval = child;
				break;
			} else {
				TreeNode temp = searchByName(child, nameToSearch);
				if (temp != null) {
					retval = temp;
					break;
				}

			}

		}
		return (retval);
	}

	private void searchParentById(TreeNode node, int toId) {

		int cCount = node.getChildCount();
		if (cCount > 0) {

			for (int i = 0; i < cCount; i++) {
				TreeNode child = (TreeNode) node.children.elementAt(i);
				if (child.itemId == toId) {
					this.parentNode = node;
					break;
				} else {
					searchParentById(child, toId);
					if (this.parentNode != null) {
						break;
					}
				}
			}
		}
	}
	private void searchNodeById(TreeNode node, int toId) {
		if (node == null) {
			this.parentNode = null;
		} else {
			if (node.itemId == toId) {
				this.parentNode = node;

			} else {
				int cCount = node.getChildCount();
				if (cCount > 0) {

					for (int i = 0; i < cCount; i++) {
						TreeNode child = (TreeNode) node.children.elementAt(i);

						 searchNodeById(child, toId);
						if (this.parentNode != null) {
							break;
						}

					}
				}

			}
		}
	}

	/**
	 * Checks this node first, then searches its subtree in pre-order. With duplicate ids the first
	 * node in that order wins, and null means no match.
	 */
	public TreeNode findById(int toId) {
		TreeNode retval = this;

		if (retval.itemId == toId) {
			// do nothing node is retval
		} else {
			// search node
			this.parentNode = null;
			searchNodeById(this, toId);
			retval = this.parentNode;

		}
		return (retval);

	}

	/**
	 * This node's own name is not checked. Each child is tested before its subtree, then the next
	 * child. A null name throws NullPointerException once a named child is compared.
	 */
	public TreeNode findByName(String nameToSearch) {
		TreeNode retval = null;
		int l = (children == null ? 0 : children.size());
		for (int i = 0; i < l; i++) {
			TreeNode child = (TreeNode) children.elementAt(i);
			if (child.itemName != null && child.itemName.compareTo(nameToSearch) == 0) {
				retval = child;
				break;
			} else {
				
				TreeNode temp = searchByName(child, nameToSearch);
				if (temp != null) {
					retval = temp;
					break;
				}

			}

		}
		return (retval);
	}

	/**
	 * Returns null when CommonUtils.isEmpty reports imagePath empty or when ImageLoader returns no
	 * bitmap.
	 */
	public Drawable loadImage() {
		BitmapDrawable retval = null;
		if(!CommonUtils.isEmpty(imagePath)){
			Bitmap bitmap=ImageLoader.loadBitmap(imagePath, ImageLoader.assets);
			if (bitmap!=null) {
				retval=new BitmapDrawable(bitmap);
			}
		}
		return retval;
	}

}
