/*
 * Reads a list of named colors from the map stream and answers lookups by name. Each name is
 * trimmed and stripped of '^' before it is stored, and two names also push their value into
 * PinStyle.selectedColor as they are read. One shared instance is kept: load builds it, and
 * NodeTable and EdgeList later fetch it through getInstance, so load must run before them.
 */
package bookmap.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import bookmap.geometry.PinStyle;
import sama.framework.misc.BinaryReader;
import sama.framework.text2.StringUtils;

public class ColorTable
{
	private static ColorTable instance = null;

	private int zarihColor;
	private int pointsColor;
	private int doorColor;
	private int maleLineColor;
	private int femaleLineColor;
	private int publicLineColor;
	private int linePointColor;

	/**
	 * Kept in stream order and scanned linearly, so with duplicate names the first one wins.
	 */
	private Vector entries = new Vector();

	// constructor
	public ColorTable(DataInputStream in)
	{
		// An IOException is printed and swallowed, leaving whatever entries were read before the
		// failure.
		try
		{
			readEntries(in);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private int colorOf(String colorName)
	{
		int size = entries.size();
		for (int i = 0; i < size; i++)
		{
			ColorEntry entry = (ColorEntry) entries.elementAt(i);
			if (entry.text.compareTo(colorName) == 0)
			{
				return entry.color;
			}
		}
		// A name with no entry gets this fixed value instead of an error.
		return 0x00FF00FF;
	}

	public static ColorTable getInstance()
	{
		return instance;
	}

	/**
	 * Only the first call reads from the stream; later calls return the existing table and leave
	 * the stream untouched.
	 */
	public static ColorTable load(DataInputStream in)
	{
		if (instance == null)
		{
			instance = new ColorTable(in);
		}
		return instance;
	}

	private void applyColor(String colorType, int colorValue)
	{
		if (colorType.compareTo("lblSelectedPoint") == 0)
		{
			PinStyle.selectedColor = colorValue;
		}
		else if (colorType.compareTo("lblSelectedLine") == 0)
		{
			PinStyle.selectedColor = colorValue;
		}
	}

	private void readEntries(DataInputStream in) throws IOException
	{
		int count = BinaryReader.readInt(in);

		for (int counter = 0; counter < count; counter++)
		{
			ColorEntry value = new ColorEntry();
			value.text = StringUtils.removeChar(BinaryReader.readString(in)
					.toString().trim(), '^');
			value.color = BinaryReader.readInt(in);
			this.applyColor(value.text, value.color);

			entries.addElement(value);

		}
	}

	/**
	 * Each getter repeats the lookup on every call and stores the result in its field.
	 */
	public int getZarihColor()
	{
		zarihColor = this.colorOf("lblZarih");
		return zarihColor;
	}

	public int getPointsColor()
	{
		pointsColor = this.colorOf("lblPoints");
		return pointsColor;
	}

	public int getDoorColor()
	{
		doorColor = this.colorOf("lblDoor");
		return doorColor;
	}

	public int getMaleLineColor()
	{
		maleLineColor = this.colorOf("lblMaleLine");
		return maleLineColor;
	}

	public int getFeMaleLineColor()
	{
		femaleLineColor = this.colorOf("lblFeMaleLine");
		return femaleLineColor;
	}

	public int getPublicLineColor()
	{
		publicLineColor = this.colorOf("lblPublicLine");
		return publicLineColor;
	}

	public int getLinePointColor()
	{
		linePointColor = this.colorOf("lblLinePoint");
		return linePointColor;
	}
}
