package RalriTia;

import java.util.Vector;

//
// A spline area layer in a polar chart.
//
public class PolarSplineAreaLayer extends PolarAreaLayer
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
      // The spline curve needs at least 3 points. With fewer points, nothing is drawn.
      if (pointCount < 3)
         return;
         
      // Generate the control points for the spline curve.
      Vector pointBuffer = new Vector();
      buildSplinePath(pointBuffer);
      
      double[] xCoor = new double[pointBuffer.size()];
      double[] yCoor = new double[pointBuffer.size()];
      for (int i = 0; i < pointBuffer.size(); ++i)
      {
         SplinePoint p = (SplinePoint)(pointBuffer.elementAt(i));
         xCoor[i] = p.x;
         yCoor[i] = p.y;
      }

      // Draw the spline area with the approximate curve, and fill the area inside it.
      area.polygon(xCoor, yCoor, borderColor, color);
   }
   
   private void buildSplinePath(Vector pointBuffer)
   {
      // Tension 0 gives t = 0.5; higher tension pulls the curve toward straight lines.
      double t = (1 - tension) / 2;
      double[] curveCoor = {-t, 2 - t, t - 2, t, 2 * t, t - 3, 3 - 2 * t, -t,
          -t, 0, t, 0, 0, 1, 0, 0};
          
      // The extra segment closes the loop from the last point back to the first, and is marked as
      // a gap unless the first and last items are both present.
      buildCurve(pointBuffer, curveCoor, curveCoor, curveCoor);
      
      // In a polar area, the last point will always connect to the first point.
      addCurveSegment(pointBuffer, curveCoor, xCoords[pointCount - 2], yCoords[pointCount - 2], 
         xCoords[pointCount - 1], yCoords[pointCount - 1], xCoords[0], yCoords[0], xCoords[1], yCoords[1],
         (dataIndexes[pointCount - 1] != values.length - 1) || (dataIndexes[0] != 0));
   }
   
   private double tension = 0;
}
