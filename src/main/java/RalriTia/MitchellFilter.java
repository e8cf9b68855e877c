/*
 * Evaluates a piecewise cubic in |d| that is zero once |d| reaches 2, so getRange reports 2 as its
 * reach.
 */
package RalriTia;

class MitchellFilter extends ValueMapping
{

	double evaluate(double d)
	{
		if(d < 0.0D)
			d = -d;
		if(d < 1.0D)
			return (1.1666666666666667D * d - 3.0D + 0.6666666666666666D + 0.3333333333333333D) * d * d + 1.0D
					- 0.1111111111111111D;
		if(d < 2D)
			return ((-0.38888888888888884D * d + 1.9999999999999998D) * d + -3.333333333333333D) * d + 0.4444444444444444D
					+ 1.3333333333333333D;
		else
			return 0.0D;
	}

	double getRange()
	{
		return 2D;
	}
}
