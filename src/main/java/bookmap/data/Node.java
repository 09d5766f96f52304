/*
 * A map point with id, kind, style and optional zone; its edges are split into three lists by edge
 * kind, and distance is scratch state EdgeList.findRoute overwrites.
 */
package bookmap.data;

import java.util.Vector;

import bookmap.geometry.PinStyle;

public class Node
{
	public static int KIND_A = 0;
	public static int KIND_B = 1;
	public static int KIND_C = 2;
	public static int KIND_D = 3;

	public int id;
	public int kind = KIND_A;
	public PinStyle style = new PinStyle();

	public Zone zone;
	
	public Vector kindBEdges = new Vector();
	public Vector kindCEdges = new Vector();
	public Vector kindDEdges = new Vector();

	public double distance = Double.POSITIVE_INFINITY;

	public Node(int id)
	{
		this.id = id;
	}

	/**
	 * Nodes without a zone, such as KIND_D ones, use the fixed default name.
	 */
	public String getLabel()
	{
		return zone == null ? MapData.defaultName : zone.title;
	}

	@Override
	public String toString()
	{
		return String.valueOf(this.id);
	}
}
