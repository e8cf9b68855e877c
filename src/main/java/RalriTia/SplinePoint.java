package RalriTia;

class SplinePoint
{

	/**
	 * Plain holder for a spline point and its gap flag.
	 */
	SplinePoint(double x, double y, boolean gap)
	{
		this.x = x;
		this.y = y;
		this.gap = gap;
	}

	double x;
	double y;
	boolean gap;
}
