package RalriTia;

/**
 * Holds a chart together with its column and row position.
 */
class ChartCell
{
    //
    // Constructor
    // <param name="c">The column number</param>
    // <param name="r">The row number.</param>
    // <param name="cc">The chart.</param>
    //
    ChartCell(int c, int r, BaseChart cc)
    {
        col = c;
        row = r;
        chart = cc;
    }

    public int col;		// The column number.
    public int row;	    // The row number.
    public BaseChart chart;	// The chart.
}
