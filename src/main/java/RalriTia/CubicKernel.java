/*
 * Evaluates the cubic B-spline weight: 2/3 at zero, 1/6 at one, zero from two on.
 */
package RalriTia;

//
// Cubic B-spline interpolation kernel
//
class CubicKernel extends ValueMapping
{
	double evaluate(double x) {
		if (x < 0)
			x = -x;
		if (x < 1)
			return (0.5 * x - 1) * x * x + 2.0 / 3.0;
		else if (x < 2) {
			x = 2 - x;
			return x * x * x / 6.0;
		} else
			return 0;
	}

	double getRange() {return 2;}
}
