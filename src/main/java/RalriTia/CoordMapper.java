package RalriTia;

//
// Maps a destination pixel to a source position in bounds (minX, minY), with the sampling footprint in (maxX, maxY)
//
abstract class CoordMapper
{
	/**
	 * One Bounds per mapper; it is final, so only its fields ever change.
	 */
	final Bounds bounds = new Bounds();

	abstract Bounds map(int x, int y);
}
