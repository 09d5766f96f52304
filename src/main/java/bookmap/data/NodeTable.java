/*
 * Reads the node section of the map stream into a list and answers lookups by index or id. Each
 * node's style color comes from ColorTable, fetched through getInstance, so the colors must be
 * loaded first. A single instance is built by load and shared through getInstance, which returns
 * null until then.
 */
package bookmap.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import sama.framework.misc.BinaryReader;

public class NodeTable
{
	private static NodeTable instance = null;

	public int count;
	public int pointsColor;

	private Vector nodes = new Vector();

	// constructor
	public NodeTable(DataInputStream in)
	{
		try
		{
			readNodes(in);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static NodeTable getInstance()
	{
		return instance;
	}

	public static NodeTable load(DataInputStream in)
	{
		if (instance == null)
		{
			instance = new NodeTable(in);
		}
		return instance;
	}

	/**
	 * An index at or past the end gives null; a negative one makes Vector throw.
	 */
	public Node getNodeAt(int index)
	{
		if (nodes.size() <= index)
		{
			return null;
		}
		return (Node) nodes.elementAt(index);
	}

	public Vector getNodes()
	{
		return this.nodes;
	}

	/**
	 * Linear scan returning the first node with that id, or null.
	 */
	public Node findNode(int id)
	{
		Node value = null;
		int size = nodes.size();
		for (int i = 0; i < size; i++)
		{
			Node node = (Node) nodes.elementAt(i);
			if (node.id == id)
			{
				value = node;
				return value;
			}
		}
		return value;
	}

	private void readNodes(DataInputStream in) throws IOException
	{
		ColorTable colors = ColorTable.getInstance();
		this.pointsColor = colors.getPointsColor();
		int doorColor = colors.getDoorColor();

		count = BinaryReader.readInt(in);
		for (int counter = 0; counter < count; counter++)
		{
			Node node = new Node(-1);
			node.id = BinaryReader.readInt(in);
			node.kind = BinaryReader.readInt(in);
			node.style.position.x = BinaryReader.readInt(in);
			node.style.position.y = BinaryReader.readInt(in);

			// KIND_D nodes carry no zone fields in the stream, so they are left without a zone.
			if (node.kind != Node.KIND_D)
			{
				node.zone = new Zone();
				node.zone.groupId = BinaryReader.readInt(in);
				node.zone.title = BinaryReader.readString(in).toString();
				node.zone.label = BinaryReader.readString(in).toString();
				node.zone.imageName = BinaryReader.readString(in).toString();
				node.zone.tooltip = BinaryReader.readString(in).toString();
				node.zone.node = node;
			}

			// Kinds A and C get the points color; B, D and any other value get the door color.
			if (node.kind == Node.KIND_C || node.kind == Node.KIND_A)
			{
				node.style.color = this.pointsColor;
			}
			else
			{
				node.style.color = doorColor;
			}

			nodes.addElement(node);
		}
	}
}
