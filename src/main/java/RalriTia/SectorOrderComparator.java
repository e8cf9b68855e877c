package RalriTia;

import java.util.Comparator;

//
// A comparator that orders sectors by their anchorY value
//
class SectorOrderComparator implements Comparator
{
	/**
	 * Ascending anchorY. The values are compared rather than subtracted, so extreme values cannot
	 * overflow.
	 */
	public int compare(Object o1, Object o2) {
		int y1 = ((Sector)o1).anchorY;
		int y2 = ((Sector)o2).anchorY;
		if (y1 < y2)
			return -1;
		else if (y1 > y2)
			return 1;
		else
			return 0;
	}
}
