package RalriTia;

import java.util.Vector;

//
// A spline line layer in a polar chart.
//
public class PolarSplineLineLayer extends PolarLineLayer
{
   //
   // Set the tension of the spline curve.
   //
   public void setTension(double tension)
   {
      this.tension = tension;
   }

   void drawShape()
   {
      // The spline curve does not handle a small number of points well. Degenerate to the normal
      // line chart in these cases.
      if (pointCount < 3)
      {
         // With fewer than 3 points, straight segments are used, including the closing line.
         super.drawShape();
         return;
      }
         
      // Generate the control points for the spline curve.
      Vector pointBuffer = new Vector();
      buildSplinePath(pointBuffer);

      // Draw the spline polyline with the approximate curve.
      for (int i = 0; i < pointBuffer.size() - 1; ++i)
      {
         SplinePoint p1 = (SplinePoint)(pointBuffer.elementAt(i));
         SplinePoint p2 = (SplinePoint)(pointBuffer.elementAt(i + 1));
         // Each piece takes the gap flag of its starting point.
         if (p1.gap)
            area.line(p1.x, p1.y, p2.x, p2.y, gapColor, gapWidth());
         else
            area.line(p1.x, p1.y, p2.x, p2.y, color, lineWidth);
      }
   }
   
   private void buildSplinePath(Vector pointBuffer)
   {
      double t = (1 - tension) / 2;
      double[] curveCoor = {-t, 2 - t, t - 2, t, 2 * t, t - 3, 3 - 2 * t, -t,
          -t, 0, t, 0, 0, 1, 0, 0};

      if (closeLoop)
      {
         buildCurve(pointBuffer, curveCoor, curveCoor, curveCoor);

         addCurveSegment(pointBuffer, curveCoor, xCoords[pointCount - 2], yCoords[pointCount - 2], 
            xCoords[pointCount - 1], yCoords[pointCount - 1], xCoords[0], yCoords[0], xCoords[1], yCoords[1],
            (dataIndexes[pointCount - 1] != values.length - 1) || (dataIndexes[0] != 0));

         // For closed loops in a polar chart, the last point duplicates the first point.
         pointBuffer.addElement(new SplinePoint(xCoords[0], yCoords[0], true));
      }
      else
      {
         buildCurve(pointBuffer, curveCoor, curveCoor, curveCoor);

         // For non-closed loops in a polar chart, the last point is added independent of the last
         // segment.
         pointBuffer.addElement(new SplinePoint(xCoords[pointCount - 1], yCoords[pointCount - 1], 
            true));
      }
   }
   
   private double tension = 0;
}
