package RalriTia;

//
// Maps a destination pixel to a source position in bounds (minX, minY), with the sampling footprint in (maxX, maxY)
//
abstract class CoordMapper
{
	final Bounds2 bounds = new Bounds2();

	abstract Bounds2 map(int x, int y);
}
