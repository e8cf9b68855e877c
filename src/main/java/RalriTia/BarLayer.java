package RalriTia;

import java.util.Collections;
import java.util.Vector;

/**
 * A layer that draws bar charts. The bars can be drawn vertically or horizontally.
 */
public class BarLayer extends Layer
{
    //
    // Bar gap and width
    //
    private double barGap = 0.25;
    private double barSpacing = 0.2;
    private int fixedBarWidth = 0;
    private int fixedBarSpacing = 0;

    //
    // Label settings
    //
    private int minLabelSize = -1;

    //
    // Bar area array
    //
    private SquareAreaMap[][] barAreas = null;

    /**
     * <p>Sets the gap between the bars at adjacent x positions and the gap between the bars
     * within a group.</p>
     *
     * <p>The default gaps are 0.25 and 0.2.</p>
     *
     * @param inGroupGap The gap between the bars at adjacent x positions, as a fraction of the
     * space available for each x position.
     * @param betweenGroupGap The gap between two bars within the same group, as a ratio of the
     * bar width.
     */
    public void setBarGap(double inGroupGap, double betweenGroupGap)
    {
        barGap = inGroupGap;
        barSpacing = betweenGroupGap;
    }

    /**
     * <p>Sets the gap between the bars at adjacent x positions, using 0.2 as the gap between
     * the bars within a group.</p>
     *
     * @param inGroupGap The gap between the bars at adjacent x positions, as a fraction of the
     * space available for each x position.
     */
    public void setBarGap(double inGroupGap)
    {
        // Every gap setter resets the in-group gap, so calling this after setBarWidth(width,
        // spacing) restores the computed in-group width.
        setBarGap(inGroupGap, 0.2);
    }

    /**
     * <p>Sets fixed widths in pixels instead of computing them from the bar gaps.</p>
     *
     * <p>The default width is 0.</p>
     *
     * @param width The width in pixels of the bars at each x position.
     * @param spacing The width in pixels of each bar within a group. It is used if positive.
     */
    public void setBarWidth(int width, int spacing)
    {
        fixedBarWidth = width;
        // Setting barGap to 1.7E308 turns off the computed width in draw(), so fixedBarWidth is
        // used as given; the same value marks missing data elsewhere in this class.
        barGap = Chart.NoValue;
        fixedBarSpacing = spacing;
        // Only a positive spacing turns off the computed per-bar width; with spacing <= 0 the
        // width of each bar in a group is still derived from barSpacing.
        if (spacing > 0)
            barSpacing = Chart.NoValue;
    }

    /**
     * <p>Sets the fixed width in pixels of the bars at each x position.</p>
     *
     * <p>The default width is 0.</p>
     *
     * @param width The width in pixels of the bars at each x position.
     */
    public void setBarWidth(int width)
    {
        // Passing -1 keeps the computed in-group width, because setBarWidth only turns it off when
        // the spacing is positive.
        setBarWidth(width, -1);
    }

    /**
     * <p>Sets the minimum size in pixels of a bar segment for its label to be shown. If the
     * segment is smaller, the label is not shown.</p>
     *
     * <p>By default all labels are shown.</p>
     *
     * @param size The minimum size of the bar segment in order to display the label.
     */
    public void setMinLabelSize(int size)
    {
        minLabelSize = size;
    }

    void draw()
    {
        if (dataCount <= 0)
            return;

        //
        // Allocate array for storing bounding areas for each bar
        //
        barAreas = new SquareAreaMap[dataSets.size()][];
        for (int i = 0; i < dataSets.size(); ++i)
        {
            DataSet d = getDataSet(i);
            barAreas[i] = new SquareAreaMap[(d.data == null) ? 0 : d.data.length];
            for (int j = 0; j < barAreas[i].length; ++j)
                barAreas[i][j] = new SquareAreaMap();
        }

        //
        // Determine bar width according to bar gap
        //
        int barWidth = fixedBarWidth;
        // Extend bars to the mid-points between neighbouring bars (if applicable)
        boolean expandToFit = false;
        if (Chart.NoValue != barGap)
        {
            // The width available for all x positions
            int maxWidth = Math.abs(getXCoor(getMaxValue() + 0.5) - getXCoor(getMinValue() - 0.5));

            // Set barWidth to the computed value, subject to a minimum width of 1
            barWidth = Math.max(1, (int)(maxWidth * (1 - barGap) / dataCount));

            // A negative gap that leaves no gap at all: expand the bars to fill the space.
            if ((barGap < 0) && (barWidth == (int)(maxWidth / dataCount)))
            {
                expandToFit = true;
                // maxWidth / dataCount is integer division, so Math.round sees a whole number and
                // adds nothing.
                barWidth = Math.max(1, Math.round(maxWidth / dataCount));
            }
        }
        // A fixed width of 0 or less from setBarWidth also ends up at 1 pixel here.
        if (barWidth <= 0)
            barWidth = 1;

        // Determine the width of each bar within a group
        int groupCount = (combineMethod == Chart.Side) ? dataSets.size() : dataGroups
            .size();
        int barSpacing = fixedBarSpacing;
        // Divide the group width evenly among the bars of the group (if applicable)
        boolean fitBarsToGroup = expandToFit;
        if (this.barSpacing != Chart.NoValue)
        {
            // Example: barWidth 75, groupCount 3, barSpacing 0.2 gives (int)(75 / (3 + 0.4)) = 22
            // pixels per bar.
            barSpacing = Math.max(1, (int)(barWidth / (groupCount + this.barSpacing * (groupCount -
                1))));

            // A negative gap that leaves no gap at all: the bars fill the group width.
            if ((this.barSpacing < 0) && (barSpacing == (int)(barWidth / groupCount)))
                fitBarsToGroup = true;
        }

        // The gap between the bars within a group
        int groupGap = 0;
        // With a single group, groupCount - 1 is 0; the double division then gives infinity or
        // NaN, and the int cast turns it into a large value or 0. The gap is only multiplied by
        // index 0 in that case.
        if (groupCount > 0)
            groupGap = (int)(((double)barWidth - barSpacing * groupCount) / (groupCount - 1));

        //
        // Draw bars for each x position
        //
        for (int i = 0; i < dataCount; ++i)
        {
            // On a reversed x axis the data is walked from the last index, so the bars are still
            // drawn from left to right on screen.
            int xIndex = (chart.xAxis().isInverted()) ? (dataCount - i - 1) : i;

            // The double-X-coor of the bar
            double xCoor = getXValue(xIndex);
            // 1.7E308 marks a missing x value; the position is skipped and its bar areas stay
            // empty.
            if (xCoor == Chart.NoValue)
                continue;

            // The integer-X-coor of the bar - for drawing in pixels
            int barAnchorX = getXCoor(xCoor);
            // The slot is centred on the x pixel. For width 75 at x 200, it runs from 163 to 237.
            int startX = barAnchorX - barWidth / 2;
            int endX = startX + barWidth - 1;

            // Extend the bars to the mid-points between this bar and its neighbours
            if (expandToFit)
            {
                if (swapAxes)
                {
                    // Swap the ends for horizontal bars
                    int tmpVal = startX;
                    // For horizontal bars the first neighbour edge is the far end, so the ends are
                    // swapped before the extension and swapped back after it.
                    startX = endX;
                    endX = tmpVal;
                }

                // Extend to the mid-point between this bar and the neighbour on one side
                int nextIndex = (chart.xAxis().isInverted()) ? xIndex + 1 : xIndex - 1;
                if (MathUtil.isBetweenInt(0, nextIndex, dataCount - 1))
                {
                    double nextXCoor = getXValue(nextIndex);
                    if (nextXCoor != Chart.NoValue)
                        startX = (barAnchorX + getXCoor(nextXCoor)) / 2;
                }
                else
                {
                    // No neighbour - extend to the plot area edge if it is close.
                    if (swapAxes)
                    {
                        // Edge snapping happens only when the gap to the plot edge is less than a
                        // fifth of a bar width.
                        if (offsetX + this.width - startX < barWidth / 5)
                            startX = offsetX + this.width;
                    }
                    else
                    {
                        if (startX - offsetX < barWidth / 5)
                            startX = offsetX;
                    }
                }

                // The same for the other side.
                nextIndex = xIndex * 2 - nextIndex;
                if (MathUtil.isBetweenInt(0, nextIndex, dataCount - 1))
                {
                    double nextXCoor = getXValue(nextIndex);
                    if (nextXCoor != Chart.NoValue)
                        endX = (barAnchorX + getXCoor(nextXCoor)) / 2;
                }
                else
                {
                    // No neighbour - extend to the plot area edge if it is close.
                    if (swapAxes)
                    {
                        if (endX - offsetX < barWidth / 5)
                            endX = offsetX;
                    }
                    else
                    {
                        if (offsetX + this.width - endX < barWidth / 5)
                            endX = offsetX + this.width;
                    }
                }

                // Make sure startX is the smaller end
                if (endX < startX)
                {
                    int tmpVal = startX;
                    startX = endX;
                    endX = tmpVal;
                }
            }
            // The width includes both ends, so startX 163 and endX 237 give 75.
            int groupWidth = endX - startX + 1;

            // Draw the bars
            if (combineMethod == Chart.Side)
            {
                // Each data set draws its own bar
                for (int j = 0; j < dataSets.size(); ++j)
                {
                    // Next dataSet - reversed for horizontal bars
                    int dataSetIndex = (swapAxes) ? (dataSets.size() - j - 1) : j;

                    // The bar boundaries
                    int barStartX = startX + dataSetIndex * (barSpacing + groupGap);
                    int barWidth2 = barSpacing;

                    // Divide the group width evenly among the bars
                    if (fitBarsToGroup)
                    {
                        // Integer splitting spreads the rounding over the bars. Example:
                        // groupWidth 75 with 3 sets gives starts at 0, 25 and 50 past startX.
                        barStartX = startX + groupWidth * dataSetIndex / dataSets.size();
                        if (dataSetIndex + 1 < dataSets.size())
                        {
                            barWidth2 = startX + groupWidth * (dataSetIndex + 1) / dataSets
                                .size() - barStartX;
                        }
                        else
                        {
                            // The last bar takes whatever is left, so the group is filled with no
                            // pixel lost to rounding.
                            barWidth2 = startX + groupWidth - barStartX;
                        }
                    }

                    // Draw a chart for the data set
                    drawSeries(dataSetIndex, dataSetIndex + 1, xIndex, barStartX, barWidth2);
                }
            }
            else
            {
                // Each data group draws one bar. Find the data sets in the group.
                for (int j = 0; j < dataGroups.size(); ++j)
                {
                    // Next data group - reversed for horizontal bars
                    int dataGroup = (swapAxes) ? (dataGroups.size() - j - 1) : j;

                    // Find the start and finish of the data sets in the group
                    int groupStart = 0;
                    // This assumes the data sets of one group are contiguous and ordered by id; a
                    // group whose sets are split up only draws its first run.
                    while ((groupStart < dataSets.size()) && (getDataSet(groupStart).id !=
                        dataGroup))
                    {
                        ++groupStart;
                    }
                    int groupFinish = groupStart;
                    while ((groupFinish < dataSets.size()) && (getDataSet(groupFinish).id ==
                        dataGroup))
                    {
                        ++groupFinish;
                    }

                    // An empty group leaves its slot blank.
                    if (groupStart < groupFinish)
                    {
                        // The bar boundaries for the group
                        int barStartX = startX + dataGroup * (barSpacing + groupGap);
                        int barWidth2 = barSpacing;

                        // Divide the group width evenly among the bars
                        if (fitBarsToGroup)
                        {
                            barStartX = startX + groupWidth * dataGroup / dataGroups.size();
                            if (dataGroup + 1 < dataGroups.size())
                            {
                                barWidth2 = startX + groupWidth * (dataGroup + 1) / dataGroups
                                    .size() - barStartX;
                            }
                            else
                            {
                                barWidth2 = startX + groupWidth - barStartX;
                            }
                        }

                        // Depending on the combine method, draw the bars for the group.
                        switch (combineMethod)
                        {
                            case 1:
                                // Stacks the bars in the group from bottom up
                                drawSeries(groupStart, groupFinish, xIndex, barStartX, barWidth2);
                                break;

                            case 4:
                                // Stacks the bars in the group from bottom up to 100%
                                drawPercentBars(groupStart, groupFinish, xIndex, barStartX,
                                    barWidth2);
                                break;

                            // Any combine method other than 1 and 4 (3 is handled above) draws
                            // overlapping bars.
                            default:
                                // Draws the bars in the group overlapping from the same base
                                drawHighLowBars(groupStart, groupFinish, xIndex, barStartX,
                                    barWidth2);
                                break;
                        }
                    }
                }
            }
        }
    }

    //
    // Get the bar area for the bar representing data set "i" at data point "dataItem"
    //
    int[] getShapeCoords(int i, int dataItem)
    {
        // A negative i asks for the box around every bar at dataItem; merging starts from an empty
        // area, and a missing position stays all zero.
        if (i < 0)
        {
            // A negative "i" returns the bounding box of all the bars at "dataItem".
            SquareAreaMap result = new SquareAreaMap();
            // Before draw() has run, barAreas is null and this returns an all-zero box rather than
            // failing.
            for (int j = 0; j < (barAreas == null ? 0 : barAreas.length); ++j)
            {
                if ((barAreas[j] != null) && (dataItem < barAreas[j].length))
                    result.mergeWith(barAreas[j][dataItem]);
            }
            return result.toArray();
        }
        else
        {
            // An out-of-range data set or item returns null, while a skipped bar returns an
            // all-zero box.
            if (i < (barAreas == null ? 0 : barAreas.length))
            {
                if ((barAreas[i] != null) && (dataItem < barAreas[i].length))
                    return barAreas[i][dataItem].toArray();
            }
            return null;
        }
    }

    //
    // Create a new VBar or HBar object depending on layer is vertical or horizontal
    //
    private Bar createBar(int barLeft, int barRight)
    {
        //
        // If the bar is outside the plot area, it is not drawn.
        //
        if (((barLeft < offsetX) && (barRight < offsetX)) || ((barLeft > offsetX + width) &&
            (barRight > offsetX + width)))
            return null;

        //
        // Clip the bar coordinates to the plot area to avoid drawing outside the plot area.
        //
        barLeft = MathUtil.clampInt(offsetX, barLeft, offsetX + width);
        barRight = MathUtil.clampInt(offsetX, barRight, offsetX + width);

        // The base of the bar is to the baseline.
        double barBase = getLimit();
        // createBar swaps the two spacing arguments between the HBar and VBar constructors, so
        // each gets its shadow depth along its own axis.
        boolean reverse = isReversedAxis();

        // Check if the layer is vertical or horizontal
        if (swapAxes)
            return new HBar(drawArea, barLeft, barRight, barBase, reverse, depthY, depthX,
                borderDepth);
        else
            return new VBar(drawArea, barLeft, barRight, barBase, reverse, depthX, depthY,
                borderDepth);
    }

    //
    // Draws the label of a data set at the given position.
    //
    private void drawBarLabel(int dataSetIndex, int xIndex, double val, TextPos pos)
    {
        TextBox label = getVisibleLabel(dataSetIndex, xIndex);
        // A null label is passed on here; drawLabel has to handle it.
        drawLabel(dataSetIndex, xIndex, val, label, pos.x, pos.y, pos.align);
    }

    //
    // This method is used by drawSeries, drawPercentBars and drawHighLowBars to draw a single
    // Bar.
    //
    private Bar layoutBarPositions(int dataSetIndex, int xIndex, int barLeft, int barWidth, Vector
        positions)
    {
        //
        // Create the bar object to draw the bar.
        //
        Bar bar = createBar(barLeft, barLeft + barWidth - 1);
        if (bar == null)
            return null;

        for (int i = 0; i < positions.size(); ++i)
        {
            //
            // Process the next color for the stacked bar group.
            //
            BarPosition p = (BarPosition)positions.elementAt(i);
            DataSet dataSet = getDataSet(p.index);
            // The fill color is loaded into the palette slot -65529 before each draw call that
            // uses it.
            drawArea.setColorTable(new int[]{ dataSet.fillColor }, Chart.SameAsMainColor);

            //
            // Draw the bar segment.
            //
            barAreas[p.index][xIndex] = bar.extendTo(p.pixelPos, dataSet.fillColor, dataSet.symbolColor,
                    dataSet.lineColor, dataSet.labelColor);
        }

        DataSet dataSet = getDataSet(dataSetIndex);
        drawArea.setColorTable(new int[]{ dataSet.fillColor }, Chart.SameAsMainColor);
        // The outline and the 3D top are drawn only after all segments, so they lie over the
        // segment fills.
        bar.finish(dataSet.symbolColor, dataSet.labelColor);

        //
        // Draw labels inside the bar segments.
        //
        double limit = getLimit();
        isReversedAxis();
        // Segment labels are measured starting from the baseline pixel, so the first segment runs
        // from the base to its own end.
        int endPos = (int)Math.round(limit);
        for (int i = 0; i < positions.size(); ++i)
        {
            //
            // The segment goes from the end of the previous segment to this position
            //
            int startPos = endPos;
            BarPosition p = (BarPosition)positions.elementAt(i);
            endPos = (int)p.pixelPos;

            DataSet dataSet2 = getDataSet(p.index);
            drawArea.setColorTable(new int[]{ dataSet2.fillColor }, Chart.SameAsMainColor);
            TextBox label = getVisibleLabel(p.index, xIndex);
            if (label == null)
                continue;

            //
            // Draw the label only if the segment is at least minLabelSize long. If a minimum
            // size is set, no size limit is passed on to the label.
            //
            int topGap = Math.abs((int)p.pixelPos - startPos);
            int bottomGap = -1;

            // minLabelSize defaults to -1, so every segment passes this test by default.
            if (topGap >= minLabelSize)
            {
                // With a minimum size set, the segment length is not passed to the label, which
                // then has no size limit.
                if (minLabelSize >= 0)
                    topGap = -1;
                // The length limit goes in the other slot for horizontal bars, where a segment
                // spans x rather than y.
                if (swapAxes)
                {
                    int tmp = topGap;
                    topGap = bottomGap;
                    bottomGap = tmp;
                }

                //
                // Draw label at the center of the bar
                //
                if (label.alignment == 5)
                {
                    // Find the midpoint of the segment.
                    int labelX = barLeft + barWidth / 2;
                    int labelY = ((int)p.pixelPos + startPos) / 2;

                    //
                    // Swap the coordinates for horizontal bars
                    //
                    if (swapAxes)
                    {
                        int tmp = labelX;
                        labelX = labelY;
                        labelY = tmp;
                    }

                    //
                    // Draw the label at the midpoint
                    //
                    drawLabel(p.index, xIndex, p.value, label, labelX, labelY, 5, topGap,
                        bottomGap);
                }
                else
                {
                    // Otherwise, the label is placed at the end of the segment.
                    TextPos labelPos = bar.valuePosition(p.pixelPos);

                    //
                    // Draw the label at the specified position
                    //
                    drawLabel(p.index, xIndex, p.value, label, labelPos.x, labelPos.y, labelPos.align,
                        topGap, bottomGap);
                }
            }
        }

        return bar;
    }

    private void drawSeries(int startDataSet, int endDataSet, int xIndex, int barLeft, int barWidth)
    {
        //
        // Positive values are stacked upwards and negative values downwards from the base.
        //
        Vector positions = new Vector();
        // All data sets in the stack are converted with the first set's y axis.
        DataSet dataSet = getDataSet(startDataSet);

        // The running totals of the positive and negative values.
        double lastPos = 0;
        double lastNeg = 0;

        //
        // Compute the pixel position of the end of each bar segment.
        //
        for (int j = startDataSet; j < endDataSet; ++j)
        {
            //
            // Skip missing values
            //
            double value = getValue(j, xIndex);
            if (value != Chart.NoValue)
            {
                if (value < 0)
                {
                    //
                    // Negative value, so add it to the negative total.
                    //
                    lastNeg += value;
                    double neg = yToPixel(lastNeg, dataSet.primaryYAxis);

                    //
                    // Save the position information.
                    //
                    positions.add(new BarPosition(value, neg, j));
                }
                else
                {
                    //
                    // Positive value, so add it to the positive total.
                    //
                    lastPos += value;
                    double pos = yToPixel(lastPos, dataSet.primaryYAxis);

                    //
                    // Save the position information.
                    //
                    positions.add(new BarPosition(value, pos, j));
                }
            }
        }

        //
        // Do nothing if there are no values - avoid drawing the borders at the base.
        //
        if (positions.size() <= 0)
            return;

        //
        // Configure the bar layout engine to draw the bar and the labels.
        //
        Bar bar = layoutBarPositions(startDataSet, xIndex, barLeft, barWidth, positions);
        if (bar == null)
            return;
        drawArea.setColorTable(new int[]{ dataSet.fillColor }, Chart.SameAsMainColor);

        //
        // Draw positive total labels if positive number exists or there are no negative numbers.
        //
        if ((lastPos > 0) || (lastNeg == 0))
        {
            // A negative index -id - 2 selects the total label for the group, kept apart from the
            // labels of the data sets.
            drawBarLabel(-getDataSet(startDataSet).id - 2, xIndex, lastPos,
                bar.labelPosition(yToPixel(lastPos, dataSet.primaryYAxis)));
        }

        //
        // Draw negative total labels only if negative numbers exist.
        //
        if (lastNeg < 0)
        {
            drawBarLabel(-getDataSet(startDataSet).id - 2, xIndex, lastNeg,
                bar.labelPosition(yToPixel(lastNeg, dataSet.primaryYAxis)));
        }
    }

    private void drawPercentBars(int startDataSet, int endDataSet, int xIndex, int barLeft,
        int barWidth)
    {
        Vector positions = new Vector();
        DataSet dataSet = getDataSet(startDataSet);

        //
        // If the total is positive, each segment is abs(value) / totalSum of the bar. Otherwise
        // totalSum is made negative and each segment gets an equal share.
        //
        double totalSum = getSum(startDataSet, endDataSet, xIndex);
        if (0.0 >= totalSum)
            totalSum = -countZeros(startDataSet, endDataSet, xIndex);

        double sum = 0.0;
        int negCount = 0;

        for (int j = startDataSet; j < endDataSet; ++j)
        {
            double value = getValue(j, xIndex);
            if (value != Chart.NoValue)
            {
                double posY;
                if (totalSum < 0.0)
                {
                    // Each segment gets an equal share of the bar.
                    ++negCount;
                    // Example: with -totalSum of 4, the segments end at 25, 50, 75 and 100
                    // percent.
                    posY = 100.0 * negCount / -totalSum;
                }
                else if (totalSum == 0.0)
                {
                    // Every segment goes up to 100%.
                    posY = 100.0;
                }
                else
                {
                    // Compute the new y-coordinate
                    sum += Math.abs(value);
                    // Example: values 30 and 70 end at 30% and 100%.
                    posY = sum / totalSum * 100.0;
                }

                //
                // Save the position information.
                //
                positions.add(new BarPosition(value, yToPixel(posY, dataSet.primaryYAxis), j));
            }
        }

        //
        // Draw nothing if there is no data.
        //
        if (positions.size() <= 0)
            return;

        Bar bar = layoutBarPositions(startDataSet, xIndex, barLeft, barWidth, positions);
        if (bar == null)
            return;

        drawArea.setColorTable(new int[]{ dataSet.fillColor }, Chart.SameAsMainColor);

        //
        // Add total label at 100%
        //
        drawBarLabel(-getDataSet(startDataSet).id - 2, xIndex, sum,
            bar.labelPosition(yToPixel(100.0, dataSet.primaryYAxis)));
    }

    //
    // Draws the data sets of a group as overlapping bars from the same base.
    //
    private void drawHighLowBars(int startDataSet, int endDataSet, int xIndex, int barLeft,
        int barWidth)
    {
        Vector positions = new Vector();
        // Both extremes start at 0, so the high label only appears for a value of 0 or more, and
        // the low label only for a negative value.
        double maxValue = 0.0;
        double minValue = 0.0;
        int highIndex = -1;
        int lowIndex = -1;

        //
        // Compute the pixel position of the end of each bar
        //
        for (int j = startDataSet; j < endDataSet; ++j)
        {
            double pixelPos;
            double value = getValue(j, xIndex);
            if (value != Chart.NoValue)
            {
                // With >=, the last of several equal maximums sets the color of the high label.
                if (value >= maxValue)
                {
                    maxValue = value;
                    highIndex = j;
                }

                if (value < minValue)
                {
                    minValue = value;
                    lowIndex = j;
                }

                pixelPos = value;

                //
                // Convert the position to PIXEL coordinates.
                //
                pixelPos = yToPixel(pixelPos, getDataSet(j).primaryYAxis);

                //
                // Save the position information.
                //
                positions.add(new BarPosition(value, pixelPos, j));
            }
        }

        //
        // Do nothing if there are no values - avoid drawing the borders at the base.
        //
        if (positions.size() <= 0)
            return;

        //
        // Sort the positions by absolute value. The sort is stable, so equal values keep their
        // original order.
        //
        Collections.sort(positions);

        //
        // Configure the bar layout engine to draw the bar and the labels.
        //
        Bar bar = layoutBarPositions(startDataSet, xIndex, barLeft, barWidth, positions);
        if (bar == null)
            return;

        if (highIndex >= 0)
        {
            drawArea.setColorTable(new int[]{ getDataSet(highIndex).fillColor }, Chart.SameAsMainColor);
            drawBarLabel(-getDataSet(startDataSet).id - 2, xIndex, maxValue,
                bar.labelPosition(yToPixel(maxValue, getDataSet(highIndex).primaryYAxis)));
        }

        if (lowIndex >= 0)
        {
            drawArea.setColorTable(new int[]{ getDataSet(lowIndex).fillColor }, Chart.SameAsMainColor);
            drawBarLabel(-getDataSet(startDataSet).id - 2, xIndex, minValue,
                bar.labelPosition(yToPixel(minValue, getDataSet(lowIndex).primaryYAxis)));
        }
    }

    //
    // A rectangle in pixel coordinates. All zero means empty.
    //
    private static class SquareAreaMap
    {
        private int left;
        private int top;
        private int right;
        private int bottom;

        SquareAreaMap()
        {
            this(0, 0, 0, 0);
        }

        SquareAreaMap(int left, int top, int right, int bottom)
        {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        boolean isEmpty()
        {
            // An area of all zeros counts as empty, so a real rectangle at the origin with zero
            // size cannot be told apart from empty.
            if (left == 0 && right == 0 && top == 0 && bottom == 0)
                return true;
            return false;
        }

        //
        // Extends this rectangle to the bounding box of both rectangles
        //
        SquareAreaMap mergeWith(SquareAreaMap map)
        {
            // Copying first means merging into an empty area gives the other area; the
            // normalization below then sorts the ends.
            if (isEmpty())
            {
                left = map.left;
                top = map.top;
                right = map.right;
                bottom = map.bottom;
            }
            if (!map.isEmpty())
            {
                // Both areas may have their ends in either order, so min and max are taken over
                // all four values.
                int minX = Math.min(Math.min(left, right), Math.min(map.left, map.right));
                right = Math.max(Math.max(left, right), Math.max(map.left, map.right));
                left = minX;
                int minY = Math.min(Math.min(top, bottom), Math.min(map.top, map.bottom));
                bottom = Math.max(Math.max(top, bottom), Math.max(map.top, map.bottom));
                top = minY;
            }
            return this;
        }

        int[] toArray()
        {
            // Negative coordinates from the -1 or -shadowX - 1 clamps are raised to 0 for the
            // image map.
            return new int[]{ Math.max(0, left), Math.max(0, top), Math.max(0, right),
                Math.max(0, bottom) };
        }
    }

    //
    // A label position and its alignment
    //
    private static class TextPos
    {
        int x;
        int y;
        int align;

        TextPos(int x, int y, int align)
        {
            this.x = x;
            this.y = y;
            this.align = align;
        }
    }

    //
    // An internal class used for recording the value, pixel position and data set index of each
    // segment in a bar.
    //
    private static class BarPosition implements Comparable
    {
        double value;
        double pixelPos;
        int index;

        BarPosition(double value, double pixelPos, int index)
        {
            this.value = value;
            this.pixelPos = pixelPos;
            this.index = index;
        }

        //
        // Compare the BarPosition - will sort by the absolute value in ascending order
        //
        public int compareTo(Object right)
        {
            double val1 = Math.abs(value);
            double val2 = Math.abs(((BarPosition)right).value);
            // Values are compared by magnitude only, so -5 and 5 count as equal.
            return (val1 < val2) ? -1 : ((val1 > val2) ? 1 : 0);
        }
    }

    //
    // An abstract base class for bars. It serves to normalize the difference between a vertical
    // and horizontal bar.
    //
    private static abstract class Bar
    {
        // Extends the bar to the given pixel position by drawing a segment. Returns the rectangle
        // of the drawn segment.
        //
        // drawColor is the fill color of the segment
        // edgeColor is the color of the border line at the start of the segment
        // sideSurfaceColor is the color of the side surface
        // diagonalColor is the color of the diagonal edge line
        abstract SquareAreaMap extendTo(double limit, int drawColor, int edgeColor, int sideSurfaceColor,
            int diagonalColor);

        // Need to call this after drawing the last segment.
        abstract SquareAreaMap finish(int edgeColor, int diagonalColor);

        // Returns the position for putting the total (of the whole bar) label.
        abstract TextPos labelPosition(double value);

        // Returns the position for putting a value label for one of the segments in the bar.
        abstract TextPos valuePosition(double value);
    }

    //
    // A specialization of Bar for vertical bars
    //
    private static class VBar extends Bar
    {
        private DrawArea canvas;
        private int left, right;
        private double baseValue;
        private boolean reverse;
        private double lowValue;
        private double highValue;
        private int shadowX;
        private int shadowY;
        private int borderDepth;
        private int sideColor;
        //
        // Creates a VBar object
        //
        VBar(DrawArea d, int l, int r, double base, boolean rev, int sx, int sy, int ec)
        {
            canvas = d;
            left = l;
            right = r;
            baseValue = base;
            reverse = rev;
            // Both ends of the drawn extent start at the base pixel and grow outward from it.
            highValue = lowValue = base;
            shadowX = sx;
            shadowY = sy;
            borderDepth = ec;
            sideColor = -1;
        }

        SquareAreaMap extendTo(double limit, int drawColor, int edgeColor, int sideSurfaceColor,
            int diagonalColor)
        {
            // Pixel y grows downward, so a limit at or below lowValue extends upward from the top
            // end; any other limit extends from the bottom end.
            double prevLimit = (limit <= lowValue) ? lowValue : highValue;
            int dest = toY(limit);
            int start = toY(prevLimit);

            if (dest != start)
            {
                drawBarBody(start, dest, drawColor, edgeColor, sideSurfaceColor, diagonalColor);
            }

            // The 3D top face takes the color of the segment that currently sets the top end.
            if ((sideColor == -1) || (limit < lowValue) || ((limit == lowValue) && !reverse))
                sideColor = drawColor;
            if (limit <= lowValue)
            {
                lowValue = limit;
            }
            else
            {
                highValue = limit;
            }

            return new SquareAreaMap(left, start, right, dest);
        }

        SquareAreaMap finish(int edgeColor, int diagonalColor)
        {
            // Draw border
            int topY = toY(lowValue);
            int dest = toY(highValue);

            // The outline is skipped for a bar of zero length.
            if (topY != dest)
                canvas.rect(left, topY, right, dest, edgeColor, Chart.Transparent);

            // Draw edge surface if shadow is non-zero
            if ((shadowX != 0) && (shadowY != 0))
            {
                canvas.surface(left, topY, right, topY, shadowX, shadowY, edgeColor, sideColor);

                // Draw right vertical edge if the bar is not zero length
                if (topY != dest)
                    canvas.surface(right, topY, right, dest, shadowX, shadowY, diagonalColor, Chart.Transparent);
            }

            return new SquareAreaMap(left, topY, right, dest);
        }

        TextPos labelPosition(double value)
        {
            if (isAboveBase(value))
            {
                // Label at the high end of the bar
                return new TextPos((left + right) / 2, (int)Math.round(highValue),
                    8);
            }
            else
            {
                // Label at the low end of the bar
                return new TextPos((left + right) / 2 + shadowX, (int)Math.round(lowValue -
                    shadowY), 2);
            }
        }

        TextPos valuePosition(double value)
        {
            return new TextPos((left + right) / 2, (int)Math.round(value), (isAboveBase(value)) ?
                2 : 8);
        }

        // Draw a vertical bar body
        private void drawBarBody(int start, int dest, int drawColor, int edgeColor, int sideSurfaceColor, int
            diagonalColor)
        {
            // shadowX and shadowY are the horizontal and vertical depth of the bar
            if ((shadowX != 0) && (shadowY != 0))
            {
                // Draw the side surface
                canvas.surface(right, dest, right, start, shadowX, shadowY, sideSurfaceColor, sideSurfaceColor);

                // Draw the diagonal edge
                canvas.line(right, start, right + shadowX, start - shadowY, diagonalColor);
            }

            // Draw the bar body with its edge color
            canvas.rect(left, dest, right, start, drawColor, drawColor, borderDepth);

            // Draw the border line at the start of the segment
            canvas.hline(left, right, start, edgeColor);
        }

        // Determines if value is on the top of the baseline
        private boolean isAboveBase(double value)
        {
            if (value > baseValue)
                return true;
            else if (value < baseValue)
                return false;
            else
                return reverse;
        }

        // Convert double value to Y pixel coord
        private int toY(double v)
        {
            // The y is clamped to just beyond the canvas and its depth, so a value off the screen
            // still draws to the edge without int overflow.
            return MathUtil.clampInt(-1, (int)Math.round(v), canvas.getHeight() + shadowY + 1);
        }
    }

    //
    // A specialization of Bar for horizontal bars
    //
    private static class HBar extends Bar
    {
        private DrawArea canvas;
        private int top, bottom;
        private double baseValue;
        private boolean reverse;
        private double highValue;
        private double lowValue;
        private int shadowX;
        private int shadowY;
        private int borderDepth;
        private int sideColor;

        //
        // Creates an HBar object
        //
        HBar(DrawArea d, int t, int b, double base, boolean rev, int sx, int sy, int ec)
        {
            canvas = d;
            top = t;
            bottom = b;
            baseValue = base;
            reverse = rev;
            highValue = lowValue = base;
            shadowX = sx;
            shadowY = sy;
            borderDepth = ec;
            sideColor = -1;
        }

        SquareAreaMap extendTo(double limit, int drawColor, int edgeColor, int sideSurfaceColor,
            int diagonalColor)
        {
            // Pixel x grows to the right, so a limit at or past highValue extends from the right
            // end.
            double prevLimit = (limit >= highValue) ? highValue : lowValue;
            int start = toX(limit);
            int dest = toX(prevLimit);

            if (start != dest)
                drawBarBody(dest, start, drawColor, edgeColor, sideSurfaceColor, diagonalColor);

            // The end face takes the color of the segment that currently sets the right end.
            if ((sideColor == -1) || (limit > highValue) || ((limit == highValue) && reverse))
                sideColor = drawColor;
            if (limit >= highValue)
            {
                highValue = limit;
            }
            else
            {
                lowValue = limit;
            }

            return new SquareAreaMap(start, top, dest, bottom);
        }

        SquareAreaMap finish(int edgeColor, int diagonalColor)
        {
            // Draw border
            int dest = toX(highValue);
            int start = toX(lowValue);

            if (start != dest)
                canvas.rect(start, top, dest, bottom, edgeColor, Chart.Transparent);

            // Draw edge surface if shadow is non-zero
            if ((shadowX != 0) && (shadowY != 0))
            {
                // The end surface
                canvas.surface(dest, top, dest, bottom, shadowX, shadowY, edgeColor, sideColor);

                // The top edge
                if (lowValue != highValue)
                    canvas.surface(start, top, dest, top, shadowX, shadowY, edgeColor, Chart.Transparent);
            }

            return new SquareAreaMap(start, top, dest, bottom);
        }

        TextPos labelPosition(double value)
        {
            if (isAboveBase(value))
            {
                // Label at the high end of the bar
                return new TextPos((int)Math.round(highValue + shadowX), (top + bottom) / 2 -
                    shadowY, 4);
            }
            else
            {
                // Label at the low end of the bar
                return new TextPos((int)Math.round(lowValue), (top + bottom) / 2,
                    6);
            }
        }

        TextPos valuePosition(double value)
        {
            return new TextPos((int)Math.round(value), (top + bottom) / 2, (isAboveBase(value)) ?
                6 : 4);
        }

        // Draw a horizontal bar body
        private void drawBarBody(int start, int dest, int drawColor, int edgeColor, int sideSurfaceColor, int
            diagonalColor)
        {
            if ((shadowX != 0) && (shadowY != 0))
            {
                // Draw the top surface
                canvas.surface(start, top, dest, top, shadowX, shadowY, sideSurfaceColor, sideSurfaceColor);

                // Draw the diagonal edge
                canvas.line(start, top, start + shadowX, top - shadowY, diagonalColor);
            }

            // Draw the bar body with its edge color
            canvas.rect(start, top, dest, bottom, drawColor, drawColor, borderDepth);

            // Draw the border line at the start of the segment
            canvas.vline(top, bottom, start, edgeColor);
        }

        // Determines if value is on the top of the baseline
        private boolean isAboveBase(double value)
        {
            if (value > baseValue)
                return true;
            else if (value < baseValue)
                return false;
            else
                return reverse;
        }

        // Convert double value to X pixel coord
        private int toX(double v)
        {
            // The clamp leaves room for the shadow on the left, as toY does for the vertical bar.
            return MathUtil.clampInt(-shadowX - 1, (int)Math.round(v), canvas.getWidth() + 1);
        }
    }
}
