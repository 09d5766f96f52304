/*
 * Keeps the map groups in a record store named "mapGroup" and reads the group section of the map
 * stream into it. On first load, a missing or empty store is filled from the stream and saved; a
 * store that already has records still has the section read, so the stream advances, but the
 * values are dropped. Lookups go by groupId rather than by record id.
 */
package bookmap.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

import sama.framework.misc.BinaryReader;
import sama.framework.store.Record;
import sama.framework.store.RecordStore;

public class MapGroupList extends RecordStore
{
	private static MapGroupList instance = null;

	public MapGroupList()
	{
		super("mapGroup", new MapGroup(-1, -1, "", "", null, null) , false);
	}

	public static MapGroupList getInstance()
	{
		return instance;
	}

	public static MapGroupList load(DataInputStream in)
	{
		if (instance == null)
		{
			instance = new MapGroupList();
			try
			{
				if (instance.records == null)
				{
					instance.readGroups(in, false);
				}
				else if (instance.records.size() <= 0)
				{
					instance.readGroups(in, false);
				}
				else
				{
					instance.readGroups(in, true);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return instance;
	}

	private void readGroups(DataInputStream in, boolean loadRecords)
			throws IOException
	{
		if (!loadRecords)
		{
			// Map format version 0 also gets a built-in group with id 0 and steps 1 to 3, added
			// before the groups read.
			if (MapData.version == 0)
			{
				addDefaultGroup();
			}
		}

		int count = BinaryReader.readInt(in);
		for (int counter = 0; counter < count; counter++)
		{
			MapGroup value = new MapGroup();

			value.groupId = BinaryReader.readInt(in);
			value.name = BinaryReader.readString(in).toString();
			int stepIdsLength = BinaryReader.readInt(in);
			if (stepIdsLength > 0)
			{
				value.stepIds = new int[stepIdsLength];
				for (int counter2 = 0; counter2 < stepIdsLength; counter2++)
				{
					value.stepIds[counter2] = BinaryReader.readInt(in);
				}
			}
			if (!loadRecords)
			{
				// Groups read here get a path made from their groupId, so group 7 gets "7.bin".
				value.path = value.groupId + ".bin";
				super.addRecord(value);
			}
		}

		if (!loadRecords)
		{
			dirty = true;
			super.save();
		}
	}

	private void addDefaultGroup()
	{
		MapGroup group = new MapGroup();
		group.groupId = 0;
		group.name = "\u062f\u0631\u0628 \u0647\u0627\u064a \u0648\u0631\u0648\u062f\u064a";
		group.stepIds = new int[3];
		group.stepIds[0] = 1;
		group.stepIds[1] = 2;
		group.stepIds[2] = 3;

		group.path = "/ps/im/d.bin";
		super.addRecord(group);
	}

	@Override
	public Record getRecord(int groupId)
	{
		Record value = null;
		Enumeration enumeration = records.elements();
		while (enumeration.hasMoreElements())
		{
			MapGroup group = (MapGroup) enumeration.nextElement();
			if (group.groupId == groupId)
			{
				value = group;
				return value;
			}
		}
		return value;
	}

	/**
	 * False when the group is missing or has no steps.
	 */
	public boolean canAccess(int groupId, int stepId)
	{
		MapGroup group = (MapGroup) getRecord(groupId);

		if (group != null && group.stepIds != null)
		{
			int length = group.stepIds.length;
			for (int counter = 0; counter < length; counter++)
			{
				if (group.stepIds[counter] == stepId)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Marks the store dirty on every call before delegating to the inherited save.
	 */
	@Override
	public void save()
	{
		this.dirty = true;
		super.save();
	}

}
