package exir.cache;

/**
 * Index whose ids are sorted ascending. For each id, offsets[i] is where its rows start and
 * counts[i] is how many rows follow.
 */
public class SortedIndex extends IndexTable {
	public int[] counts;
	
	/**
	 * Returns {offset, count} for keyId, or {-1, -1} when there are no offsets or the id is
	 * absent. The ids must be sorted ascending for the binary search to work.
	 */
	public long[] findRange(int keyId) {
		// array based offsets
		if (offsets == null) {
			return new long[] { -1, -1 };
		}
		else {
			// binary search over the sorted ids
			int middle;
			int lowest = 0;
			int highest = ids.length - 1;

			while (lowest <= highest) {
				middle = (lowest + highest) / 2;
				int middleKey = ids[middle];
				if (middleKey == keyId) {
					// found, return offset and row count
					return new long[] { offsets[middle], counts[middle] };
				}
				else if (middleKey < keyId) {
					lowest = middle + 1;
				}
				else {
					highest = middle - 1;
				}
			}
		}

		return new long[] { -1, -1 };
	}
}
