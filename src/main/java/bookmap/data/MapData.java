/*
 * Loads a whole map from one bundled binary resource and holds its header values and the reader
 * for each section. The stream is read strictly in order: header, colors, groups, layout, nodes,
 * edges, and each reader consumes its own part, so the call order must match the file. Colors come
 * before nodes and edges because those readers fetch ColorTable themselves, and nodes before edges
 * because edges look nodes up by id. loaded tells callers whether the whole sequence finished.
 */
package bookmap.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import sama.framework.app.ExitDialogs;
import sama.framework.misc.BinaryReader;

public class MapData
{
	public static int version;

	public static MapData instance = null;

	public boolean loaded = false;

	public static String defaultName = "\u0645\u0631\u06a9\u0632";

	public String title;
	public int stepCount;

	public Node centerNode = new Node(-1);
	public boolean hasBorder;
	public int scale;
	public boolean isRotated;

	public double originX;
	public double originY;
	public double extentX;
	public double extentY;

	public ColorTable colorTable;

	public MapGroupList groups;

	public Layout2 layout;

	public NodeTable nodes;

	public EdgeList edges;

	// constructor
	public MapData()
	{
		this.load();
	}

	public static MapData getInstance()
	{
		if (instance == null)
		{
			instance = new MapData();
		}
		return instance;
	}

	public void load()
	{
		String fileName = null;
		// ExitDialogs.ready picks which of two resource paths is opened.
		if (ExitDialogs.ready)
		{
			fileName = "/assets/ps/m.bin";
		}
		else
		{
			fileName = "/mb/ps/m.bin";
		}

		InputStream in = getClass().getResourceAsStream(fileName);

		if (in == null)
		{
			this.loaded = false;
			return;
		}

		DataInputStream din = new DataInputStream(in);

		try
		{
			version = BinaryReader.readInt(din);

			title = BinaryReader.readString(din).toString();

			this.stepCount = BinaryReader.readInt(din);
			this.centerNode.style.position.x = BinaryReader.readInt(din);
			this.centerNode.style.position.y = BinaryReader.readInt(din);
			this.hasBorder = BinaryReader.readBoolean(din);
			this.scale = BinaryReader.readInt(din);
			this.isRotated = BinaryReader.readBoolean(din);
			// The four bounds are stored as text; a string Double cannot parse throws
			// NumberFormatException, which the IOException catch does not cover.
			originX = Double.valueOf(BinaryReader.readString(din).toString())
					.doubleValue();
			originY = Double.valueOf(BinaryReader.readString(din).toString())
					.doubleValue();
			extentX = Double.valueOf(BinaryReader.readString(din).toString())
					.doubleValue();
			extentY = Double.valueOf(BinaryReader.readString(din).toString())
					.doubleValue();

			colorTable = ColorTable.load(din);
			centerNode.style.color = colorTable.getZarihColor();

			groups = MapGroupList.load(din);

			layout = Layout2.load(din);

			nodes = NodeTable.load(din);

			// centerNode also serves as the endpoint for edges whose node ids are not found.
			edges = EdgeList.load(din, centerNode);

			loaded = true;

			din.close();
			in.close();
		}
		catch (IOException e)
		{
			this.loaded = false;
		}
	}
}
