package RalriTia;

class SincFilter extends ValueMapping
{

	double evaluate(double d)
	{
		// sin(πd)/(πd) is 0/0 at d = 0, so its limit 1 is returned directly.
		if(0.0D == d)
			return 1.0D;
		double d1 = 3.1415926535897931D * d;
		return Math.sin(d1) / d1;
	}

	double getRange()
	{
		return 4D;
	}

	SincFilter()
	{
	}
}
