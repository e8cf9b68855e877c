package RalriTia;

//
// A SplineLayer is a LineLayer that will draw the lines using cardinal splines.
//
public class SplineLayer extends LineLayer {

    //
    // Constructor
    //
    public SplineLayer()
    {
        // The gap color given here is 0xffff0007, the same value drawJoinLine uses for the sector
        // color.
        setGapColor(Chart.SameAsMainColor, 0xffffffff);
    }


    //
    // The following are parameter setting methods.
    //

    //
    // Sets the tension of the cardinal splines. The default is 0.
    //
    public void setTension(double tension)
        { this.tension = tension; }

    private double tension = 0;


    //
    // A CardinalSpline object represents the set of data points after spline interpolation is
    // applied to the raw data points.
    //
    private class CardinalSpline extends MultiLine {

        //
        // Constructor
        //
        CardinalSpline()
        {
            // Tension 0 gives a1 = 0.5, the Catmull-Rom form; tension 1 makes a1 0 and straight
            // lines.
            tensionParam = 0;
        }

        //
        // Sets the tension used in the cardinal splines.
        //
        void setTension2(double tension)
        {
            tensionParam = tension;
        }

        //
        // Calculates the spline data points
        //
        void setOffset(int startX, int startY, int dx, int dy)
        {
            // The base class fills points with pixel positions; they are replaced here by the
            // interpolated curve.
            super.setOffset(startX, startY, dx, dy);

            //
            // This is just a copy of the data points if a spline is not required
            //
            if (points.size() < 3)
                return;

            //
            // Coefficient matrices for the first, middle and last segments
            //
            double a1 = (1 - tensionParam) / 2;
            // Rows are the t³, t², t and 1 coefficients applied to (p1, p2, p3, p4).
            double A0[] = {
                0, (1 - a1) / 2, -0.5, a1 / 2,
                0, 0, 0, 0,
                0, (a1 - 3) / 2, 1.5, - a1 / 2,
                0, 1, 0, 0
            };
            double A1[] = {
                - a1, 2 - a1, a1 - 2, a1,
                a1 * 2, a1 - 3, 3 - a1 * 2, - a1,
                - a1, 0, a1, 0,
                0, 1, 0, 0
            };
            double A2[] = {
                - a1 / 2, 0.5, (a1 - 1) / 2, 0,
                a1 * 1.5, -1.5, (1 - a1) * 1.5, 0,
                - a1, 0, a1, 0,
                0, 1, 0, 0
            };

            Object[] rawPoints = points.toArray();
            points.clear();
            // The first raw point is kept; each segment adds its interior points and its end
            // point.
            points.add(rawPoints[0]);

            //
            // Interpolate the first segment. rawPoints[0] is also used as the point before it.
            //
            interpolateSegment(A0, (XYPoint)rawPoints[0], (XYPoint)rawPoints[0],
                (XYPoint)rawPoints[1], (XYPoint)rawPoints[2]);

            //
            // Interpolate the middle segments
            //
            int i = 1;
            // After the loop i is length - 2, so the last segment uses the final three points.
            for (i = 1; i < rawPoints.length - 2; ++i)
                interpolateSegment(A1, (XYPoint)rawPoints[i - 1], (XYPoint)rawPoints[i],
                    (XYPoint)rawPoints[i + 1], (XYPoint)rawPoints[i + 2]);

            //
            // Interpolate the last segment. The last point is also used as the point after it.
            //
            interpolateSegment(A2, (XYPoint)rawPoints[i - 1], (XYPoint)rawPoints[i],
                (XYPoint)rawPoints[i + 1], (XYPoint)rawPoints[i + 1]);
        }

        //
        // Internal method to interpolate the data points for one spline segment.
        //
        private void interpolateSegment(double[] C, XYPoint p1, XYPoint p2, XYPoint p3,
            XYPoint p4)
        {
            //
            // Determine the number of interpolation points for the segment based on the
            // horizontal distance of the segment.
            //
            int noOfInterpolatedPoints = (int)Math.ceil(Math.abs(p2.x - p3.x) / 2);
            // Segments under about 2 pixels wide just connect straight to p3.
            if (noOfInterpolatedPoints <= 1)
            {
                points.add(p3);
                return;
            }

            //
            // Calculates the coefficients for the spline equation for the x direction
            //
            double cx[] = new double[4];
            multiplyMatrix(cx, C, new double[] { p1.x, p2.x, p3.x, p4.x });

            //
            // Calculates the coefficients for the spline equation for the y direction
            //
            double cy[] = new double[4];
            multiplyMatrix(cy, C, new double[] { p1.y, p2.y, p3.y, p4.y });

            for (int i = 1; i < noOfInterpolatedPoints; ++i)
            {
                //
                // Calculates the x and y coordinates for the interpolation point
                //
                double t = (double)i / noOfInterpolatedPoints;

                // Horner form of cx[0]t³ + cx[1]t² + cx[2]t + cx[3].
                double x = ((cx[0] * t + cx[1]) * t + cx[2]) * t + cx[3];
                double y = ((cy[0] * t + cy[1]) * t + cy[2]) * t + cy[3];

                // Interpolated points carry p2's gap flag, so every piece of a gap is drawn in the
                // gap style.
                points.add(SplineLayer.this.new XYPoint(x, y, p2.breakAfter));
            }

            //
            // Add the last point
            //
            points.add(p3);
        }

        //
        // Internal method to multiply a 4 by 4 matrix by a 4 rank vector
        //
        private void multiplyMatrix(double[] vector4, double[] matrix16, double[] vector4_2)
        {
            // Row-major 4x4 matrix times column vector; vector4 is overwritten.
            for(int i = 0; i < 4; ++i)
            {
                vector4[i] = 0;
                for(int j = 0; j < 4; ++j)
                    vector4[i] += matrix16[i * 4 + j] * vector4_2[j];
            }
        }

        //
        // Spline fitting parameters
        //
        private double tensionParam;
    }

    //
    // Creates a MultiLine object, which for a spline layer is a CardinalSpline.
    //
    MultiLine createLine()
        { return new CardinalSpline(); }

    //
    // Passes the tension to the spline before setting its offset.
    //
    void setLineOffset(int xOffset, int yOffset, MultiLine multiLine)
    {
        ((CardinalSpline)multiLine).setTension2(tension);
        // Tension must be set first because the base setOffset calls the spline's setOffset, which
        // reads it.
        super.setLineOffset(xOffset, yOffset, multiLine);
    }
}
