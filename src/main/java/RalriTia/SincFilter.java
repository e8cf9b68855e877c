package RalriTia;

class SincFilter extends ValueMapping
{

	double evaluate(double x)
	{
		// sin(πx)/(πx) is 0/0 at x = 0, so its limit 1 is returned directly.
		if(0.0D == x)
			return 1.0D;
		double angle = Math.PI * x;
		return Math.sin(angle) / angle;
	}

	double getRange()
	{
		return 4D;
	}
}
