/*
 * Reads one tile's width and height, two ints, from the stream into an ImageInfo; Layout2 builds
 * one per tile, and an IOException is printed and swallowed.
 */
package bookmap.data;

import java.io.DataInputStream;
import java.io.IOException;

import sama.framework.misc.BinaryReader;

public class ImageConfig
{
	private static ImageConfig instance = null;

	private ImageInfo info = null;

	// constructor
	public ImageConfig(DataInputStream in)
	{
		try
		{
			readInfo(in);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void readInfo(DataInputStream in) throws IOException
	{
		info = new ImageInfo();
		info.width = BinaryReader.readInt(in);
		info.height = BinaryReader.readInt(in);
	}
}
