package RalriTia;

class SinusoidalProjection2 extends CoordMapper
{

    SinusoidalProjection2(double d, double d1, int i, int j)
    {
        // Both scales make the outermost reachable row or column map to source 0. With
        // halfIntHeight 50 and halfHeight 100, asin(0.5) ≈ 0.524, so yScale ≈ 95.5. Otherwise the
        // edge is asin(1) = π/2.
        halfWidth = d / 2D;
        halfHeight = d1 / 2D;
        halfIntWidth = (double)i / 2D;
        halfIntHeight = (double)j / 2D;
        if(halfHeight > halfIntHeight)
            yScale = halfIntHeight / Math.asin(halfIntHeight / halfHeight);
        else
            yScale = (2D * halfIntHeight) / 3.1415926535897931D;
        if(halfWidth > halfIntWidth)
            xScale = halfIntWidth / Math.asin(halfIntWidth / halfWidth);
        else
            xScale = (2D * halfIntWidth) / 3.1415926535897931D;
        // -1 makes the first call compute the row values for any row other than -1.
        lastY = -1;
        bounds.maxX = 1.0D;
        bounds.maxY = 1.0D;
    }

    // Maps pixel (i, j) to its source position; a negative coordinate marks a pixel outside the projection.
    Bounds map(int i, int j)
    {
        // Row terms are reused while successive calls stay on the same j.
        if(j != lastY)
        {
            lastY = j;
            double d = (halfIntHeight - (double)j) / halfHeight;
            if(d < -1D || d > 1.0D)
            {
                rowY = -1D;
            } else
            {
                double d1 = Math.asin(d);
                rowY = halfIntHeight - yScale * d1;
                rowSpan = halfWidth * Math.cos(d1);
            }
        }
        // The returned object is the bounds field, overwritten by the next call.
        bounds.minY = rowY;
        if(rowY < 0.0D)
            return bounds;
        // Preset so a column outside this row's span returns minX -1.
        bounds.minX = -1D;
        double d2 = (halfIntWidth - (double)i) / rowSpan;
        if(d2 < -1D || d2 > 1.0D)
            return bounds;
        bounds.minX = halfIntWidth - xScale * Math.asin(d2);
        return bounds;
    }

    private double halfWidth;
    private double halfHeight;
    private double halfIntWidth;
    private double halfIntHeight;
    private double yScale;
    private double xScale;
    private int lastY;
    private double rowSpan;
    private double rowY;
}
