/*
 * A link between two node ids with a kind, label and drawing segment; EdgeList fills it and hangs
 * it on both end nodes.
 */
package bookmap.data;

import bookmap.geometry.RouteSegment;

public class Edge
{
	public static int KIND_A = 0;
	public static int KIND_B = 1;
	public static int KIND_C = 2;
	public static int KIND_D = 3;
	
	public int id;
	public String label;

	public int fromId;
	public int toId;
	
	public int style;

	public RouteSegment paint = new RouteSegment();
	public int kind = KIND_B;

	public Node upperNode;
	public Node lowerNode;
	public Node otherNode;

	// constructor
	public Edge(int id)
	{
		this.id = id;
	}

	public Edge()
	{
	}

	/**
	 * Duplicates the scalar fields and gives the copy its own endpoint styles, but leaves
	 * upperNode, lowerNode and otherNode unset; EdgeList sets the far node on the copy after
	 * calling this.
	 */
	public Edge copy()
	{
		Edge value = new Edge(id);
		value.label = label;
		value.fromId = fromId;
		value.style = style;
		value.kind = kind;
		RouteSegment newPaint = new RouteSegment();
		newPaint.color = paint.color;
		newPaint.start = paint.start.copy();
		newPaint.end = paint.end.copy();
		value.paint = newPaint;
		value.toId = toId;

		return value;
	}

	@Override
	public Object clone()
	{
		return this.copy();
	}
}
