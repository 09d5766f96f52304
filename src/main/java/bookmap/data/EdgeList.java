package bookmap.data;

import java.io.DataInputStream;
import java.io.IOException;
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
			value.paint.start = fromNode.style;

			Node toNode = nodeTable.findNode(value.toId);
			if (toNode == null)
			{
				toNode = EdgeList.defaultNode;
			}
			value.paint.end = toNode.style;

			if (value.kind == Edge.KIND_C)
			{
				value.lowerNode = toNode;
				fromNode.kindCEdges.addElement(value);
				Edge value2 = (Edge) value.copy();
				value2.lowerNode = fromNode;
				toNode.kindCEdges.addElement(value2);
			}
			else if (value.kind == Edge.KIND_B)
			{
				
				value.upperNode = toNode;
				fromNode.kindBEdges.addElement(value);
				Edge value2 = (Edge) value.copy();
				value2.upperNode = fromNode;
				toNode.kindBEdges.addElement(value2);
			}
			else
			{
				value.otherNode = toNode;
				fromNode.kindDEdges.addElement(value);
				Edge value2 = (Edge) value.copy();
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
