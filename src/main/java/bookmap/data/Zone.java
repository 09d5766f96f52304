/*
 * Title, label, image name and tooltip of a node, with its group id.
 */
package bookmap.data;

public class Zone
{
	public int groupId;
	public String title;
	public String label;
	public String imageName;
	public String tooltip;
	public String phone = "";
	public String website = "";
	public Node node;

	// constructor
	public Zone()
	{
	}

	/**
	 * Needs MapGroupList loaded first; gives null when no group has this id.
	 */
	public MapGroup getMapGroup()
	{
		return (MapGroup) MapGroupList.getInstance().getRecord(groupId);
	}
}
