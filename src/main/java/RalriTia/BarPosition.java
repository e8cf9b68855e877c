package RalriTia;

/// <summary>
/// Computes the horizontal scale and offset of a row from a depth, a width and an index.
/// </summary>
class BarPosition extends CoordMapper
{
    /**
     * Bounds sets this layout's minX, maxX, minY and maxY.
     */
    private int index;
    private double span;

    private int barWidth;


    // Constructor.
    BarPosition(double total, int barWidth, int index)
    {
        this.span = total; this.index = index; this.barWidth = barWidth;
    }

    // Compute the bounds for a position and a row.
    Bounds map(int total, int offset)
    {
        double topRatio;
        // A span of 0 or less drops the index from the ratio. A span of exactly 0 divides by zero.
        if (span > 0)
            topRatio = (span - index + offset) / span;
        else
            topRatio = (span + offset) / span;

        // A negative ratio marks the row as off-range through minX = -1; maxX keeps its earlier
        // value.
        if (topRatio < 0)
        {
            // Off-range.
            bounds.minX = -1;
        }
        else if (topRatio == 0)
        {
            // This uses integer halving, so barWidth 5 gives a minX of 2.
            bounds.minX = barWidth / 2;
            bounds.maxX = barWidth;
        } else
        {
            // The scale is the reciprocal of the ratio. A ratio of 0.5 doubles the width.
            bounds.maxX = 1 / topRatio;
            bounds.minX = (total - (barWidth * (1 - topRatio) / 2)) * bounds.maxX;
        }

        bounds.minY = offset;
        bounds.maxY = 1;
        return bounds;
    }
}
