package RalriTia;

//
// Map from x value to y value
//
abstract class ValueMapping {
	//
	// Get the dependent(Y) value for a given independent(X) value.
	//
	abstract double evaluate(double x);

	//
	// Get the range of the independent(x) axis.
	//
	abstract double getRange();
}
