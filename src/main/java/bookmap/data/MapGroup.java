/*
 * A stored record for one map group: id, name, the step numbers it covers, an image path and raw
 * image bytes. Steps exist as the int array stepIds and as the comma-joined text readStepAccess;
 * write turns the array into text and read turns text back into the array. read fills this object,
 * then returns a fresh MapGroup built from those fields with the image decoded through
 * CommonUtils.
 */
package bookmap.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import compat.ui.graphics.Image;
import sama.framework.app.StreamUtils;
import sama.framework.misc.CommonUtils;
import sama.framework.text2.StringUtils;
import sama.framework.store.Record;

public class MapGroup extends Record
{
	public int groupId;
	public String name;
	public int[] stepIds;
	public String readStepAccess;
	public String path;
	public byte[] imageData;
	public int imageLength = 0;

	private Image map;

	public MapGroup()
	{
		super(0);
	}

	public MapGroup(int id, int groupId, String name, String path, int[] stepIds,
			Image map)
	{
		super(id);
		this.groupId = groupId;
		this.name = name;
		this.path = path;
		this.stepIds = stepIds;
		this.setMap(map);
	}

	/**
	 * Example: {1, 2, 3} appends ",1", ",2", ",3", and deleting the first char gives "1,2,3"; a
	 * null or empty array gives "".
	 */
	private void encodeStepAccess()
	{
		StringBuffer newReadStepAccess = new StringBuffer();

		int length = 0;
		if (stepIds != null)
		{
			length = stepIds.length;
			for (int counter = 0; counter < length; counter++)
			{
				newReadStepAccess.append("," + stepIds[counter]);
			}
		}

		StringBuffer value = (length > 0 ? newReadStepAccess
				.deleteCharAt(0) : newReadStepAccess);
		readStepAccess = value.toString();
	}

	@Override
	public Record read(DataInputStream d) throws IOException
	{
		this.id = d.readInt();

		this.groupId = d.readInt();
		this.name = StreamUtils.readString(d).toString();

		this.readStepAccess = StreamUtils.readString(d).toString();

		this.path = StreamUtils.readString(d).toString();
		if (path.compareTo("") != 0)
		{
			this.path = "/ps/i/" + this.path;
		}
		else
		{
			this.path = null;
		}

		// A length of zero or less leaves imageData null.
		imageLength = d.readInt();
		imageData = null;
		if (imageLength > 0)
		{
			imageData = new byte[imageLength];
			d.read(imageData, 0, imageLength);
		}

		this.parseStepAccess();

		MapGroup mapGroup = new MapGroup(id, groupId, name, path, stepIds,
				CommonUtils.decodeImageData(imageData));
		return mapGroup;
	}

	public void parseStepAccess()
	{
		stepIds = null;
		// A step text that is not a whole number makes Integer.parseInt throw
		// NumberFormatException out of read.
		String[] steps = StringUtils.split(readStepAccess, ",");
		if (steps != null && steps.length > 0)
		{
			int size = steps.length;
			stepIds = new int[size];
			for (int counter = 0; counter < size; counter++)
			{
				stepIds[counter] = Integer.parseInt(steps[counter]);
			}
		}
	}

	public void setMap(Image map)
	{
		this.map = map;
	}

	/**
	 * Field order matches read: id, groupId, name, step text, path, then an int length and that
	 * many bytes.
	 */
	@Override
	public void write(DataOutputStream d) throws IOException
	{
		d.writeInt(id);
		// Write group id
		d.writeInt(groupId);

		// Write name
		StreamUtils.writeString(d, name);

		// Write stepAccess
		this.encodeStepAccess();
		StreamUtils.writeString(d, readStepAccess);

		// Write path
		StreamUtils.writeString(d, path);

		// imageLength is recomputed from the array so the written length matches the bytes that
		// follow.
		if (imageData != null)
		{
			this.imageLength = imageData.length;
		}
		else
		{
			this.imageLength = 0;
		}

		d.writeInt(this.imageLength);
		if (imageLength > 0)
		{
			d.write(imageData);
		}
	}

	public boolean hasStep(int stepId)
	{
		boolean has = false;
		if (stepIds != null)
		{
			int length = stepIds.length;
			for (int counter = 0; counter < length; counter++)
			{
				if (stepIds[counter] == stepId)
				{
					has = true;
					break;
				}
			}
		}
		return has;
	}

	/**
	 * Checks every step from 1 to MapData's stepCount; a stepCount of 0 or less returns true.
	 */
	public boolean hasAllSteps()
	{
		boolean all = true;
		int length = MapData.getInstance().stepCount;
		for (int counter = 1; counter <= length; counter++)
		{
			if (!hasStep(counter))
			{
				all = false;
			}
		}
		return all;
	}

	public Image getMap()
	{
		return map;
	}

	@Override
	public String toString()
	{
		return "_MapGroupID : " + groupId + "_ReadStepAccess : "
				+ readStepAccess;
	}
}
