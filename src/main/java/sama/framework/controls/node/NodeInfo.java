/*
 * A plain holder for a tree node's text parts, paths, child and item vectors, flags and depth.
 */
package sama.framework.controls.node;

import java.util.Vector;

/**
 * Utility class for holding tree node infos
 */
public class NodeInfo {
	public String prefix = "", suffix = "", path, name, hint, iconPath;
	public Vector children;
	public Vector items;
	public boolean selectable, expanded;
	public int depth;

	/**
	 * Returns true as soon as any style in the vector is not visible. A null or empty vector gives
	 * false.
	 */
	public boolean hasHidden(Vector nodeStyles) {
		if (nodeStyles != null)
			for (int i = 0; i < nodeStyles.size(); i++)
				if (!((NodeStyle) nodeStyles.elementAt(i)).visible)
					return true;
		return false;
	}
}
