package RalriTia;

//
//The LineObj class encapsulates the information for a line. A line is a
//function f(x). Given a x-axis coordiante as input, it returns the
//corresponding y-axis coordinate as output.
//
public abstract class LineObj
{
    //
    //Returns the y-value at a given x-value.
    //
    //xCoor: The x-coordinate to query.
    //return: The y-coordinate corresponding to xCoor. Returns
    //Chart.NoValue if it does not have any y-coordinate corresponding
    //to xCoor.
    //
    abstract double valueAt(double xCoor);

    //
    //Draws the line with the specified range and color.
    //
    //surface: The surface to draw onto.
    //obj: The line to draw.
    //lineColor: The color of the line.
    //lineWidth: The line width.
    //minX: The minimum x-coordinate of the line.
    //minY: The minimum y-coordinate of the line.
    //range: The number of points to draw.
    //maxY: The maximum y-coordinate for the area within which the line points
    //must map to. Segments with both ends outside this range are ignored.
    //
    static void drawLine(Layer.LayerPainter surface, LineObj obj, int lineColor, int lineWidth,
        int minX, int minY, int range, int maxY)
    {
        // A line in color 0xff000000 is not drawn at all.
        if (lineColor == Chart.Transparent)
            return;

        // The line is sampled at every integer x from 0 to range-1 and joined with unit-length
        // segments. A segment is skipped only when both ends fall outside 1..maxY-1.
        for (int i = 0; i < range - 1; ++i)
        {
            double y0 = obj.valueAt(i);
            double y1 = obj.valueAt(i + 1);

            if (!MathUtil.isBetweenDouble(1, y0, maxY - 1) &&
                !MathUtil.isBetweenDouble(1, y1, maxY - 1))
                continue;

            surface.drawLine(i + minX, y0 + minY, i + minX + 1, y1 + minY, lineColor, lineWidth);
        }
    }

    //
    //Returns the magnitude of a downward "V" shaped delta.
    //
    private static double deltaBelow(double v0, double v1, double v2)
    {
        // A missing neighbour counts as equal to the centre value, so it adds no slope.
        v0 = (v0 == Chart.NoValue) ? v1 : v0;
        v2 = (v2 == Chart.NoValue) ? v1 : v2;

        // Gives 0 when v1 is a local peak. Otherwise it gives the smaller rise from v1 to a
        // neighbour, as a negative number. For v0 = 5, v1 = 2 and v2 = 7 the result is -3.
        // deltaAbove mirrors this for valleys.
        if ((v1 >= v0) && (v1 >= v2))
            return 0;
        else if (v0 <= v2)
            return v1 - v0;
        else
            return v2 - v1;
    }

    //
    //Returns the magnitude of an upward "V" shaped delta.
    //
    private static double deltaAbove(double v0, double v1, double v2)
    {
        v0 = (v0 == Chart.NoValue) ? v1 : v0;
        v2 = (v2 == Chart.NoValue) ? v1 : v2;

        if ((v1 <= v0) && (v1 <= v2))
            return 0;
        else if (v0 >= v2)
            return v1 - v0;
        else
            return v2 - v1;
    }

    //
    //Draws the area between a pair of lines with the specified range and colors.
    //
    //surface: The surface to draw onto.
    //obj1: The first line to draw.
    //obj2: The second line to draw.
    //fillColor: The fill color for area with obj1-value below obj2-value.
    //altFillColor: The fill color for area with obj1-value above obj2-value.
    //minX: The minimum x-coordinate of the line.
    //minY: The minimum y-coordinate of the line.
    //range: The number of points to draw.
    //maxY: The maximum y-coordinate for the area within which the line points
    //must map to. Values outside this range are clamped.
    //
    static void drawBand(Layer.LayerPainter surface, LineObj obj1, LineObj obj2, int fillColor,
        int altFillColor, int minX, int minY, int range, int maxY)
    {
        // Values are kept in a three-sample window (previous, current, next) so that each column's
        // anti-aliasing can use the slope on both sides.
        double v00 = obj1.valueAt(0);
        double v01 = obj2.valueAt(0);
        double v10 = obj1.valueAt(1);
        double v11 = obj2.valueAt(1);
        for (int i = 1; i < range; ++i)
        {
            double vPrev0 = v00;
            double vPrev1 = v01;
            v00 = v10;
            v01 = v11;
            // The last column has no next sample, so it is marked NoValue and treated as flat.
            if (i == range - 1)
            {
                v10 = Chart.NoValue;
                v11  = Chart.NoValue;
            }
            else
            {
                v10 = obj1.valueAt(i + 1);
                v11 = obj2.valueAt(i + 1);
            }

            //skip positions where either line has no value
            if ((v00 == Chart.NoValue) || (v01 == Chart.NoValue))
                continue;

            double dLower;
            double dUpper;

            // The edge belonging to the lower line uses deltaBelow and the upper one uses
            // deltaAbove, so anti-aliasing extends outward from the band.
            if (v00 <= v01)
            {
                dLower = deltaBelow(vPrev0, v00, v10);
                dUpper = deltaAbove(vPrev1, v01, v11);
            }
            else
            {
                dLower = deltaAbove(vPrev0, v00, v10);
                dUpper = deltaBelow(vPrev1, v01, v11);
            }

            //clamp the y-value to within the y-range
            if (!MathUtil.isBetweenDouble(1, v00, maxY - 1))
            {
                // A clamped value lies off-screen, so its edge gets no anti-aliasing spread.
                v00 = MathUtil.clampDouble(0.5, v00, maxY - 0.5);
                dLower = 0;
            }
            if (!MathUtil.isBetweenDouble(1, v01, maxY - 1))
            {
                v01 = MathUtil.clampDouble(0.5, v01, maxY - 0.5);
                dUpper = 0;
            }

            //draw the band between the two lines
            if (v01 > v00)
                surface.drawAntialiasedLine(i + minX, v00 + minY, v01 + minY, dLower, dUpper,
                    fillColor);
            if (v00 > v01)
                surface.drawAntialiasedLine(i + minX, v00 + minY, v01 + minY, dLower, dUpper,
                    altFillColor);
        }
    }
}
