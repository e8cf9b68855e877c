package RalriTia;

import java.util.Vector;

//
// An area layer represents an area group in a XYChart.
//
public class AreaLayer extends Layer
{
    //
    // Point object used to hold the data point coordinates in the area
    //
    private static class Point
    {
        int xCoor; // The x coordinate
        int yCoor; // The y coordinate
        /**
         * Index into the data array, not the position in the polyline. The two differ when the x
         * axis is reversed or points are skipped.
         */
        int dataIndex; // The data index.

        // Constructor
        Point(int x, int y, int d)
        {
            xCoor = x;
            yCoor = y;
            dataIndex = d;
        }
    }

    //
    // Data structure used to describe a hexagon filled area polygon for a group of data point
    //
    private static class HexMap
    {
        // Constructor - set to empty initially
        HexMap() {}

        // The x-coordinates of the 3 vertical edges
        private int leftX = -1;
        /**
         * -1 marks an edge that has not been set. toPolygon and merge test for it.
         */
        private int rightX = -1;
        private int midX = -1;

        // The y-coordinates at the bottom and top of the vertical edges.
        private int leftLowY = 0;
        private int leftHighY = 0;
        private int rightLowY = 0;
        private int rightHighY = 0;
        private int midLowY = 0;
        private int midHighY = 0;

        // Set the left and right edges from the 4 vertices of the area block that ends at the
        // data point.
        void setEdges(int[] xCoor, int[] yCoor)
        {

            // Vertex indexes 0 and 1 are the two ends of the top line, and 2 and 3 are the ends of
            // the bottom line. This left edge sits halfway between them, rounded half up: x values
            // 10 and 15 give (10+15+1)/2 = 13.
            leftX = (xCoor[0] + xCoor[1] + 1) / 2;
            leftLowY = (yCoor[0] + yCoor[1] + 1) / 2;
            leftHighY = (yCoor[2] + yCoor[3] + 1) / 2;

            // Low must never exceed high, because merge and toPolygon rely on that order. For a
            // negative area the data line can have a larger y than the bottom line.
            if (leftLowY > leftHighY) {
                int temp = leftLowY;
                leftLowY = leftHighY;
                leftHighY = temp;
            }

            // This edge is at the data point itself. It spans the top vertex (index 1) and the
            // bottom vertex below it (index 2).
            rightX = xCoor[1];
            rightLowY = yCoor[1];
            rightHighY = yCoor[2];

            if (rightLowY > rightHighY) {
                int temp = rightLowY;
                rightLowY = rightHighY;
                rightHighY = temp;
            }

        }

        // Set the middle edge from the 4 vertices of the area block that starts at the data point.
        void setMidEdges(int[] xCoor, int[] yCoor)
        {
            // If the right edge has not yet been defined previously, then use the left side of
            // the area block.
            if (rightX == -1) {
                // This branch runs when no block has ended at this point, as for the first drawn
                // point. The edge then comes from vertices 0 and 3 of the block that starts here.
                rightX = xCoor[0];
                rightLowY = yCoor[0];
                rightHighY = yCoor[3];

                if (rightLowY > rightHighY) {
                    int temp = rightLowY;
                    rightLowY = rightHighY;
                    rightHighY = temp;
                }
            }

            // Define the middle edge using the middle point of the area block
            midX = (xCoor[0] + xCoor[1]) / 2;
            midLowY = (yCoor[0] + yCoor[1]) / 2;
            midHighY = (yCoor[2] + yCoor[3]) / 2;

            if (midLowY > midHighY) {
                int temp = midLowY;
                midLowY = midHighY;
                midHighY = temp;
            }
        }

        // Convert this data object to a hexagon area polygon
        int[] toPolygon()
        {
            // A map that never received an edge gives null, so callers must handle a null polygon.
            if (rightX == -1)
                return null; // Not enough points for polygon

            // The result is flat x,y pairs: 8 ints for 4 vertices or 12 ints for 6. The vertices
            // go down one edge from low to high, then back along the other from high to low, so
            // the outline never crosses itself.
            int[] ret;
            if (leftX == -1) 
            {
                // No left edge, so use a quadrilateral between the right and mid edges
                ret = new int[8];

                ret[0] = ret[2] = rightX;
                ret[1] = rightLowY;
                ret[3] = rightHighY;
                ret[4] =  ret[6] = midX;
                ret[5] = midHighY;
                ret[7] = midLowY;
                return ret;
            }
            else if (midX == -1) 
            {
                // No mid edge, so use a quadrilateral between the left and right edges
                ret = new int[8];

                ret[0] = ret[2] = leftX;
                ret[1] = leftLowY;
                ret[3] = leftHighY;
                ret[4] =  ret[6] = rightX;
                ret[5] = rightHighY;
                ret[7] = rightLowY;
                return ret;
            }
            else
            {
                // use a hexagon
                ret = new int[12];

                // Hexagon order is the left edge low to high, then the data-point edge high, then
                // the mid edge high to low, then the data-point edge low. The outline then closes
                // back to the left edge.
                ret[0] = ret[2] = leftX;
                ret[1] = leftLowY;
                ret[3] = leftHighY;
                    // Right-most edge
                ret[4] = ret[10] = rightX;
                ret[5] = rightHighY;
                ret[11] = rightLowY;
                    // Mid marker edge
                ret[6] = ret[8] = midX;
                ret[7] = midHighY;
                ret[9] = midLowY;
                return ret;
            }
        }

        // Merge two hex map together, such that each edge is joined to the bounding box
        // of the two previous edges.
        HexMap merge(HexMap h)
        {
            // This mutates and returns this, so calls can be chained. A null map leaves this
            // unchanged.
            if (h == null)
                return this;

            // If the left edge is not filled, then use the edge from the given hex map.
            //
            // Otherwise, we merge the edge together to make it contain the left edge
            // and the given hex map's left edge.
            //
            if (leftX == -1)
            {
                leftX = h.leftX;
                leftLowY = h.leftLowY;
                leftHighY = h.leftHighY;
            }
            else if (h.leftX != -1)
            {
                // The merged left edge takes the leftmost x and the widest y span.
                leftX = Math.min(leftX, h.leftX);
                leftLowY = Math.min(leftLowY, h.leftLowY);
                leftHighY = Math.max(leftHighY, h.leftHighY);
            }

            if (rightX == -1) 
            {
                rightX = h.rightX;
                rightLowY = h.rightLowY;
                rightHighY = h.rightHighY;
            }
            else if (h.rightX != -1) 
            {
                // The data-point edge keeps its own x, and only its y span widens.
                rightLowY = Math.min(rightLowY, h.rightLowY);
                rightHighY = Math.max(rightHighY, h.rightHighY);
            }

            if (midX == -1) 
            {
                midX = h.midX;
                midLowY = h.midLowY;
                midHighY = h.midHighY;
            }
            else if (h.midX != -1) 
            {
                // The merged mid edge takes the rightmost x and the widest y span.
                midX = Math.max(midX, h.midX);
                midLowY = Math.min(midLowY, h.midLowY);
                midHighY = Math.max(midHighY, h.midHighY);
            }

            return this;
        }
    }

    // We can use an LineObj to compute the lines using the LineObj.drawBand method.
    private static class AreaLine extends LineObj
    {
        private double slope, intercept;

        AreaLine(double x1, double y1, double x2, double y2)
        {
            // A vertical segment has no slope, so 1.7E308 marks it. valueAt then returns the
            // stored x1 for any x.
            if (x1 == x2) {
                slope = Chart.NoValue;
                intercept = x1;
            } else {
                // Example: (0,10) to (4,18) gives slope 2 and intercept 10, so valueAt(1) = 12.
                slope = (y1 - y2) / (x1 - x2);
                intercept = y1 - slope * x1;
            }
        }

        double valueAt(double x)
        {
            if (slope == Chart.NoValue)
                return intercept;
            else
                return slope * x + intercept;
        }
    }

    // The hex maps for all area blocks in the entire area layer
    //
    // Note:
    //
    // This is a 2D array with the first dimension indexed by the data set indexes, and the second
    // index indexed by the data point indexes. Each data set has one hex map per data value.
    private HexMap[][] hexMaps = null;

    // The minimal label size.
    private int minLabelSize = -1;

    /// <summary>
    /// Sets the minimal size for an area block to display the data labels
    /// </summary>
    /// 
    /// <param name="labelSize">
    /// The minimal size for an area block to display the data labels.
    /// </param>
    public void setMinLabelSize(int labelSize)
    {
        minLabelSize = labelSize;
    }

    //
    // Draw the layer
    //
    void draw()
    {
        // With no data the hex maps are not rebuilt, so getShapeCoords sees whatever hexMaps
        // already holds (null before any draw).
        if (dataCount <= 0)
            return; // Nothing to draw

        // The hex maps for the layer
        hexMaps = new HexMap[dataSets.size()][];

        // Dynamically allocate the hex maps, one for each data point of each data set
        for (int setIndex = 0; setIndex < dataSets.size(); ++setIndex) 
        {
            DataSet dataSet = getDataSet(setIndex);

            // The number of hex maps for each data set is equal to the number of data points
            HexMap[] hexMapForDataSet = new HexMap[ (dataSet.data == null) ? 0 : dataSet.data.length];

            // Every data value gets a map, even a missing one, so a data index always addresses
            // its own map. A map that is never touched stays empty and yields a null polygon.
            hexMaps[setIndex] = hexMapForDataSet;

            // Initialize to empty hex maps
            for (int j = 0; j < hexMapForDataSet.length; ++j)
                hexMapForDataSet[j] = new HexMap();
        }

        // 1 = stacked, 4 = percentage stacked
        switch (combineMethod) {
            case 1 :
            case 4 :
                drawStackedAreas();
                break;
            default :
                drawLayeredAreas();
                break;
        }
    }

    //
    // Get the shape coordinates for a data item managed by this layer
    //
    // @return null, or an array with the shape coordinates
    //
    int[] getShapeCoords(int dataSetIndex, int dataIndex)
    {
        int[] ret;
        // A negative data set index asks for the union across all data sets at this data index.
        // The merge starts from an empty map, so the first non-empty map is copied in.
        if (dataSetIndex < 0) {
            // We want to find the bounding box of all the data points - that is, the merge of the
            // bounding boxes for all data items.
            HexMap result = new HexMap();
            for (int setIndex = 0; setIndex < (((hexMaps == null) ? 0 : hexMaps.length)); ++setIndex) 
            {
                // skip data sets that have fewer data points than the data index
                HexMap[] h = hexMaps[setIndex];
                if ((h != null) && (dataIndex < h.length))
                    result.merge(h[dataIndex]);
            }
            ret = result.toPolygon();
        }
        else
        {
            // An out-of-range set, hex maps that are not built yet, or a data set shorter than the
            // index all give null.
            if (dataSetIndex >= (((hexMaps == null) ? 0 : hexMaps.length)))
                return null;
            HexMap[] h = hexMaps[dataSetIndex];
            // the data set may have fewer data points than the data index
            if ((h == null) || (dataIndex >= h.length))
                return null;
            ret = h[dataIndex].toPolygon();
        }
        // toPolygon builds a fresh array, so swapping in place leaves the hex maps untouched.
        if (swapAxes && (ret != null))
        {
            // swapped polygon coords
            for (int coordIndex = 0; coordIndex < ret.length; coordIndex += 2)
            {
                int v = ret[coordIndex];
                ret[coordIndex] = ret[coordIndex + 1];
                ret[coordIndex + 1] = v;
            }
        }
        return ret;
    }

    // Draws a polyline.
    private void drawPolyline(LayerPainter painter, Vector poly, int polyColor, int lineWidth)
    {
        // A polyline with fewer than two points draws nothing.
        if (poly == null)
            return;

        // Draw the outline
        for (int i = 1; i < poly.size(); ++i) {
            Point p = (Point)poly.elementAt(i - 1);
            Point q = (Point)poly.elementAt(i);
            painter.drawLine(p.xCoor, p.yCoor, q.xCoor, q.yCoor, polyColor, lineWidth);
        }
    }

    //
    // Draws the labels of the data points for an area layer
    private void drawLabels(Vector poly, Vector baseLine, int polyIndex, double[] data, int baseY, boolean isStacked, int xShift, int yShift)
    {
        if (poly == null)
            return;

        for (int i = 0; i < poly.size(); ++i) {
            Point p = (Point)poly.elementAt(i);
            // data is indexed by the point's data index, not by its position in the polyline.
            double position = data[p.dataIndex];

            //
            // Do not draw the text label if the data point is missing
            //
            if (position == Chart.NoValue)
                continue;

            //
            // Get the text label to display at the data point
            //
            TextBox textBox = getVisibleLabel(polyIndex, p.dataIndex);
            if (textBox == null)
                continue;

            //
            // For stacked chart, only display the label if area block size is large enough and min
            // label size constraint is satisfied.
            //
            int depth1 = -1;
            int depth2 = -1;
            // The depth is measured against the point at the same position in baseLine. Stacked
            // layers skip only x breaks, and getXValue does not depend on the layer, so the
            // positions line up. A shorter baseLine falls back to the axis base.
            if (isStacked) {
                // Skip the label if the area block is too small

                // The area block size
                if ((baseLine == null) || (baseLine.size() <= i)) {
                    // The area block is between the base line and the given data point
                    depth1 = Math.abs(p.yCoor - baseY);
                } else {
                    // The area block is bounded by two lines
                    depth1 = Math.abs(p.yCoor - ((Point)baseLine.elementAt(i)).yCoor);
                }

                // With the default minLabelSize of -1 no label is skipped here, since a depth is
                // never negative.
                if (depth1 < minLabelSize)
                    continue;

                // When a minimum is set, the depth is not passed on to drawLabel. Only without a
                // minimum does drawLabel receive the block depth.
                if (minLabelSize >= 0)
                    depth1 = -1;
            }

            //
            // Layout the label for the data point
            //

            int xc = p.xCoor;
            int yc = p.yCoor;

            // Case 1: the alignment depends on the position of the data point relative to the
            // base line, flipped for stacked charts.
            int alignment;
            // Relational operators bind tighter than ^, so this is the comparison XOR isStacked.
            // Stacking flips the side the label takes.
            if (swapAxes)
                alignment = (p.yCoor >= baseY ^ isStacked) ? 4
                    : 6;
            else
                alignment = (p.yCoor <= baseY ^ isStacked) ? 2
                    : 8;

            // Case 2: for a centred label in a stacked chart, the label is centred vertically
            // within the area block.
            if (isStacked && (textBox.alignment == 5)) {
                alignment = 5;

                // Layout the label at the mid point of the two lines
                if ((baseLine == null) || (baseLine.size() <= i))
                    yc = (p.yCoor + baseY) / 2;
                else
                    yc = (p.yCoor + ((Point)baseLine.elementAt(i)).yCoor) / 2;
            }

            // Case 3: the alignment is changed to point inwards if the data point is at or
            // outside the edges of the plot area
            if (p.xCoor <= offsetX)
                if (swapAxes)
                    switch (alignment) {
                        case 4 :
                            alignment = 7;
                            break;

                        case 5 :
                            alignment = 8;
                            break;

                        case 6 :
                            alignment = 9;
                    }
                else
                    switch (alignment) {
                        case 2 :
                            alignment = 1;
                            break;

                        case 5 :
                            alignment = 4;
                            break;

                        case 8 :
                            alignment = 7;
                    }

            if (p.xCoor >= offsetX + width)
                if (swapAxes)
                    switch (alignment) {
                        case 4 :
                            alignment = 1;
                            break;

                        case 5 :
                            alignment = 2;
                            break;

                        case 6 :
                            alignment = 3;
                    }
                else
                    switch (alignment) {
                        case 2 :
                            alignment = 3;
                            break;

                        case 5 :
                            alignment = 6;
                            break;

                        case 8 :
                            alignment = 9;
                    }

            // Case 4: for non-stacked charts, the layout position is offset by the stair
            // offsets for points on one side of the base line.
            if (!isStacked)
                if (swapAxes && (p.yCoor >= baseY)) {
                    // The callers pass shifts that are already negated when the axes are swapped,
                    // so they apply as they do to the points.
                    xc += xShift;
                    yc -= yShift;
                } else if (!swapAxes && (p.yCoor <= baseY)) {
                    xc += xShift;
                    yc -= yShift;
                }

            // Draw the label
            if (swapAxes)
            {
                // swapped axes
                int tmp = xc;
                // The depths are swapped along with x and y, so the block size moves to the other
                // depth argument.
                xc = yc;
                yc = tmp;
                tmp = depth1;
                 depth1 = depth2;
                 depth2 = tmp;
            }
            drawLabel(polyIndex, p.dataIndex, position, textBox, xc, yc, alignment, depth1, depth2);
        }
    }

    //
    // Draws the layered areas with no transparency
    //
    private void drawLayeredAreas()
    {
        // Offset to stairs
        int xOffset = depthX / dataSets.size();
        // Stair depth is split evenly across data sets with integer division. A depthX of 10
        // over 3 sets gives 3, so set i is shifted by 3*i.
        int yOffset = depthY / dataSets.size();
        // The painter receives the offsets before they are negated below. Moving this line after
        // the negation would change what it gets.
        LayerPainter painter = createPainter(xOffset, yOffset);

        // The stair offsets are reversed when the axes are swapped.
        if (swapAxes) {
            xOffset = -xOffset;
            yOffset = -yOffset;
        }

        // The y coordinate of the base line
        int baseY = (int)getLimit();
        isReversedAxis();

        // In a layered area chart with stairs, the top layers will hide the bottom layers. So we
        // draw the areas from the bottom layers to the top layers.
        for (int i = dataSets.size() - 1; i >= 0; --i) {
            DataSet dataSet = getDataSet(i);

            // Data set i is shifted by i stair steps, and its base line barY moves with it. Set 0
            // stays unshifted and is drawn last, on top.
            int xy = xOffset * i;
            int y = yOffset * i;
            int barY = baseY - y;

            // Keep track of the polygon of the data points.
            Vector poly = new Vector( (dataSet.data == null) ? 0 : dataSet.data.length);

            drawArea.setColorTable(new int []{dataSet.fillColor}, Chart.SameAsMainColor);

            // The x coordinate where the area last went beyond the base line
            int lastBreak = -2147483647;

            for (int j = 0; j < ( (dataSet.data == null) ? 0 : dataSet.data.length); ++j) {
                int xCoor0 = 0;
                int yCoor0 = 0;

                //
                // The index depends on whether the x axis is to be reversed or not.
                //
                int index = j;
                if (chart.xAxis().isInverted()) {
                    // Reverse the index
                    index = dataSet.data.length - 1 - j;
                }
                double data1 = dataSet.data[index];
                double x0 = getXValue(index);

                // Skip missing points
                if ((x0 == Chart.NoValue) || (data1 == Chart.NoValue)) {
                    continue;
                }

                // Get the end point of the segment
                int xCoor1 = getXCoor(x0) + xy;
                int yCoor1 = getYCoor(data1, dataSet.primaryYAxis) - y;
                if (poly.size() > 0) {
                    // Get the start point of the segment
                    Point lastPoint = (Point)poly.lastElement();
                    xCoor0 = lastPoint.xCoor;
                    yCoor0 = lastPoint.yCoor;
                    
                    // Stair faces are drawn only when there is an offset. lastBreak holds the x
                    // where the area went beyond the base line (larger y normally, smaller y with
                    // swapped axes), or -2147483647 while it is not beyond.
                    if ((xOffset != 0) || (yOffset != 0)) {
                        // Draw the stair surface
                        painter.drawSurface(xCoor0, yCoor0, xCoor1, yCoor1, Chart.Transparent, dataSet.fillColor);

                        // Draw the side line of the stairs
                        painter.drawLine(xCoor0 + xOffset, yCoor0 - yOffset, xCoor1 + xOffset,
                            yCoor1 - yOffset, dataSet.symbolColor);
                        painter.drawLine(xCoor0, yCoor0, xCoor0 + xOffset, yCoor0 - yOffset,
                            dataSet.symbolColor);

                        // Crossing to beyond the base line
                        if ((swapAxes && (yCoor1 < barY) && (yCoor0 >= barY)) || (!swapAxes && (yCoor1 > barY)
                            && (yCoor0 <= barY)))
                            lastBreak = (int)Math.round( (xCoor1 - xCoor0) * ((double)yCoor0 - barY) /
                                (yCoor0 - yCoor1)) + xCoor0;

                        // Crossing back from beyond the base line
                        if ((swapAxes && (yCoor1 >= barY) && (yCoor0 < barY)) || (!swapAxes && (yCoor1 <= barY)
                            && (yCoor0 > barY))) {
                            // The crossing tests make yCoor0 and yCoor1 differ, so the divisor is
                            // never zero. Example: (100,80) to (120,40) with barY 60 gives
                            // 20*(80-60)/(80-40) = 10, and adding 0.5 rounds it to 11, so the
                            // break is at x 111. The entry formula above has no 0.5 and would give
                            // 110.
                            int nextBreak = (int)Math.round( (xCoor1 - xCoor0) * ((double)yCoor0 - barY) /
                                (yCoor0 - yCoor1) + 0.5) + xCoor0;

                            // Fill the stair surface along the base line between the two breaks
                            if (lastBreak != nextBreak) {
                                // Distinct breaks get the base-line stair face filled between
                                // them, capped by a side line at each end. Equal breaks get only
                                // one side line.
                                painter.drawSurface(lastBreak, barY, nextBreak, barY, Chart.Transparent,
                                    dataSet.fillColor);
                                painter.drawLine(lastBreak, barY, lastBreak + xOffset, barY - yOffset,
                                    dataSet.symbolColor);
                                painter.drawLine(nextBreak, barY, nextBreak + xOffset, barY - yOffset,
                                    dataSet.symbolColor);
                            } else
                                painter.drawLine(lastBreak, barY, lastBreak + xOffset, barY - yOffset,
                                    dataSet.symbolColor);
                            // lastBreak is reset so the end-of-layer code does not fill a stretch
                            // that is already closed.
                            lastBreak = -2147483647;
                        }
                    }

                    // The band uses x relative to xMin and is then placed at xMin. Its width is
                    // |x1-x0|+1 so both end columns are covered, and y is made relative to
                    // offsetY the same way.
                    int xMin = Math.min(xCoor0, xCoor1);

                    //
                    // Fill the area between the line and the base line
                    //
                    LineObj.drawBand(painter, new AreaLine(xCoor0 - xMin, yCoor0 - offsetY,
                        xCoor1 - xMin, yCoor1 - offsetY),
                        new AreaLine(xCoor0 - xMin, barY - offsetY, xCoor1 - xMin,
                            barY - offsetY), dataSet.fillColor, dataSet.fillColor, xMin,
                        offsetY, Math.abs(xCoor1 - xCoor0) + 1, height);

                    // Record the area block in the hex maps
                    int[] xCoors = {xCoor0, xCoor1, xCoor1, xCoor0};
                    // Vertex order is the top line (x0 then x1), then the bottom line (x1 then
                    // x0). setEdges and setMidEdges read the indexes in exactly this order.
                    int[] yCoors = {yCoor0, yCoor1, barY, barY};
                    HexMap[] hexMapForDataSet = hexMaps[i];
                    hexMapForDataSet[index].setEdges(xCoors, yCoors);
                    // The same block also sets the mid edge of the map of the point it starts at.
                    hexMapForDataSet[lastPoint.dataIndex].setMidEdges(xCoors, yCoors);
                }
                else {
                    // The first point gets only a vertical line from the base line up to it.
                    painter.drawLine(xCoor1, barY, xCoor1, yCoor1, dataSet.symbolColor);

                    // The first point is beyond the base line
                    if ((swapAxes && (yCoor1 < barY)) || (!swapAxes && (yCoor1 > barY)))
                        lastBreak = xCoor1;
                }

                //
                // Save the current data point
                //
                poly.addElement(new Point(xCoor1, yCoor1, index));
            }

            //
            // If this layer has at least one point, draw the layer
            //
            if (poly.size() > 0) {
                Point lastPoint = (Point)poly.lastElement();

                // If the area is still beyond the base line at the end, the base-line stair is
                // closed from lastBreak to the last point.
                if (lastBreak != -2147483647) {
                    int xCoor0 = lastPoint.xCoor;
                    if (lastBreak != xCoor0) {
                        painter.drawSurface(lastBreak, barY, xCoor0, barY, Chart.Transparent, dataSet.fillColor);
                        painter.drawLine(lastBreak, barY, lastBreak + xOffset, barY - yOffset, dataSet.symbolColor);
                        painter.drawLine(xCoor0, barY, xCoor0 + xOffset, barY - yOffset, dataSet.symbolColor);
                    } else
                        painter.drawLine(lastBreak, barY, lastBreak + xOffset, barY - yOffset, dataSet.symbolColor);
                }
                // From here on lastBreak is reused to hold the last point's x.
                lastBreak = lastPoint.xCoor;
                int yCoor0 = lastPoint.yCoor;

                // Without stair spacing the closing edge is a plain line; otherwise it is a side
                // surface.
                if ((depthX == 0) && (depthY == 0))
                    painter.drawLine(lastBreak, barY, lastBreak, yCoor0, dataSet.symbolColor);
                else
                    painter.drawSurface(lastBreak, barY, lastBreak, yCoor0, dataSet.symbolColor, dataSet.fillColor);

                //
                // Draw the border for the layer
                //

                painter.drawLine(( (Point)poly.firstElement()).xCoor, barY, lastPoint.xCoor, barY, dataSet.symbolColor);
                // The outline is drawn after all of this set's fills, so the fills do not cover
                // it.
                drawPolyline(painter, poly, dataSet.symbolColor, dataSet.lineWidth);
                // Labels use the shifted base line barY and the signed stair offsets.
                drawLabels(poly, null, i, dataSet.data, barY, false, xOffset, yOffset);
            }
        }
    }

    //
    // Draws the stacked (including 100%) areas
    //
    private void drawStackedAreas()
    {
        // All stacked layers share one stair depth, so the full spacing is used rather than a
        // per-set share.
        LayerPainter painter = createPainter(depthX, depthY);
        DataSet dataSet;
        // Data set 0's primary y axis scales every layer, and its colors draw the base line.
        DataSet currentDataSet = getDataSet(0);

        // The stair offsets are reversed when the axes are swapped.
        int xOffset = swapAxes ? -depthX : depthX;
        int yOffset = swapAxes ? -depthY : depthY;
            
        // The y coordinate of the base line
        int baseY = (int)getLimit();
        isReversedAxis();

        // The accumulated value of each data point.
        double[] topY = new double[dataCount];
        // The total for each data point. Only used for 100% area.
        double[] totalData = new double[dataCount];
        // Whether any accumulated value is negative.
        boolean hasNegative = false;

        // Initialize the pre-computed data
        int i = 0;
        for (i = 0; i < dataCount; ++i) {
            // 1.7E308 means nothing has been stacked yet at this index. The first non-missing
            // value replaces it instead of being added to it.
            topY[i] = Chart.NoValue;
            totalData[i] = 0;
        }

        // The x range of the data points
        int minXCoor = Integer.MAX_VALUE;
        // These start inverted, so minXCoor <= maxXCoor holds only once an x coordinate has been
        // seen.
        int maxXCoor = -2147483647;

        // The polylines for all layers. We need to store the polyline so that areas can be drawn
        // first without any outlines, and the outlines can be drawn afterwards.
        Vector layers = new Vector();

        for (i = 0; i < dataSets.size(); ++i)
            layers.addElement(new Vector());

        boolean isPercentage = combineMethod == Chart.Percentage;

        //
        // If it is a 100 percent stacked area, then compute the total first (otherwise, the total
        // is not needed).
        //
        if (isPercentage) {
            for (i = 0; i < dataCount; ++i) {
                // When the sum is not positive, the negated countZeros result is stored instead,
                // and the sign tells the two cases apart. If countZeros gives 0, the stored value
                // is 0 and the branch below puts the stacked tops at 100.
                totalData[i] = getSum(0, dataSets.size(), i);

                //
                // If the total for this point is not positive, we keep the negative count instead.
                // The negative sign distinguishes this case.
                //
                if (totalData[i] <= 0)
                    totalData[i] = -countZeros(0, dataSets.size(), i);
            }
        }

        //
        // Draw the stacked areas.
        //
        for (int layerIndex = 0; layerIndex < dataSets.size(); ++layerIndex) {
            dataSet = getDataSet(layerIndex);

            //
            // The y coordinate of the bottom of the previous area block.
            //
            int normBaseY = 0;
            
            // Get the polyline for the layer
            Vector currentPoly = (Vector)layers.elementAt(layerIndex);

            drawArea.setColorTable(new int []{dataSet.fillColor}, Chart.SameAsMainColor);

            // draw the filled area

            for (int j = 0; j < ( (dataSet.data == null) ? 0 : dataSet.data.length); ++j) {
                //
                // The index depends on whether the x axis is to be reversed or not.
                //
                int index = j;
                if (chart.xAxis().isInverted()) {
                    // Reverse the index
                    index = dataSet.data.length - 1 - j;
                }

                double data1 = dataSet.data[index];

                // Get the x coordinate. Do not draw anything if there is a break.
                double x0 = getXValue(index);
                // Only x breaks skip a point. A missing value is still added, with its top at the
                // previous layer's top, or at the axis base if nothing is stacked yet. This keeps
                // every layer's polyline aligned by position.
                if (x0 == Chart.NoValue)
                    continue;

                int xCoor = getXCoor(x0);
                minXCoor = Math.min(xCoor, minXCoor);
                maxXCoor = Math.max(xCoor, maxXCoor);

                //
                // If it is a percentage chart, the absolute values are stacked.
                //
                if ( (data1 != Chart.NoValue) && isPercentage)
                    data1 = Math.abs(data1);

                //
                // Calculate the y coordinate of the bottom of the area block
                //
                int y = baseY;
                // The bottom must be computed before this layer's value is added to topY below.
                // Swapping the two steps would give the block zero height.
                if (topY[index] != Chart.NoValue) {
                    double value = topY[index];
                    // Example with a positive total: a stacked value of 30 out of a total of 120
                    // maps to 25.
                    if (isPercentage) {
                        // For a non-positive total the blocks are spaced by countZeros. If it
                        // gives 1 for the layers below and 4 overall, the bottom sits at 100*1/4 =
                        // 25.
                        if (totalData[index] < 0.0)
                            value = 100.0 * countZeros(0, layerIndex, index) / -totalData[index];
                        else if (totalData[index] == 0.0)
                            value = 100.0;
                        else
                            value = value / totalData[index] * 100.0;
                    }
                    y = getYCoor(value, currentDataSet.primaryYAxis);
                }

                //
                // Calculate the current topY
                //
                if (topY[index] == Chart.NoValue)
                    topY[index] = data1;
                else if (data1 != Chart.NoValue)
                    topY[index] += data1;

                //
                // Calculate the y coordinate of the top of the area block
                //
                int t = baseY;
                if (topY[index] != Chart.NoValue) {
                    double value = topY[index];
                    if (isPercentage) {
                        if (totalData[index] < 0.0)
                            value = 100.0 * countZeros(0, layerIndex + 1, index) / -totalData[index];
                        else if (totalData[index] == 0.0)
                            value = 100.0;
                        else
                            value = value / totalData[index] * 100.0;
                    }
                    t = getYCoor(value, currentDataSet.primaryYAxis);
                }

                //
                // Note if the accumulated value is negative.
                //
                if (topY[index] < 0)
                    hasNegative = true;

                //
                // Calculate the polygon coordinates
                //
                int xCoor1 = xCoor;
                int yCoor1 = t;

                // normBaseY is read only from the second point on, after the first point has set
                // it, so its initial 0 is never drawn.
                if (currentPoly.size() > 0) {
                    // all subsequent points - keep track of the end points
                    Point lastPoint = (Point)currentPoly.lastElement();
                    int xCoor0 = lastPoint.xCoor;
                    int yCoor0 = lastPoint.yCoor;
                    // This draws the same stairs as the layered case, but with the full spacing.
                    if ((depthX != 0) || (depthY != 0)) {
                        // Draw the stair surface
                        painter.drawSurface(xCoor0, yCoor0, xCoor1, yCoor1, Chart.Transparent, dataSet.fillColor);

                        // Draw the side line of the stairs
                        painter.drawLine(xCoor0 + xOffset, yCoor0 - yOffset, xCoor1 + xOffset,
                            yCoor1 - yOffset, dataSet.symbolColor);
                        painter.drawLine(xCoor0, yCoor0, xCoor0 + xOffset, yCoor0 - yOffset,
                            dataSet.symbolColor);
                    }

                    int xMin = Math.min(xCoor0, xCoor1);

                    //
                    // Fill the area block between the top and bottom lines
                    //
                    LineObj.drawBand(painter, new AreaLine(xCoor0 - xMin, yCoor0 - offsetY,
                        xCoor1 - xMin, yCoor1 - offsetY),
                        new AreaLine(xCoor0 - xMin, normBaseY - offsetY, xCoor1 - xMin,
                            y - offsetY), dataSet.fillColor, dataSet.fillColor, xMin,
                        offsetY, Math.abs(xCoor1 - xCoor0) + 1, height);

                    // Record the area block in the hex maps
                    int[] xCoors = {xCoor0, xCoor1, xCoor1, xCoor0};
                    // The bottom vertices are this point's bottom y and the previous point's
                    // bottom normBaseY. This keeps the top-then-bottom order that HexMap expects.
                    int[] yCoors = {yCoor0, yCoor1, y, normBaseY};
                    HexMap[] hexMapForDataSet = hexMaps[layerIndex];
                    hexMapForDataSet[index].setEdges(xCoors, yCoors);
                    hexMapForDataSet[lastPoint.dataIndex].setMidEdges(xCoors, yCoors);
                } else {
                    // Initial segment only needs to draw a vertical line
                    painter.drawLine(xCoor, y, xCoor, t, dataSet.symbolColor);
                }

                // Save the position of the current data point
                currentPoly.addElement(new Point(xCoor, t, index));
                    
                // Next segment start position is the current segement end position
                normBaseY = y;
            }

            if (currentPoly.size() > 0) {
                // draw the last segment as a vertical line
                Point lastPoint = (Point)currentPoly.lastElement();
                if ( (depthX == 0) && (depthY == 0))
                    painter.drawLine(lastPoint.xCoor, normBaseY, lastPoint.xCoor, lastPoint.yCoor
                        , dataSet.symbolColor);
                else
                    painter.drawSurface(lastPoint.xCoor, normBaseY, lastPoint.xCoor, lastPoint.yCoor
                        , dataSet.symbolColor, dataSet.fillColor);
            }

        }

        //
        // Draw the lines for the layer
        //
        for (int layerIndex = 0; layerIndex < dataSets.size(); ++layerIndex) {
            dataSet = getDataSet(layerIndex);
            Vector currentPoly = (Vector)layers.elementAt(layerIndex);

            //
            // Draw the border for the layer
            //
            drawArea.setColorTable(new int []{dataSet.fillColor}, Chart.SameAsMainColor);
            drawPolyline(painter, currentPoly, dataSet.symbolColor, dataSet.lineWidth);

            if (layerIndex > 0)
                //
                // For layers other than the first layer, the previous layer is the bottom line
                // of the area blocks.
                //
                drawLabels(currentPoly, (Vector)layers.elementAt(layerIndex - 1), layerIndex,
                    dataSet.data, baseY, true, depthX, depthY);
            else
                drawLabels(currentPoly, null, layerIndex, dataSet.data, baseY, true,
                    depthX, depthY);
        }

        // Draw the labels for the stacked totals at the top line.
        drawArea.setColorTable(new int []{getDataSet(dataSets.size() - 1).fillColor},
            Chart.SameAsMainColor);
        // Totals are labelled along the topmost layer's polyline, with topY as the data and -1 as
        // the label index. Indexes still holding 1.7E308 get no label.
        drawLabels( (Vector)layers.elementAt(layers.size() - 1), null, -1, topY, baseY, false,
            xOffset, yOffset);

        //
        // Draw the base line
        //
        if (chart.yAxis().isInverted() ^ hasNegative && (minXCoor <= maxXCoor)) {
            // ^ binds tighter than &&, so the base line is drawn when the y axis reversal differs
            // from hasNegative, and only if some x coordinate was seen.
            drawArea.setColorTable(new int []{currentDataSet.fillColor}, Chart.SameAsMainColor);

            if ( (depthX == 0) && (depthY == 0))
                painter.drawLine(minXCoor, baseY, maxXCoor, baseY, currentDataSet.symbolColor);
            else
                painter.drawSurface(minXCoor, baseY, maxXCoor, baseY, currentDataSet.symbolColor, currentDataSet.fillColor);
        }
    }
}
