package RalriTia;

//
// Sinusoidal projection in both directions, as of an image laid on a sphere
//
class SphereProjection extends CoordMapper
{

    /**
     * With halfIntWidth and halfIntHeight at 50 and width and height at 200, both scales come to
     * 50 / asin(0.25) ≈ 197.8.
     */
    SphereProjection(double width, double height, int intWidth, int intHeight)
    {
        // Both scales make the outermost reachable row or column map to source 0. With
        // halfIntHeight 50 and halfHeight 100, asin(0.5) ≈ 0.524, so yScale ≈ 95.5. Otherwise the
        // edge is asin(1) = π/2.
        halfWidth = width / 2D;
        halfHeight = height / 2D;
        halfIntWidth = intWidth / 2D;
        halfIntHeight = intHeight / 2D;
        if(halfHeight > halfIntHeight)
            yScale = halfIntHeight / Math.asin(halfIntHeight / halfHeight);
        else
            yScale = (2D * halfIntHeight) / Math.PI;
        if(halfWidth > halfIntWidth)
            xScale = halfIntWidth / Math.asin(halfIntWidth / halfWidth);
        else
            xScale = (2D * halfIntWidth) / Math.PI;
        // -1 makes the first call compute the row values for any row other than -1.
        lastY = -1;
        // Only minX and minY change per call, so the max fields stay 1.
        bounds.maxX = 1.0D;
        bounds.maxY = 1.0D;
    }

    // Maps pixel (x, y) to its source position; a negative coordinate marks a pixel outside the projection.
    Bounds map(int x, int y)
    {
        // Row terms are reused while successive calls stay on the same y.
        if(y != lastY)
        {
            lastY = y;
            double rowSine = (halfIntHeight - y) / halfHeight;
            // A row beyond the sphere's height gets rowY -1. rowSpan then keeps the previous row's
            // value, but map returns before reading it.
            if(rowSine < -1D || rowSine > 1.0D)
            {
                rowY = -1D;
            } else
            {
                double latitude = Math.asin(rowSine);
                // The centre row, y = halfIntHeight, has latitude 0 and maps to source row
                // halfIntHeight.
                rowY = halfIntHeight - yScale * latitude;
                // Half the sphere's width at this latitude: halfWidth at the equator, shrinking by
                // cos toward the poles.
                rowSpan = halfWidth * Math.cos(latitude);
            }
        }
        // The returned object is the bounds field, overwritten by the next call.
        bounds.minY = rowY;
        if(rowY < 0.0D)
            return bounds;
        // Preset so a column outside this row's span returns minX -1.
        bounds.minX = -1D;
        double columnSine = (halfIntWidth - x) / rowSpan;
        if(columnSine < -1D || columnSine > 1.0D)
            return bounds;
        bounds.minX = halfIntWidth - xScale * Math.asin(columnSine);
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
