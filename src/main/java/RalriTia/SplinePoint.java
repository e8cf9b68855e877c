package RalriTia;

class SplinePoint
{

	/**
	 * Plain holder for a spline point and its gap flag.
	 */
	SplinePoint(double d, double d1, boolean flag)
	{
		x = d;
		y = d1;
		gap = flag;
	}

	double x;
	double y;
	boolean gap;
}
