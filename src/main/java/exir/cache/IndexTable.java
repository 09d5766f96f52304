/*
 * Holds one field's index, with ids sorted ascending and file offsets at the same positions, and
 * searches it by binary search.
 */
package exir.cache;

public class IndexTable{
	public String group;
	public String key;
	public int[] ids;
	public long[] offsets;
	
	/**
	 * Returns -1 when the id is absent. For example, with ids {3,7,9}, id 7 is found at the first
	 * midpoint, 1.
	 */
	public long findOffset(int id) {
		if (offsets != null) {
			int offset = 0;
			int first = 0;
			int last = ids.length - 1;
			while (first <= last) {
				offset = (first + last) / 2;
				int dataId = ids[offset];
				if (dataId == id) {
					return offsets[offset];
				} else if (dataId < id) {
					first = offset + 1;
				} else {
					last = offset - 1;
				}
			}
		}
		return -1;
	}
}
