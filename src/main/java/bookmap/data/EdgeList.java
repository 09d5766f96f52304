/*
 * Reads edges from the map stream, colors each by its kind and links it into the adjacency lists
 * of both end nodes, then answers route and edge lookups over that graph. Reading fetches
 * ColorTable and NodeTable through getInstance, so both must be loaded first. An edge is kept once
 * in this list, and also under its from node as read and under its to node as a copy, each
 * pointing at the far node. findRoute keeps its running distances in the Node objects.
 */
package bookmap.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import sama.framework.misc.BinaryReader;

public class EdgeList
{
	private static EdgeList instance = null;
	public int count;

	private int doorColor;
	private int maleLineColor;
	private int femaleLineColor;
	private int publicLineColor;

	/**
	 * Used for any endpoint id NodeTable cannot find; reassigned on every load call.
	 */
	private static Node defaultNode;

	private Vector edges = new Vector();

	// constructor
	public EdgeList(DataInputStream in)
	{
		try
		{
			readEdges(in);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static EdgeList load(DataInputStream in, Node defaultValue)
	{
		defaultNode = defaultValue;
		if (instance == null)
		{
			instance = new EdgeList(in);
		}
		return instance;
	}

	private void readEdges(DataInputStream in) throws IOException
	{
		ColorTable colors = ColorTable.getInstance();
		this.doorColor = colors.getMaleLineColor();
		this.maleLineColor = colors.getFeMaleLineColor();
		this.femaleLineColor = colors.getPublicLineColor();
		this.publicLineColor = colors.getLinePointColor();

		NodeTable nodeTable = NodeTable.getInstance();

		count = BinaryReader.readInt(in);

		for (int counter = 0; counter < count; counter++)
		{
			Edge value = new Edge();

			value.fromId = BinaryReader.readInt(in);
			value.toId = BinaryReader.readInt(in);
			value.id = BinaryReader.readInt(in);
			value.kind = BinaryReader.readInt(in);
			value.label = BinaryReader.readString(in).toString();
			value.paint.end.color = publicLineColor;
			value.paint.start.color = publicLineColor;

			if (value.kind == Edge.KIND_C)
			{
				value.paint.color = this.maleLineColor;
			}
			else if (value.kind == Edge.KIND_B)
			{
				value.paint.color = this.doorColor;
			}
			else
			{
				value.paint.color = this.femaleLineColor;
			}
			edges.addElement(value);

			Node fromNode = nodeTable.findNode(value.fromId);
			if (fromNode == null)
			{
				fromNode = EdgeList.defaultNode;
			}
			// The segment ends share the nodes' own PinStyle objects, so changes to a node's style
			// are seen through the edge.
			value.paint.start = fromNode.style;

			Node toNode = nodeTable.findNode(value.toId);
			if (toNode == null)
			{
				toNode = EdgeList.defaultNode;
			}
			value.paint.end = toNode.style;

			// For a KIND_C edge from A to B, A's list gets the original pointing at B and B's list
			// a copy pointing at A, so routes can cross it either way.
			if (value.kind == Edge.KIND_C)
			{
				value.lowerNode = toNode;
				fromNode.kindCEdges.addElement(value);
				Edge value2 = value.copy();
				value2.lowerNode = fromNode;
				toNode.kindCEdges.addElement(value2);
			}
			else if (value.kind == Edge.KIND_B)
			{
				
				value.upperNode = toNode;
				fromNode.kindBEdges.addElement(value);
				Edge value2 = value.copy();
				value2.upperNode = fromNode;
				toNode.kindBEdges.addElement(value2);
			}
			else
			{
				value.otherNode = toNode;
				fromNode.kindDEdges.addElement(value);
				Edge value2 = value.copy();
				value2.otherNode = fromNode;
				toNode.kindDEdges.addElement(value2);
			}
		}

	}

	public int colorForKind(int kind)
	{
		return kind == Edge.KIND_B ? doorColor
				: kind == Edge.KIND_C ? maleLineColor : femaleLineColor;
	}

	// Shortest route between two nodes: the public route walks the public edges only,
	// the men's (KIND_B) and the women's (KIND_C) route walk the public edges and their own.
	// The nodes are listed from the target back to the start; empty when there is no route.
	public Vector findRoute(Node from, Node to, int kind)
	{
		// reached holds nodes given a distance in this call, open those not yet settled, previous
		// each node's best predecessor.
		Vector reached = new Vector();
		Vector open = new Vector();
		Hashtable previous = new Hashtable();

		from.distance = 0;
		reached.addElement(from);
		open.addElement(from);
		while (open.size() > 0)
		{
			// A linear scan picks the open node with the least distance; once that is the target
			// its distance is final and the search stops.
			Node nearest = (Node) open.elementAt(0);
			for (int counter = 1; counter < open.size(); counter++)
			{
				Node node = (Node) open.elementAt(counter);
				if (node.distance < nearest.distance)
				{
					nearest = node;
				}
			}
			open.removeElement(nearest);
			if (nearest == to)
			{
				break;
			}

			relax(nearest, nearest.kindDEdges, reached, open, previous);
			if (kind == Edge.KIND_B)
			{
				relax(nearest, nearest.kindBEdges, reached, open, previous);
			}
			else if (kind == Edge.KIND_C)
			{
				relax(nearest, nearest.kindCEdges, reached, open, previous);
			}
		}

		Vector route = new Vector();
		// from == to yields a one-node route; otherwise the target must have been given a
		// predecessor by some edge.
		if (from == to || previous.get(to) != null)
		{
			for (Node node = to; node != null; node = (Node) previous.get(node))
			{
				route.addElement(node);
			}
		}
		return route;
	}

	private void relax(Node node, Vector nodeEdges, Vector reached, Vector open, Hashtable previous)
	{
		int size = nodeEdges.size();
		for (int counter = 0; counter < size; counter++)
		{
			Edge edge = (Edge) nodeEdges.elementAt(counter);
			// Each stored edge has only one of the three far-node fields set, chosen by its kind.
			Node next = edge.upperNode != null ? edge.upperNode
					: edge.lowerNode != null ? edge.lowerNode : edge.otherNode;
			// A node first seen in this call has any distance left from an earlier search reset to
			// infinity before it is compared.
			if (!reached.contains(next))
			{
				next.distance = Double.POSITIVE_INFINITY;
				reached.addElement(next);
				open.addElement(next);
			}
			int dx = next.style.position.x - node.style.position.x;
			int dy = next.style.position.y - node.style.position.y;
			// Edge length is the straight-line distance between node positions; nodes at (0,0) and
			// (3,4) add 5.0.
			double distance = node.distance + Math.sqrt((double) dx * dx + (double) dy * dy);
			if (distance < next.distance)
			{
				next.distance = distance;
				previous.put(next, node);
			}
		}
	}

	/**
	 * Matches either direction and returns the first edge in read order, or null.
	 */
	public Edge findEdge(Node from, Node to)
	{
		for (int counter = 0; counter < count; counter++)
		{
			Edge value = (Edge) edges.elementAt(counter);

			if ((value.fromId == from.id && value.toId == to.id)
					|| (value.toId == from.id && value.fromId == to.id))
			{
				return value;
			}
		}
		return null;
	}
}
