package RalriTia;

//
// sinusoidal projection
//
class SinusoidalProjection extends CoordMapper
{
    private double sx;
    private double sy;
    private double r;
    private int lastY;
    private double prevX;

    /**
     * r is chosen so that the top edge of the map, k = sy/sx,
     * gives theta making sy - r*theta zero where the ellipse limits allow it.
     */
    SinusoidalProjection(double width, int height)
    {
        sx = width / 2;
        sy = height / 2d;
        if (sx > sy)
            r = sy / Math.asin(sy / sx);
        else
            r = 2 * sy / Math.PI;

        lastY = -1;
        bounds.maxX = 1;
        bounds.maxY = 1;
    }

    Bounds map(int x, int y)
    {
        // The per-row value is cached, since a scan calls project with the same y many times.
        if (y != lastY)
        {
            lastY = y;
            double k = (sy - y) / sx;
            if (k < -1 || k > 1)
                prevX = -1;
            else
            {
                double theta = Math.asin(k);
                prevX = sy - r * theta;
            }
        }

        // A negative minY marks a row outside the projected area; the caller must test it before
        // using minX.
        if ((bounds.minY = prevX) < 0)
            return bounds;

        bounds.minX = x;
        return bounds;
    }
}
