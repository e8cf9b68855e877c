package RalriTia;

import java.util.Vector;

//
//A LineLayer is a Layer that draws its data sets as lines.
//
public class LineLayer extends Layer
{
    //
    //A XY point in the line. The point can be discontinuous with the next point
    //
    class XYPoint
    {
        //The x and y coordinates
        double x;
        double y;

        //Whether the point is discontinuous with the next point.
        boolean breakAfter;

        XYPoint(double x, double y, boolean breakAfter)
        {
            this.x = x;
            this.y = y;
            this.breakAfter = breakAfter;
        }

        XYPoint(double x, double y)
        {
            this(x, y, false);
        }
    }

    //
    //A width and height pair.
    //
    private class Dimension
    {
        int width;
        int height;

        Dimension(int width, int height)
        {
            this.width = width;
            this.height = height;
        }
    }

    //
    //This class implements the LineObj interface. It basically represents a sequence of
    //XY points:
    //
    //    (x0, y0) (x1, y1) (x2, y2) ... (xn, yn)
    //
    //in the layers.
    //
    class MultiLine extends LineObj
    {
        //
        //Constructor
        //
        MultiLine()
        {
            points = new Vector();
        }

        //
        //Lower bound of the x axis value.
        //
        int lowerBound(double searchValue)
        {
            int first = 0;
            int len = points.size();
            while (len > 0)
            {
                int half = len / 2;
                int middle = first + half;
                // Binary search over points sorted by ascending x: returns the first index whose x
                // is not less than searchValue, or points.size() if none. For x values 1, 3, 5 and
                // a search of 4 it returns 2.
                if (((XYPoint)points.elementAt(middle)).x < searchValue)
                {
                    first = middle + 1;
                    len -= half + 1;
                }
                else
                    len = half;
            }

    	    return first;
        }

        //
        //Upper bound of the x axis value.
        //
        int upperBound(double searchValue)
        {
            int first = 0;
            int len = points.size();
            while (len > 0)
            {
                int half = len / 2;
                int middle = first + half;
                // Mirror of lowerBound for points sorted by descending x: returns the first index
                // whose x is not greater than searchValue, or points.size() if none.
                if (((XYPoint)points.elementAt(middle)).x > searchValue)
                {
                    first = middle + 1;
                    len -= half + 1;
                }
                else
                    len = half;
            }

    	    return first;
        }

        //
        //Add a point in the layer.
        //
        void addPoint(double x, double y)
        {
	        // A missing coordinate adds no point; it marks the previous point so the segment that
	        // crosses the gap is drawn with the gap color and width. A missing value before any
	        // point is dropped, and repeated missing values only set the same flag again.
	        if ((x == Chart.NoValue) || (y == Chart.NoValue))
	        {
	            if (points.size() > 0)
		            ((XYPoint)points.lastElement()).breakAfter = true;
	        }
	        else
        	    points.add(new XYPoint(x, y));
        }

        //
        //Get all the points in the line.
        //
        Vector getPoints()
        {
            return points;
        }

        //
        //Set the offset of the points in the line.
        //
        void setOffset(int xOffset, int yOffset, int width, int height)
        {
            // Only the offsets are kept; width and height are accepted but not stored here.
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }

        //
        //Returns the y-coordinate of the line at the given x-coordinate, interpolating
        //between the points.
        //
        double valueAt(double xCoor)
        {
            if (points.size() <= 0)
                return Chart.NoValue;

            //find its position in the line
            xCoor += xOffset;

            //performance optimize for case when the points are sorted in ascending order.
            int pos;
            // The search direction is picked from the two end points only, so points are assumed
            // to be monotonic in x. Points that are not sorted give unreliable results.
            if (((XYPoint)points.firstElement()).x <= ((XYPoint)points.lastElement()).x)
                pos = lowerBound(xCoor);
            else
                pos = upperBound(xCoor);

            //check for boundary cases
            if (pos == points.size())
                return Chart.NoValue;

            XYPoint p1 = (XYPoint)points.elementAt(pos);
            // An exact hit returns the point itself, which also covers a query equal to the first
            // point, where no left neighbour exists.
            if (p1.x == xCoor)
                return p1.y - yOffset;

            if (pos == 0)
                return Chart.NoValue;

            XYPoint p0 = (XYPoint)points.elementAt(pos - 1);

            //linear interpolation to find the intermediate value
            double fraction = (p1.x - xCoor) / (p1.x - p0.x);

            return fraction * p0.y + (1 - fraction) * p1.y - yOffset;
        }

        //The list of the points to be drawn in sequence
        Vector points;

        //The line is offset by ($xOffset$, $yOffset$).
        int xOffset;
        int yOffset;
    }

    //The symbol scales and their types for the x and y directions.
    private double xSymbolScale[] = null;
    private double ySymbolScale[] = null;
    private int xSymbolScaleType;
    private int ySymbolScaleType;

    //Stores MultiLine objects for all data sets, indexed by the data set index.
    private Vector lineCache;

    //The half width for creating the image map shapes.
    int imageMapHalfWidth;

    //The color and width of discontinuous lines.
    private int gapColor;
    private int gapWidth;

    //
    //This generic method performs the common tasks for a line layer.
    //
    void drawDataSets()
    {
        // Lines are built only after the base layer has prepared its data sets. With no data sets
        // the offsets below would divide by zero, so the method returns first.
        super.drawDataSets();
        if (dataSets.size() <= 0)
            return;

        // Each data set is shifted by an equal share of the tick spacing for a 3D look. With a
        // depthX of 12 and 3 data sets, the shifts are 0, 4 and 8 pixels. Swapped axes
        // reverse the direction of the shift.
        int xOffset = depthX / dataSets.size();
        int yOffset = depthY / dataSets.size();
        if (swapAxes)
        {
            xOffset = -xOffset;
            yOffset = -yOffset;
        }

        for(int j = 0; j < dataSets.size(); ++j)
        {
            double y;
            double x;
            MultiLine line = (MultiLine)getLine(j);

            //offset each line slightly for multi-line charts to separate them out
            int cumXOffset = xOffset * j;
            int cumYOffset = yOffset * j;

            //draw lines for this layer
            DataSet dataSet = getDataSet(j);
            int dataLength = (dataSet.data == null) ? 0 : dataSet.data.length;
            for(int i = 0; i < dataLength; ++i)
            {
                // On a reversed x axis the points are added last to first, so x still increases
                // along the point list.
                int index = (chart.xAxis().isInverted()) ? dataLength - i - 1 : i;
                y = dataSet.data[index];
                x = getXValue(index);
                // NoValue is passed through unchanged so that addPoint sees it and marks a gap.
                x = (x == Chart.NoValue) ? x : xToPixel(x) + cumXOffset;
                y = (y == Chart.NoValue) ? y : yToPixel(y, dataSet.primaryYAxis) -
                    cumYOffset;

                line.addPoint(x, y);
            }

            //generate the line layer
            setLineOffset(cumXOffset, cumYOffset, line);
        }
    }

    //
    //This generic method performs the common tasks for a line layer.
    //
    void draw()
    {
        if (dataSets.size() <= 0)
            return ;

        //compute how much the lines are offset from each other for multiline charts
        int xOffset = depthX / dataSets.size();
        int yOffset = depthY / dataSets.size();

        LayerPainter d = createPainter(xOffset, yOffset);

        //draw the lines in reverse order so that the first data set is drawn in front.
        int halfShadowLineColor = -1;
        // Drawing in reverse order paints the first data set last, so it appears in front.
        for(int j = dataSets.size() - 1; j >= 0; --j)
        {
            DataSet dataSet = getDataSet(j);
            drawArea.setColorTable(new int[] {dataSet.fillColor}, Chart.SameAsMainColor);
            Vector line = ((MultiLine)getLine(j)).getPoints();

            // Every consecutive pair forms a segment, including the segment that bridges a gap
            // (when point1.breakAfter is set).
            for (int k = 0; k < line.size() - 1; ++k)
            {
                XYPoint point1 = (XYPoint)line.elementAt(k);
                XYPoint point2 = (XYPoint)line.elementAt(k + 1);

                //select line color and width
                int lineColor = (point1.breakAfter) ? gapColor : dataSet.fillColor;
                int lineW = (point1.breakAfter && gapWidth != -1) ? gapWidth : dataSet.lineWidth;

                //skip invisible segments
                if ((lineW <= 0) || (point1.breakAfter && (lineColor == Chart.Transparent)))
                    continue;
                else if ((xOffset == 0) && (yOffset == 0))
                {
                    //no offset - just draw the line
                    d.drawLine(point1.x, point1.y, point2.x, point2.y, lineColor, lineW);
                }
                else
                {
                    //compute whether it is an up-step or down-step. (for surface color)
                    boolean upStep = ((point1.y - point2.y) * depthX > (point2.x - point1.x) *
                                  depthY) ^ swapAxes;

                    int symbolColor = (upStep) ? dataSet.labelColor : dataSet.symbolColor;
                    if (upStep)
                    {
                        if (point1.breakAfter)
                        {
                            // The half-tone gap color is computed once per draw call and then
                            // reused.
                            if (halfShadowLineColor == -1)
                                halfShadowLineColor = drawArea.halfColor(gapColor);
                            lineColor = halfShadowLineColor;
                        }
                        else
                            lineColor = dataSet.lineColor;
                    }
                    d.drawSurface((int)point1.x, (int)point1.y, (int)point2.x, (int)point2.y, symbolColor,
                        lineColor);
                }
            }
        }

        drawSymbols();
    }

    //
    //Creates a LineObj. Override this to provide a customized LineObj.
    //
    MultiLine createLine()
    {
        return new MultiLine();
    }

    //
    //Set the offset of the line. Used for offsetting the lines of multiple data sets
    //slightly from each other.
    //
    void setLineOffset(int xOffset, int yOffset, MultiLine line)
    {
        // The y offset is subtracted because the data sets are stacked upward on screen, matching
        // the "- cumYOffset" used when points are added.
        line.setOffset(offsetX + xOffset, offsetY - yOffset, width, height);
    }

    //
    //Get the image map shape coordinates of a data point. If dataSet is negative, returns
    //a region that contains the point of all data sets.
    //
    int[] getShapeCoords(int dataSet, int i)
    {
        // A non-negative dataSet gives the hotspot for one point. A negative one combines every
        // data set at index i through the recursion below.
        if (dataSet >= 0)
        {
            //find the x and y for the selected point
            DataSet d = getDataSet(dataSet);
            double dx = getXValue(i);
            double dy = d.data[i];
            if ((dx == Chart.NoValue) || (dy == Chart.NoValue))
                return null;

            int x = getXCoor(dx);
            int y = getYCoor(dy, d.primaryYAxis);

            //find the two neighbouring points
            int x1 = x;
            int y1 = y;
            if ((i > 0) && (d.data[i - 1] != Chart.NoValue) && (getXValue(i - 1) !=
                Chart.NoValue))
            {
                x1 = getXCoor(getXValue(i - 1));
                y1 = getYCoor(d.data[i - 1], d.primaryYAxis);
            }

            int x2 = x;
            int y2 = y;
            if ((i + 1 < d.data.length) && (d.data[i + 1] != Chart.NoValue) && (getXValue(i
                + 1) != Chart.NoValue))
            {
                x2 = getXCoor(getXValue(i + 1));
                y2 = getYCoor(d.data[i + 1], d.primaryYAxis);
            }

            //compute the offsets for the multiple lines
            int xOffset = depthX / dataSets.size() * dataSet;
            int yOffset = depthY / dataSets.size() * dataSet;
            if (swapAxes)
            {
                xOffset = -xOffset;
                yOffset = -yOffset;
            }
            x += xOffset;
            x1 += xOffset;
            x2 += xOffset;
            y -= yOffset;
            y1 -= yOffset;
            y2 -= yOffset;

            //If the imageMapHalfWidth is 0, or if the (x1, y1) and (x2, y2) are the same as
            //(x, y), use a fixed region, otherwise use a corner shape
            if ((imageMapHalfWidth == 0) || ((x1 == x) && (y1 == y) && (x2 == x) && (y2 ==
                y)))
            {
                //compute the default width/height for the symbol
                Dimension d1 = getSymbolDimension(d, i);
                // The size is on screen, and clampCoords swaps these coordinates afterwards.
                int symbolWidth = swapAxes ? d1.height : d1.width;
                int symbolHeight = swapAxes ? d1.width : d1.height;

                if (symbolWidth == 0)
                    symbolWidth = imageMapHalfWidth * 2;
                if (symbolHeight == 0)
                    symbolHeight = imageMapHalfWidth * 2;

                //return a fixed region
                return clampCoords(new int[] {x - symbolWidth / 2, y - symbolHeight / 2, x +
                    (symbolWidth + 1) / 2, y + (symbolHeight + 1) / 2});
            }
            else
            {
                //corner shape
                return getCornerCoords(x1, y1, x, y, x2, y2);
            }
        }

        //no dataset is specified - compute a hotspot region that contains (x,y) of all
        //the datasets
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = -Integer.MAX_VALUE;
        int maxY = -Integer.MAX_VALUE;

        for(int k = 0; k < dataSets.size(); ++k)
        {
            // Data sets that are shorter than i or have no data are skipped, not treated as
            // errors.
            if ((getDataSet(k).data == null) || (i >= getDataSet(k).data.length))
                continue;

            int[] coor = getShapeCoords(k, i);
            if (coor != null)
                for (int l = 0; l < coor.length; l += 2)
                {
                    minX = Math.min(minX, coor[l]);
                    maxX = Math.max(maxX, coor[l]);
                    minY = Math.min(minY, coor[l + 1]);
                    maxY = Math.max(maxY, coor[l + 1]);
                }
        }

        if (minX > maxX)
            return null;

        // The combined box is clamped at 0. Each part has already been axis-swapped by
        // clampCoords, so it is not swapped again here.
        return new int[] {Math.max(0, minX), Math.max(0, minY), Math.max(0, maxX), Math.max(0,
            maxY)};
    }

    //
    //Get the shape coordinates of the corner at (x, y) between its neighbouring points
    //(x1, y1) and (x2, y2), from the mid points on either side.
    //
    int[] getCornerCoords(int x1, int y1, int x, int y, int x2, int y2)
    {
        x1 = (x1 + x) / 2;
        y1 = (y1 + y) / 2;
        x2 = (x2 + x) / 2;
        y2 = (y2 + y) / 2;

        //If the point coincide with a neighbouring point, we use just one segment
        if (((x2 == x) && (y2 == y)) || ((x1 == x) && (y1 == y)))
            return getSegmentCoords(x1, y1, x2, y2);

        //Compress the segments so they don't overlap
        if (x1 == x)
            --x1;
        if (x2 == x)
            ++x2;

        //For an XY relationship, there could be two possible shapes.
        if (((x1 < x) && (x2 > x)) || ((x1 > x) && (x2 < x)))
        {
            //It is a X form
            return getJoinCoords(x1, y1, x, y, x2, y2);
        }
        else if (((y1 < y) && (y2 > y)) || ((y1 > y) && (y2 < y)))
        {
            //It is a broken line
            return getBendCoords(x1, y1, x, y, x2, y2);
        }
        else
        {
            //If the point is not nearer to (x1,y1) than to (x2,y2), swap the two so
            //(x2,y2) is the farther one.
            if (Math.abs(x - x1) + Math.abs(y - y1) >= Math.abs(x - x2) + Math.abs(y - y2))
            {
                int temp = x1;
                x1 = x2;
                x2 = temp;
                temp = y1;
                y1 = y2;
                y2 = temp;
            }

            //Split up one segment to two segments, one with length one, one with length
            //imageMapHalfWidth
            if (Math.abs(x2 - x) > Math.abs(y2 - y))
            {
                //make the x direction to dominate
                return getJoinCoords(x + (x2 >= x ? -imageMapHalfWidth : imageMapHalfWidth),
                    y, x, y, x2, y2);
            }
            else
            {
                //make the y direction to dominate
                return getBendCoords(x, y + (y2 >= y ? -imageMapHalfWidth : imageMapHalfWidth),
                x, y, x2, y2);
            }
        }
    }

    //
    //Handles the z, zx and zy tokens, which are the symbol scales of the data point.
    //
    void evaluateToken(TemplateParser parser, String token, int dataSetIndex, int itemIndex, double
        dataValue)
    {
        // z prefers the x scale and falls back to the y scale. zx and zy read only their own
        // scale. Each gives 0 when the scale is missing or shorter than the item index.
        if ((itemIndex >= 0) && token.equals("z"))
        {
            double value = 0;

            if ((xSymbolScale != null) && (xSymbolScale.length > itemIndex))
            {
                value = xSymbolScale[itemIndex];
            }
            else if ((ySymbolScale != null) && (ySymbolScale.length > itemIndex))
            {
                value = ySymbolScale[itemIndex];
            }

            parser.replaceToken(valueFormatter.format(parser.getArgument(), value));
        }
        else if ((itemIndex >= 0) && token.equals("zx"))
        {
            double value = 0;

            if ((xSymbolScale != null) && (xSymbolScale.length > itemIndex))
            {
                value = xSymbolScale[itemIndex];
            }

            parser.replaceToken(valueFormatter.format(parser.getArgument(), value));
        }
        else if ((itemIndex >= 0) && token.equals("zy"))
        {
            double value = 0;

            if ((ySymbolScale != null) && (ySymbolScale.length > itemIndex))
            {
                value = ySymbolScale[itemIndex];
            }

            parser.replaceToken(valueFormatter.format(parser.getArgument(), value));
        }
        else
            super.evaluateToken(parser, token, dataSetIndex, itemIndex, dataValue);
    }

    //
    //Find the polygon coordinates of the segment (x1, y1) - (x2, y2).
    //
    int[] getSegmentCoords(int x1, int y1, int x2, int y2)
    {
        int[] coor = new int[8];
        // A mostly horizontal segment is thickened vertically by imageMapHalfWidth each way,
        // otherwise horizontally. The result is a four-point polygon.
        if (Math.abs(x1 - x2) >= Math.abs(y1 - y2))
        {
            coor[0] = x1;
            coor[1] = y1 - imageMapHalfWidth;
            coor[2] = x2;
            coor[3] = y2 - imageMapHalfWidth;
            coor[4] = x2;
            coor[5] = y2 + imageMapHalfWidth;
            coor[6] = x1;
            coor[7] = y1 + imageMapHalfWidth;
        }
        else
        {
            coor[0] = x1 - imageMapHalfWidth;
            coor[1] = y1;
            coor[2] = x2 - imageMapHalfWidth;
            coor[3] = y2;
            coor[4] = x2 + imageMapHalfWidth;
            coor[5] = y2;
            coor[6] = x1 + imageMapHalfWidth;
            coor[7] = y1;
        }

        return clampCoords(coor);
    }

    //
    //Helper method for finding the join coordinates of two segments: (x1, y1) - (x, y) -
    //(x2, y2).
    //
    private int[] getJoinCoords(int x1, int y1, int x, int y, int x2, int y2)
    {
        // Points are listed along the top edge and then back along the bottom edge, so the six
        // points form one closed polygon.
        int[] coor = new int[12];

        coor[0] = x1;
        coor[1] = y1 - imageMapHalfWidth;
        coor[2] = x;
        coor[3] = y - imageMapHalfWidth;
        coor[4] = x2;
        coor[5] = y2 - imageMapHalfWidth;
        coor[6] = x2;
        coor[7] = y2 + imageMapHalfWidth;
        coor[8] = x;
        coor[9] = y + imageMapHalfWidth;
        coor[10] = x1;
        coor[11] = y1 + imageMapHalfWidth;

        return clampCoords(coor);
    }

    //
    //Find the bend coordinates of two segments: (x1, y1) - (x, y) - (x2, y2).
    //
    private int[] getBendCoords(int x1, int y1, int x, int y, int x2, int y2)
    {
        int[] coor = new int[12];

        coor[0] = x1 - imageMapHalfWidth;
        coor[1] = y1;
        coor[2] = x - imageMapHalfWidth;
        coor[3] = y;
        coor[4] = x2 - imageMapHalfWidth;
        coor[5] = y2;
        coor[6] = x2 + imageMapHalfWidth;
        coor[7] = y2;
        coor[8] = x + imageMapHalfWidth;
        coor[9] = y;
        coor[10] = x1 + imageMapHalfWidth;
        coor[11] = y1;

        return clampCoords(coor);
    }

    //
    //Has no effect for a line layer.
    //
    public void setDataCombineMethod(int method)
    {
    }


    /**
     * The legend key uses the fill color as the line color and the data set's symbol image.
     */
    void addLegendEntry(int i)
    {
        DataSet d = getDataSet(i);
        chart.getLegend().addEntry(new LayerLegend(this, i), d.fillColor, d.lineWidth,
            d.getDrawArea());
    }

    //
    //Draw the symbols.
    //
    private void drawSymbols()
    {
        //draw the symbols
        int xOffset = depthX / dataSets.size();
        int yOffset = depthY / dataSets.size();
        if (swapAxes)
        {
            xOffset = -xOffset;
            yOffset = -yOffset;
        }

        for(int i1 = dataSets.size() - 1; i1 >= 0; --i1)
        {
            DataSet dataSet = getDataSet(i1);
            drawArea.setColorTable(new int[] {dataSet.fillColor}, Chart.SameAsMainColor);
            DrawArea symbol = dataSet.getDrawArea();

            int dataLength = dataSet.data == null ? 0 : dataSet.data.length;
            for(int j = 0; j < dataLength; ++j)
            {
                int i = (chart.xAxis().isInverted()) ? dataLength - j - 1 : j;
                TextBox textBox = getVisibleLabel(i1, i);
                // Points with neither a symbol nor a label are skipped before any coordinate work.
                if ((symbol == null) && (textBox == null))
                    continue;

                double y = dataSet.data[i];
                double x = getXValue(i);
                if ((x == Chart.NoValue) || (y == Chart.NoValue))
                    continue;

                //draw the symbol for the data point
                int x1 = getXCoor(x) + xOffset * i1;
                int y1 = getYCoor(y, dataSet.primaryYAxis) - yOffset * i1;
                // getXCoor and getYCoor give unswapped coordinates, so the swap happens here.
                // Hotspots do the same in clampCoords.
                if (swapAxes)
                {
                    int swapTmp = x1;
                    x1 = y1;
                    y1 = swapTmp;
                }

                Dimension d = getSymbolDimension(dataSet, i);
                int symbolWidth = d.width;
                int symbolHeight = d.height;

                if ((symbolWidth > 0) && (symbolHeight > 0))
                    dataSet.symbol.draw(drawArea, x1, y1, symbolWidth, symbolHeight);

                if (textBox != null)
                {
                    //if the symbol is drawn, we will apply a gap between the symbol and the
                    //text box
                    int alignment = textBox.alignment;
                    // Alignment codes 1-3 place the label above the point, 7-9 below, 4 to the
                    // left and 6 to the right. The label is moved by half the symbol size so it
                    // does not overlap the symbol.
                    if (symbol != null)
                    {
                        switch (alignment)
                        {
                        case 1:
                        case 2:
                        case 3:
                            y1 -= symbolHeight / 2;
                            break;
                        case 7:
                        case 8:
                        case 9:
                            y1 += symbolHeight / 2;
                            break;
                        }

                        switch (alignment)
                        {
                        case 4:
                            x1 += symbolWidth / 2;
                            break;
                        case 6:
                            x1 -= symbolWidth / 2;
                            break;
                        }
                    }

                    //auto-alignment can be used to ensure the text box is pointing towards
                    //inside the plot area.
                    if (x1 <= offsetX + 1)
                    {
                        switch (textBox.alignment)
                        {
                        case 2:
                        case 3:
                            alignment = 1;
                            break;
                        case 8:
                        case 9:
                            alignment = 7;
                            break;
                        }
                    }
                    else if (x1 >= offsetX + width - 2)
                    {
                        switch (textBox.alignment)
                        {
                        case 1:
                        case 2:
                            alignment = 3;
                            break;
                        case 7:
                        case 8:
                            alignment = 9;
                            break;
                        }
                    }

                    drawLabel(i1, i, y, textBox, x1, y1, alignment);
                }
            }
        }
    }

    //
    //Ensures the shape coordinates do not have negative values, and swap axes if necessary.
    //
    private int[] clampCoords(int[] coor)
    {
        for(int i = 0; i < coor.length; i += 2)
        {
            // Negative coordinates are clamped to 0 before the swap, so both axes are clamped
            // whether or not they are swapped.
            coor[i] = Math.max(0, coor[i]);
            coor[i + 1] = Math.max(0, coor[i + 1]);

            if (swapAxes)
            {
                //for horizontal chart, it is necessary to swap the x and y coordinates
                int swapTmp = coor[i];
                coor[i] = coor[i + 1];
                coor[i + 1] = swapTmp;
            }
        }

        return coor;
    }

    //
    //Get the symbol dimension.
    //
    private Dimension getSymbolDimension(DataSet d, int i)
    {
        //get the x and y sizes for the symbol. If some sizes are not available (set to -1),
        //use the sizes that are available. If non are available, use the dimension of the
        //symbol image.
        int width = -1;
        int height = -1;
        if ((xSymbolScale != null) && (xSymbolScale.length > i))
        {
            //x-scale
            double currentScale = xSymbolScale[i];
            switch (xSymbolScaleType)
            {
            case Chart.XAxisScale:
                //x-axis linear scale
                double currentX = getXValue(i);
                // Scale type 1 converts a span in x-axis units centred on the point into pixels.
                // For example, a scale of 2 at x = 5 measures from getXCoor(4) to getXCoor(6).
                // Type 2 does the same on the y axis. Any other type is taken as pixels. abs()
                // removes the sign caused by the axis direction.
                currentScale = getXCoor(currentX + currentScale / 2) - getXCoor(currentX -
                    currentScale / 2);
                break;

            case Chart.YAxisScale:
                //y-axis linear scale
                double currentY = d.data[i];
                currentScale = getYCoor(currentY - currentScale / 2, d.primaryYAxis) -
                    getYCoor(currentY + currentScale / 2, d.primaryYAxis);
                break;
            }
            width = (int)Math.round(Math.abs(currentScale));
        }
        if ((ySymbolScale != null) && (ySymbolScale.length > i))
        {
            //y-scale
            double currentScale = ySymbolScale[i];
            switch (ySymbolScaleType)
            {
            case Chart.XAxisScale:
                //x-axis linear scale
                double currentX = getXValue(i);
                currentScale = getXCoor(currentX + currentScale / 2) - getXCoor(currentX -
                    currentScale / 2);
                break;

            case Chart.YAxisScale:
                //y-axis linear scale
                double currentY = d.data[i];
                currentScale = getYCoor(currentY - currentScale / 2, d.primaryYAxis) -
                    getYCoor(currentY + currentScale / 2, d.primaryYAxis);
                break;
            }
            height = (int)Math.round(Math.abs(currentScale));
        }

        //if we use xy-swap axes, we need to swap the x and y symbol scales
        if (swapAxes)
        {
            int swapTmp = width;
            width = height;
            height = swapTmp;
        }

        // A missing dimension (-1) copies the other one. If both are missing, the symbol image's
        // size is used, or 0 when there is no image.
        if (width < 0)
            width = height;
        if (height < 0)
            height = width;

        if (width < 0)
        {
            //get the symbol dimensions from the image dimensions
            DrawArea symbol = d.getDrawArea();
            if (symbol != null)
            {
                width = symbol.getWidth();
                height = symbol.getHeight();
            }
            else
                width = height = 0;
        }

    	return new Dimension(width, height);
    }

    //
    //Constructor.
    //
    LineLayer()
    {
        lineCache = new Vector();

        // combineMethod is fixed at 0. setDataCombineMethod below does nothing, so it cannot be
        // changed for this layer.
        combineMethod = 0;
        imageMapHalfWidth = 5;
        gapColor = Chart.Transparent;
        gapWidth = -1;
    }

    //
    //Sets the x/y symbol scales for the data points. A scale type of 1 measures the scale
    //in x-axis units, 2 in y-axis units, and any other value in pixels. If one of the
    //scales is null, the other one is used for both dimensions.
    //
    public void setSymbolScale(double[] xSymbolScale, int xScaleType, double[] ySymbolScale,
        int yScaleType) throws CloneNotSupportedException
    {
       // The arrays are cloned, so later changes to the caller's arrays do not affect the layer.
       if (xSymbolScale == null)
        this.xSymbolScale = null;
       else
        this.xSymbolScale = xSymbolScale.clone();
       this.xSymbolScaleType = xScaleType;

       if (ySymbolScale == null)
        this.ySymbolScale = null;
       else
        this.ySymbolScale = ySymbolScale.clone();
       this.ySymbolScaleType = yScaleType;
    }

    //
    //Sets the x/y symbol scales for the data points. The y scale is in pixels.
    //
    public void setSymbolScale(double[] xSymbolScale, int xScaleType, double[] ySymbolScale)
        throws CloneNotSupportedException
    {
        setSymbolScale(xSymbolScale, xScaleType, ySymbolScale, 0);
    }

    //
    //Sets the symbol scales for the data points, used for both the x and y dimensions.
    //
    public void setSymbolScale(double[] xSymbolScale, int xScaleType)
        throws CloneNotSupportedException
    {
        setSymbolScale(xSymbolScale, xScaleType, null, 0);
    }

    //
    //Sets the symbol scales in pixels for the data points, used for both the x and y
    //dimensions.
    //
    public void setSymbolScale(double[] symbolScale) throws CloneNotSupportedException
    {
        setSymbolScale(symbolScale, 0, null, 0);
    }

    //
    //Specify the color and width of the line segments that span gaps in the data. A width
    //of -1 means the line width of the data set is used.
    //
    public void setGapColor(int gapColor, int gapLineWidth)
    {
        this.gapColor = gapColor;
        this.gapWidth = gapLineWidth;
    }

    //
    //Specify the color for discontinuous lines to fill the gap.
    //
    public void setGapColor(int gapColor)
    {
        setGapColor(gapColor, -1);
    }

    //
    //Set the width for generating the image map for a line.
    //
    public void setImageMapWidth(int imageMapWidth)
    {
        // Rounds the width up before halving and never goes below 0. A width of 7 gives a half
        // width of 4.
        imageMapHalfWidth = Math.max(0, (imageMapWidth + 1) / 2);
    }

    //
    //Get the line for a data set.
    //
    //dataSetIndex::The index of the data set.
    //return::A LineObj object representing the line for the specified data set. Null if
    //dataSetIndex is out of range.
    //
    public LineObj getLine(int dataSetIndex)
    {
        // Lines are created lazily and cached by index. The same MultiLine is therefore returned
        // on every call, and drawDataSets appends to it.
        if ((dataSetIndex < 0) || (dataSetIndex >= dataSets.size()))
            return null;

        //
        //Create the lines in the cache as needed.
        //
        while (lineCache.size() <= dataSetIndex)
            lineCache.add(createLine());

        return (LineObj)lineCache.elementAt(dataSetIndex);
    }

    //
    //Get the line for the first or only data set.
    //
    //return::A LineObj object representing the line for the first or only data set.
    //
    public LineObj getLine()
    {
        return getLine(0);
    }
}
