package RalriTia;

//
// Coordinate mapping that offsets pixels using tiled offset tables
//
class TileMapper extends CoordMapper
{
	TileMapper(double[] xoffsets, double[] yoffsets, boolean swap) {
		xTable = xoffsets;
		yTable = yoffsets;
		swapAxes = swap;
		// Only minX and minY change per call; maxX and maxY stay 1.
		bounds.maxX = bounds.maxY = 1;
	}

	/**
	 * The same Bounds instance is returned every time, so the next call overwrites it.
	 */
	Bounds map(int x, int y) {
		if (swapAxes) {
			// Coordinates must be non-negative. A negative remainder gives an invalid array index.
			bounds.minX = x - xTable[x % xTable.length];
			bounds.minY = y - yTable[y % yTable.length];
		} else {
			bounds.minX = x - xTable[y % xTable.length];
			bounds.minY = y - yTable[x % yTable.length];
		}
		return bounds;
	}

	private double[] xTable, yTable;
	private boolean swapAxes;
}
