/*
 * Reads the region list from the map stream, tracking the largest layer and largest weight seen,
 * and then sets a ratio on each region. Regions with positive rows and columns are followed in the
 * stream by one width-height pair per tile, read row by row, so the tile loop must run to keep the
 * stream aligned. Like the other readers it is built once by load and ignores the stream on later
 * calls.
 */
package bookmap.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import sama.framework.misc.BinaryReader;

public class Layout2
{
	private static Layout2 instance = null;

	public ImageConfig[][] tiles;
	public Vector regions = new Vector();

	public int maxRow = 0;
	public int maxColumn = 0;

	// constructor
	public Layout2(DataInputStream in)
	{
		try
		{
			readRegions(in);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static Layout2 load(DataInputStream in)
	{
		if (instance == null)
		{
			instance = new Layout2(in);
		}
		return instance;
	}

	private void readRegions(DataInputStream in) throws IOException
	{
		int regionCount = BinaryReader.readInt(in);
		Region value = null;
		for (int counter = 0; counter < regionCount; counter++)
		{
			value = new Region();
			value.name = BinaryReader.readString(in).toString();
			value.id = BinaryReader.readInt(in);
			value.normalStyle.position.x = BinaryReader.readInt(in);
			value.normalStyle.position.y = BinaryReader.readInt(in);
			value.layer = BinaryReader.readInt(in);
			value.weight = BinaryReader.readInt(in);
			value.hoverStyle.position.x = BinaryReader.readInt(in);
			value.hoverStyle.position.y = BinaryReader.readInt(in);
			value.rows = BinaryReader.readInt(in);
			value.columns = BinaryReader.readInt(in);

			if (value.rows > 0 && value.columns > 0)
			{
				tiles = new ImageConfig[value.rows][value.columns];

				for (int row = 0; row < value.rows; row++)
				{
					for (int col = 0; col < value.columns; col++)
					{
						tiles[row][col] = new ImageConfig(in);
					}
				}
			}

			if (value.layer > maxRow)
			{
				maxRow = value.layer;
			}

			if (value.weight > maxColumn)
			{
				maxColumn = value.weight;
			}
			regions.addElement(value);
		}

		if (regionCount > 0)
		{
			// ratios are relative to the layer of the last region read
			int lastRegionLayer = value.getLayer();
			for (int counter = 0; counter < regionCount; counter++)
			{
				Region region = (Region) regions.elementAt(counter);
				// Example: layers 2, 4 and 4 give ratios 0.5, 1.0 and 1.0; a last layer of 0 makes
				// the double division give infinity or NaN.
				region.ratio = (double) region.getLayer() / (double) lastRegionLayer;
			}
		}
	}
}
