package RalriTia;

import java.util.Vector;

/**
 * Represents a polar Chart. To create a polar Chart, you can use the
 * PolarChart constructor, and then use the various PolarChart methods to
 * customize the polar Chart.
 */
public class PolarChart extends BaseChart
{
    private int centerX = 150;
    private int centerY = 100;
    private int radius = 70;
    private int outlineColor = Chart.Transparent;
    private int outlineWidth;
    private int backColor = Chart.Transparent;
    private int spokeColor = Integer.MIN_VALUE;
    private int spokeWidth = 1;
    private int ringColor = Integer.MIN_VALUE;
    private int ringWidth = 1;
    private boolean polygonGrid = true;
    private boolean gridOnTop = true;
    private AngularAxis angularAxis = null;
    private RadialAxis radialAxis = null;
    private Vector layers = new Vector();
    private ExtraFieldStore extraFields = new ExtraFieldStore();


    /**
     * Create a PolarChart object of the given size, with the specified
     * background color and edge color, and whether 3D border effect is to be
     * used.
     *
     * @param width - The width of the polar Chart in pixels
     * @param height - The height of the polar Chart in pixels
     * @param bgColor - The background color of the polar Chart
     * @param edgeColor - The border color of the polar Chart
     * @param raisedEffect - The 3D border effect.
     */
    public PolarChart(int width, int height, int bgColor, int edgeColor, int raisedEffect)
    {
        //
        // Attach the polar axis to this polar Chart
        //
        angularAxis = new AngularAxis(compositor, numberFormatter);
        radialAxis = new RadialAxis(compositor, numberFormatter);

        //
        // Initalize to default labels
        //
        radialAxis.setLabelGap(0);
        radialAxis.setLabelStyle().setAlignment(Chart.Center);
        radialAxis.setLabelStyle().setBackground(Chart.BackgroundColor, Chart.LineColor);

        //
        // Initalize to auto scale
        //
        radialAxis.setAutoScale(0.0, 0.0, 1.0);

        //
        // Initialize the polar Chart customization parameters.
        //
        setSize(width, height);
        // The size is set before the background is applied.
        setBackground(bgColor, edgeColor, raisedEffect);
    }

    public PolarChart(int width, int height, int bgColor, int edgeColor)
    {
        // The raised effect defaults to 0 when it is not given.
        this(width, height, bgColor, edgeColor, 0);
    }

    public PolarChart(int width, int height, int bgColor)
    {
        this(width, height, bgColor, Chart.Transparent, 0);
    }

    public PolarChart(int width, int height)
    {
        this(width, height, Chart.BackgroundColor, Chart.Transparent, 0);
    }


    /**
     * Set the plot area parameters.
     *
     * @param centerX - x coordinate of the center of the polar Chart.
     * @param centerY - y coordinate of the center of the polar Chart.
     * @param radius - the radius of the polar Chart.
     * @param backColor - The background color of the plot area.
     * @param outlineColor - The border color of the plot area.
     * @param outlineWidth - The border width of the plot area.
     */
    public void setPlotArea(int centerX, int centerY, int radius, int backColor,
        int outlineColor, int outlineWidth)
    {
        this.centerX = centerX;
        this.centerY = centerY;
        // Radius is clamped to at least 1 pixel, so 0 or -5 both become 1. Later code can then
        // rely on a positive radius.
        this.radius = Math.max(1, radius);
        this.backColor = backColor;
        this.outlineColor = outlineColor;
        this.outlineWidth = outlineWidth;
    }

    public void setPlotArea(int centerX, int centerY, int radius, int backColor,
        int outlineColor)
    {
        // The outline width defaults to 1. The outline is still drawn only if its color is not
        // Chart.Transparent.
        setPlotArea(centerX, centerY, radius, backColor, outlineColor, 1);
    }

    public void setPlotArea(int centerX, int centerY, int radius, int backColor)
    {
        setPlotArea(centerX, centerY, radius, backColor, Chart.Transparent, 1);
    }

    public void setPlotArea(int centerX, int centerY, int radius)
    {
        setPlotArea(centerX, centerY, radius, Chart.Transparent, Chart.Transparent, 1);
    }


    /**
     * Specifiy how to draw the interior grid of the polar Chart, that is the
     * spokes (axial lines joining plot area center to the edge) and rings
     * (lines joining the same radial distance of the plot area).
     *
     * @param spokeColor - color of the spokes. Can use Chart.Transparent to
     * disable drawing the spokes.
     * @param spokeWidth - the width of the spokes. Set to 0 to disable drawing
     * the spokes.
     * @param ringColor - color of the rings. Can use Chart.Transparent to disable
     * drawing the rings.
     * @param ringWidth - the width of the rings. Set to 0 to disable drawing the
     * rings.
     */
    public void setGridColor(int spokeColor, int spokeWidth, int ringColor, int ringWidth)
    {
        this.spokeColor = spokeColor;
        this.spokeWidth = spokeWidth;
        this.ringColor = ringColor;
        this.ringWidth = ringWidth;
    }

    public void setGridColor(int spokeColor, int spokeWidth, int ringColor)
    {
        setGridColor(spokeColor, spokeWidth, ringColor, 1);
    }

    public void setGridColor(int spokeColor, int spokeWidth)
    {
        setGridColor(spokeColor, spokeWidth, Integer.MIN_VALUE, 1);
    }

    public void setGridColor(int spokeColor)
    {
        setGridColor(spokeColor, 1, Integer.MIN_VALUE, 1);
    }

    public void setGridColor()
    {
        setGridColor(Integer.MIN_VALUE, 1, Integer.MIN_VALUE, 1);
    }


    /**
     * Controls the style of the grid. By default it is polygonGrid = true and
     * gridOnTop = true.
     *
     * @param polygonGrid - whether the grid consists of polygonal shape or
     * circular rings. False = circular rings. True = polygonal shapes.
     * @param gridOnTop - whether the grid is on top or below the layers. False =
     * below layers. True = on top of layers.
     */
    public void setGridStyle(boolean polygonGrid, boolean gridOnTop)
    {
        this.polygonGrid = polygonGrid;
        this.gridOnTop = gridOnTop;
    }

    public void setGridStyle(boolean polygonGrid)
    {
        // gridOnTop defaults to true, the same as the field's initial value.
        setGridStyle(polygonGrid, true);
    }


    /**
     * Sets the starting angle of the polar axis.
     *
     * @param angle - the starting angle of the polar axis.
     * @param clockwise - set to true for the polar axis to increase in the
     * clockwise direction. Set to false for the polar axis to increase in the
     * counter clockwise direction.
     */
    public void setStartAngle(double angle, boolean clockwise)
    {
        // The radial axis is given the same start angle so it lies along the zero direction of the
        // angular axis.
        radialAxis.setAngle(angle);
        angularAxis.setAngle(angle);
        // The angular axis is reversed when counter-clockwise is requested, so clockwise=true
        // leaves it unreversed.
        angularAxis.setReverse(!clockwise);
    }

    public void setStartAngle(double angle)
    {
        // The axis increases clockwise by default.
        setStartAngle(angle, true);
    }


    /**
     * Get the angular axis of this polar Chart.
     *
     * @return the angular axis of this Chart
     */
    public AngularAxis angularAxis()
    {
        return angularAxis;
    }


    /**
     * Get the radial axis of this polar Chart.
     *
     * @return the radial axis of this polar Chart.
     */
    public RadialAxis radialAxis()
    {
        return radialAxis;
    }


    /**
     * This method is a helper method to compute the x-coordinate of a point on
     * the polar Chart.
     *
     * @param radius - a radial value in the polar coordinate system.
     * @param angle - an angular value in the polar coordinate system.
     * @return the x-coordinate of the point on the polar chart. The zero angle
     * points north, so the x offset from the center is given by
     * radius * sin(angle).
     */
    public int getXCoor(double radius, double angle)
    {
        // Zero angle points north, so the horizontal offset uses sin. For example, an exact
        // coordinate of 90 with ratio 70 gives centerX + 70.
        return (int) Math.round(centerX + radialAxis.toRatio(radius) * Math.sin(
            Math.toRadians(angularAxis.getExactCoor(angle))));
    }


    /**
     * This method is a helper method to compute the y-coordinate of a point on
     * the polar Chart.
     *
     * @param radius - a radial value in the polar coordinate system.
     * @param angle - an angular value in the polar coordinate system.
     * @return the y-coordinate of the point on the polar chart. The zero angle
     * points north, so the y offset from the center is given by
     * radius * cos(angle).
     */
    public int getYCoor(double radius, double angle)
    {
        // Screen y grows downward, so the cos term is subtracted. An exact coordinate of 0 with
        // ratio 70 gives centerY - 70, directly above the center.
        return (int) Math.round(centerY - radialAxis.toRatio(radius) * Math.cos(
            Math.toRadians(angularAxis.getExactCoor(angle))));
    }


    //
    // Converts polar coordinates to rounded pixel coordinates.
    //
    int[] getPoint(double radius, double angle)
    {
        double[] exact = getExactPoint(radius, angle);
        // Each coordinate is rounded on its own, so the result matches getXCoor and getYCoor for
        // the same inputs.
        return new int[]{ (int) Math.round(exact[0]), (int) Math.round(exact[1]) };
    }


    //
    // Converts polar coordinates to exact pixel coordinates.
    //
    double[] getExactPoint(double radius, double angle)
    {
        //
        // Map to coordinates
        //
        double angularPos = radialAxis.toRatio(radius);
        // The angle is converted to radians only after angularAxis maps the data value to its
        // exact coordinate, which applies the start angle and direction.
        double radianAngle = Math.toRadians(angularAxis.getExactCoor(angle));

        // This is the same north-zero, sin/cos mapping used by getXCoor and getYCoor, but here the
        // result is left unrounded.
        double x = centerX + angularPos * Math.sin(radianAngle);
        double y = centerY - angularPos * Math.cos(radianAngle);

        return new double[]{ x, y };
    }


    void setLayerExtraField(TemplateParser parser, PolarLayer layer, int i, String
        colorString)
    {
        //
        // Determine the layer index
        //
        int layerIndex = 0;
        // Layers are matched by identity (!=), not equals. If the layer is not in the list,
        // layerIndex ends equal to layers.size().
        while ((layerIndex < layers.size()) && (layers.elementAt(layerIndex) !=
            layer))
            ++layerIndex;

        //
        // Set the parameter
        //
        extraFields.evaluateToken(parser, layerIndex, i, colorString);
    }


    /**
     * Add extra fields to the polar Chart.
     */
    public void addExtraField(String[] extraField)
    {
        extraFields.addField(extraField);
    }


    /**
     * Add a new PolarAreaLayer to the polar Chart.
     *
     * @param data - the radial values of the polar area layer
     * @param topColor - the filled color of the polar area layer. -1 means
     * the Chart's automatic color.
     * @param name - the name of the polar area layer.
     * @return the newly added PolarAreaLayer.
     */
    public PolarAreaLayer addAreaLayer(double[] data, int topColor, String name)
        throws CloneNotSupportedException
    {
        PolarAreaLayer retval = new PolarAreaLayer();
        addLayer(retval, data, topColor, name);
        return retval;
    }

    public PolarAreaLayer addAreaLayer(double[] data, int topColor)
        throws CloneNotSupportedException
    {
        return addAreaLayer(data, topColor, null);
    }

    public PolarAreaLayer addAreaLayer(double[] data) throws CloneNotSupportedException
    {
        // -1 selects the chart's automatic color, and the layer has no name.
        return addAreaLayer(data, -1, null);
    }


    /**
     * Add a new PolarLineLayer to the polar Chart.
     *
     * @param data - the radial values of the polar line layer
     * @param lineColor - the color of the polar line layer. -1 means the
     * Chart's automatic color.
     * @param name - the name of the polar line layer.
     * @return the newly added PolarLineLayer
     */
    public PolarLineLayer addLineLayer(double[] data, int lineColor, String name)
        throws CloneNotSupportedException
    {
        PolarLineLayer retval = new PolarLineLayer();
        addLayer(retval, data, lineColor, name);
        return retval;
    }

    public PolarLineLayer addLineLayer(double[] data, int lineColor)
        throws CloneNotSupportedException
    {
        return addLineLayer(data, lineColor, null);
    }

    public PolarLineLayer addLineLayer(double[] data) throws CloneNotSupportedException
    {
        return addLineLayer(data, -1, null);
    }


    /**
     * Add a new PolarSplineLineLayer to the polar Chart.
     *
     * @param data - the radial values of the polar spline line layer
     * @param lineColor - the color of the polar spline line layer. -1 means
     * the Chart's automatic color.
     * @param name - the name of the polar spline line layer.
     * @return the newly added PolarSplineLineLayer
     */
    public PolarSplineLineLayer addSplineLineLayer(double[] data, int lineColor,
        String name) throws CloneNotSupportedException
    {
        PolarSplineLineLayer retval = new PolarSplineLineLayer();
        addLayer(retval, data, lineColor, name);
        return retval;
    }

    public PolarSplineLineLayer addSplineLineLayer(double[] data, int lineColor)
        throws CloneNotSupportedException
    {
        return addSplineLineLayer(data, lineColor, null);
    }

    public PolarSplineLineLayer addSplineLineLayer(double[] data)
        throws CloneNotSupportedException
    {
        return addSplineLineLayer(data, -1, null);
    }


    /**
     * Add a new PolarSplineAreaLayer to the polar Chart.
     *
     * @param data - the radial values of the polar spline area layer.
     * @param topColor - the filled color of the polar spline area layer. -1
     * means the Chart's automatic color.
     * @param name - the name of the polar spline area layer.
     * @return the newly added PolarSplineAreaLayer
     */
    public PolarSplineAreaLayer addSplineAreaLayer(double[] data, int topColor,
        String name) throws CloneNotSupportedException
    {
        PolarSplineAreaLayer retval = new PolarSplineAreaLayer();
        addLayer(retval, data, topColor, name);
        return retval;
    }

    public PolarSplineAreaLayer addSplineAreaLayer(double[] data, int topColor)
        throws CloneNotSupportedException
    {
        return addSplineAreaLayer(data, topColor, null);
    }

    public PolarSplineAreaLayer addSplineAreaLayer(double[] data)
        throws CloneNotSupportedException
    {
        return addSplineAreaLayer(data, -1, null);
    }


    //
    // Add the layer. Use the Chart's automatic color if the color is -1.
    //
    private void addLayer(PolarLayer polarLayer, double[] d, int color, String
        name) throws CloneNotSupportedException
    {
        // -1 is reserved to request the automatic color, so a caller cannot pass -1 as a literal
        // color.
        if (color == -1)
            color = autoColor();
        polarLayer.setData(d, color, name);
        // The layer is attached before it is stored, so every layer in the list already refers to
        // this chart.
        polarLayer.attach(this, compositor, numberFormatter);
        // A layer's position in this list is the index setLayerExtraField later looks up, so
        // layers keep their insertion order.
        layers.addElement(polarLayer);
    }


    void prepareCharts()
    {
        // Legend entries are added in the same order the layers were added.
        for (int i = 0; i < layers.size(); ++i)
            ((PolarLayer)layers.elementAt(i)).addLegendEntry();
    }


    void layoutCharts()
    {
        //
        // Configure the radial axis for auto-scaling.
        //
        radialAxis.setPos(centerX, centerY, Chart.Center);
        // Position and length are set before updateLayout so the scale is laid out over the
        // current plot radius.
        radialAxis.setLength(radius);

        //
        // Get the range of the data
        //
        double minValue = 1E+304;
        // maxValue starts at 0 rather than at a very small value, so the computed maximum is never
        // below 0.
        double maxValue = 0;
        for (int i = 0; i < layers.size(); ++i)
        {
            PolarLayer layer = (PolarLayer)layers.elementAt(i);
            minValue = Math.min(minValue, layer.getMinAbsValue());
            maxValue = Math.max(maxValue, layer.getMaxAbsValue());
        }

        // The radial scale must be fixed here before computeCoordinates runs below, because layer
        // coordinates are mapped through this scale.
        radialAxis.updateLayout(minValue, maxValue, 0);

        //
        // Compute the data point coordinates
        //
        for (int i = 0; i < layers.size(); ++i)
            ((PolarLayer)layers.elementAt(i)).computeCoordinates();
    }


    void mergeCharts()
    {
        //
        // Draw the background.
        //
        drawBackground();

        //
        // Draw the layers one by one.
        //
        for (int i = 0; i < layers.size(); ++i)
            ((PolarLayer)layers.elementAt(i)).draw();

        //
        // Draw the axis on the top of the data
        //
        drawAxes();
    }


    /**
     * Get the HTML image map entities for the data on the polar Chart.
     *
     * @param urlFormat - the format to be used in the link of the data point
     * image map.
     * @param queryFormat - the query format.
     * @param title - a title string to be attached to the image map.
     * @param xOffset - the horizontal offset of the image map
     * @param yOffset - the vertical offset of the image map
     * @return the HTML image map entities for the data on the Chart, or null if
     * there are no layers.
     */
    public String getHTMLImageMap(String urlFormat, String queryFormat,
        String title, int xOffset, int yOffset)
    {
        //
        // If there are no layers, return immediately
        //
        if (layers.size() == 0)
            return null;

        //
        // If there is only one layer, just call getImageMap there directly
        //
        if (layers.size() == 1)
            return ((PolarLayer)layers.firstElement()).getHTMLImageMap(urlFormat,
                queryFormat, title, xOffset, yOffset);

        //
        // There are multiple layers - need to call getImageMap for each of them and
        // concatenate them
        //
        StringBuffer buffer = new StringBuffer();
        // Each layer's image map is appended in layer order. A layer without values has none.
        for (int i = 0; i < layers.size(); ++i)
        {
            String map = ((PolarLayer)layers.elementAt(i)).getHTMLImageMap(urlFormat,
                queryFormat, title, xOffset, yOffset);
            if (map != null)
                buffer.append(map);
        }
        // With multiple layers the maps are concatenated. The single-layer case above returns that
        // layer's result unchanged.
        return buffer.toString();
    }


    //
    // Draw the background
    //
    private void drawBackground()
    {
        //
        // Draw the outer background of the plot area.
        //
        if (backColor != Chart.Transparent)
            compositor.circle(centerX, centerY, radius, radius, backColor,
                backColor);

        //
        // Draw the rings and spokes here if needed.
        //
        if (!gridOnTop)
        {
            // When the grid is not on top, it is drawn here, after the background and before the
            // layers, so the data covers it.
            drawSpokes();
            drawGrid();
        }
    }


    //
    // Draw the axes
    //
    private void drawAxes()
    {
        //
        // Draw the rings and spokes here if needed.
        //
        if (gridOnTop)
        {
            // When the grid is on top, it is drawn here instead, after the layers. The two
            // gridOnTop branches ensure the grid is drawn exactly once.
            drawSpokes();
            drawGrid();
        }

        //
        // Draw the axes.
        //
        angularAxis.drawLabels(centerX, centerY, radius);
        radialAxis.drawAxis();
    }


    //
    // Draw the spokes, one for each angular axis tick.
    //
    private void drawSpokes()
    {
        // Spokes are skipped when their color is Chart.Transparent or their width is 0 or less.
        if ((spokeColor != Chart.Transparent) && (spokeWidth > 0))
        {
            double[] angularTicks = angularAxis.getTicks();
            if (angularTicks != null)
            {
                // One spoke is drawn per angular tick, from the center out to the full plot
                // radius.
                for (int i = 0; i < angularTicks.length; ++i)
                {
                    //
                    // Compute the spoke angle in the polar coordinate system.
                    //
                    double radianAngle = Math.toRadians(angularAxis.getExactCoor(
                        angularTicks[i]));

                    //
                    // Draw a spoke for each tick.
                    //
                    double x1 = centerX + radius * Math.sin(radianAngle);
                    double y1 = centerY - radius * Math.cos(radianAngle);
                    compositor.line(centerX, centerY, x1, y1, spokeColor, spokeWidth);
                }
            }
        }
    }


    //
    // Draw the radial rings, at the given radius. This draws the grid patterns or
    // the outline of the plot area, depending on the angles specified by the
    // "angularTicks" array.
    //
    private void drawRing(int radius, double[] angularTicks, int gridColor, int
        gridWidth)
    {
        // With fewer than two angular ticks nothing is drawn, in circular mode as well as polygon
        // mode.
        if ((angularTicks != null) && (angularTicks.length >= 2))
        {
            //
            // Compute the polar chart grid as polygonal shapes
            //
            if (polygonGrid)
            {
                // The walk starts from the last tick so the first segment joins last to first and
                // the polygon closes. With 4 ticks, 4 lines are drawn.
                double radianAngle = Math.toRadians(angularAxis.getExactCoor(
                    angularTicks[angularTicks.length - 1]));
                double lastX = centerX + radius * Math.sin(radianAngle);
                double lastY = centerY - radius * Math.cos(radianAngle);
                for (int i = 0; i < angularTicks.length; ++i)
                {
                    //
                    // Compute the grid line angle in the polar coordinate system.
                    //
                    double tickAngle = Math.toRadians(angularAxis.getExactCoor(
                        angularTicks[i]));

                    //
                    // Draw the grid lines.
                    //
                    double x = centerX + radius * Math.sin(tickAngle);
                    double y = centerY - radius * Math.cos(tickAngle);
                    // Each segment joins the previous tick point to the current one, at the same
                    // pixel radius.
                    compositor.line(lastX, lastY, x, y, gridColor, gridWidth);
                    lastX = x;
                    lastY = y;
                }
            }
            else
            {
                //
                // Compute the polar chart grid as circular rings
                //
                compositor.circle(centerX, centerY, radius, radius, gridColor,
                    Chart.Transparent);
            }
        }
    }


    //
    //  Draw the rings (grid pattern) and the outline of the plot area
    //
    private void drawGrid()
    {
        //
        // Get the ticks for the polar angular axis
        //
        double[] angularTicks = angularAxis.getTicks();

        //
        // Draw the grid of the polar plot
        //
        if ((ringColor != Chart.Transparent) && (ringWidth > 0))
        {
            double[] radialTicks = radialAxis.getTicks();
            if (radialTicks != null)
            {
                //
                // Draw the grid rings
                //
                for (int i = 0; i < radialTicks.length; ++i)
                    drawRing(radialAxis.getCoor(radialTicks[i]), angularTicks,
                        ringColor, ringWidth);
            }
        }

        //
        // Draw the outline of the plot area
        //
        if ((outlineColor != Chart.Transparent) && (outlineWidth > 0))
            drawRing(radius, angularTicks, outlineColor, outlineWidth);
    }
}
