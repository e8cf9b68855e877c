package RalriTia;

//
// Holds a count and a scale factor
//
class Measure
{
	/**
	 * Both fields stay zero until a caller sets them.
	 */
	int count;
	double scale;
}
