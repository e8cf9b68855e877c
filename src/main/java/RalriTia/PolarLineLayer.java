package RalriTia;

//
// A line layer in a polar chart.
//
public class PolarLineLayer extends PolarLayer
{
   void drawShape()
   {
      // Draw all line segments
      for (int i = 0; i < pointCount - 1; ++i)
      {
         // Consecutive points whose data indexes are not adjacent have skipped items between them,
         // so the joining segment is drawn in the gap style.
         if (dataIndexes[i] + 1 != dataIndexes[i + 1])
            area.line(xCoords[i], yCoords[i], xCoords[i + 1], yCoords[i + 1], gapColor, gapWidth());
         else
            area.line(xCoords[i], yCoords[i], xCoords[i + 1], yCoords[i + 1], color, lineWidth);
      }
      
      // If there are values from index 0 to n-1, where n is the number of values in the dataset, then
      // they are actually on a loop.
      if ((pointCount > 1) && (closeLoop))
      {
         // The closing segment is solid only when both the first and last items are present;
         // otherwise it spans missing data and is drawn as a gap.
         if ((dataIndexes[0] == 0) && (dataIndexes[pointCount - 1] == values.length - 1))
            area.line(xCoords[pointCount - 1], yCoords[pointCount - 1], xCoords[0], yCoords[0], color, 
               lineWidth);
         else
            area.line(xCoords[pointCount - 1], yCoords[pointCount - 1], xCoords[0], yCoords[0], gapColor,
               gapWidth());
      }
   }

   //
   // Specifies whether the line segment between the last point and the first point should be drawn.
   //
   public void setCloseLoop(boolean closeLoop)
   {
      this.closeLoop = closeLoop;
   }

   //
   // Set the line color at gaps in the data.
   //
   public void setGapColor(int gapColor, int gapLineWidth)
   {
      this.gapColor = gapColor;
      this.gapLineWidth = gapLineWidth;
   }
   
   // Set the line color at gaps in the data (Overload without lineWidth parameter)
   public void setGapColor(int gapColor)
   {
      // A gap line width of -1 means the line width of the layer.
      setGapColor(gapColor, -1);
   }

   // The width of the lines at gaps
   int gapWidth()
   {
      return (gapLineWidth < 0) ? lineWidth : gapLineWidth;
   }
   
   boolean closeLoop = true;
   int gapColor = Chart.Transparent;
   int gapLineWidth = -1;
}
