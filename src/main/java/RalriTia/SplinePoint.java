package RalriTia;

class SplinePoint
{

	/**
	 * Plain holder for a spline point and its visible flag.
	 */
	SplinePoint(double d, double d1, boolean flag)
	{
		x = d;
		y = d1;
		visible = flag;
	}

	double x;
	double y;
	boolean visible;
}
