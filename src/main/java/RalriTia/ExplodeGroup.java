package RalriTia;

//
// A group of sectors of a pie, from the start sector to the end sector, exploded together by a
// distance in pixels (-1 means a quarter of the pie radius). A start after the end wraps past the
// last sector.
//
class ExplodeGroup
{
	int startSector;
	int endSector;
	/**
	 * Pixels, or -1; the value is stored as given and not resolved here.
	 */
	int distance;

	ExplodeGroup(int startSector, int endSector, int distance)
	{
		this.startSector = startSector;
		this.endSector = endSector;
		this.distance = distance;
	}
}
