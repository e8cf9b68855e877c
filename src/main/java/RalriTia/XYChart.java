package RalriTia;

/// <summary>
/// The XYChart object is a chart for plotting the values of one or more data series against another
/// data series. This includes line charts, scatter charts etc.
/// </summary>
public class XYChart extends BaseChart
{
    /// <summary>
    /// The plot area holding the axes and the layers of the chart.
    /// </summary>
    private PlotArea plotArea = new PlotArea(compositor,numberFormatter);

    /// <summary>
    /// Creates a XYChart object of the specified size.
    /// </summary>
    /// <param name="width">Width of the XYChart in pixels.</param>
    /// <param name="height">Height of the XYChart in pixels.</param>
    /// <param name="backgroundColor">Background color.</param>
    /// <param name="edgeColor">Color of the 3D border edge around the chart.</param>
    /// <param name="raisedEffect">The raised effect of the border. Set to 0
    ///		(default) for normal.</param>
    public XYChart(int width,int height,int backgroundColor,int edgeColor,int raisedEffect)
    {
        // The size is set before the background.
        setSize(width,height);
        setBackground(backgroundColor,edgeColor,raisedEffect);
    }

    public XYChart(int width,int height,int backgroundColor,int edgeColor)
        { this(width,height,backgroundColor,edgeColor,0); }

    public XYChart(int width,int height,int backgroundColor)
        { this(width,height,backgroundColor,Chart.Transparent,0); }

    /**
     * Defaults: background 0xffff0000, edge 0xff000000, raised effect 0.
     */
    public XYChart(int width,int height)
        { this(width,height,Chart.BackgroundColor,Chart.Transparent,0); }

    /// <summary>
    /// Get the primary y-axis on the plot area of the chart.
    /// </summary>
    /// <returns>A reference to the y-axis object.</returns>
    public Axis yAxis()
        { return plotArea.getHorizontalAxis(); }

    /// <summary>
    /// Get the secondary y-axis on the plot area of the chart.
    /// </summary>
    /// <returns>A reference to the y-axis object.</returns>
    public Axis yAxis2()
        { return plotArea.getSecondHorizontalAxis(); }

    /// <summary>
    /// Synchronize the y-axis of the right side of the chart with that of the left side by a linear
    /// relationship. Can be used to create dual y-axes charts.
    /// </summary>
    /// <param name="slope">The slope of the linear relationship.</param>
    /// <param name="intercept">The intercept of the linear relationship.</param>
    public void syncYAxis(double slope,double intercept)
    {
        // The secondary y-axis follows the primary one, as secondary = slope * primary +
        // intercept. For example, slope 2 with intercept 10 maps 5 on the left to 20 on the right.
        yAxis2().setSyncAxis(yAxis(), slope, intercept);
    }
    //
    // Synchronize the y-axis of the right side of the chart with that of the left side by a linear
    // relationship. Can be used to create dual y-axes charts.
    //
    // <param name="slope">The slope of the linear relationship.</param>
    //
    public void syncYAxis(double slope)
        { syncYAxis(slope,0); }
    //
    // Synchronize the y-axis of the right side of the chart with that of the left side by the same
    // scale. Can be used to obtain dual y-axes charts.
    //
    public void syncYAxis()
        { syncYAxis(1,0); }

    /// <summary>
    /// Swap the left and right sides of the y-axis.
    /// </summary>
    /// <param name="swapAxis">Set to true (default) to swap the left and right sides of the y-axis,
    /// false for normal.
    /// </param>
    public void setYAxisOnRight(boolean swapAxis)
        { plotArea.setSwapped(swapAxis); }
    //
    // Swap the left and right sides of the y-axis.
    //
    public void setYAxisOnRight()
        { setYAxisOnRight(true); }

    /// <summary>
    /// Get the primary x-axis on the plot area of the chart.
    /// </summary>
    /// <returns>A reference to the x-axis object.</returns>
    public Axis xAxis()
        { return plotArea.getVerticalAxis(); }

    /// <summary>
    /// Get the secondary x-axis on the plot area of the chart.
    /// </summary>
    /// <returns>A reference to the x-axis object.</returns>
    public Axis xAxis2()
        { return plotArea.getSecondVerticalAxis(); }

    /// <summary>
    /// Swap the top and bottom sides of the x-axis.
    /// </summary>
    /// <param name="swapAxis">Set to true (default) to swap the top and bottom sides of the x axis,
    /// false for normal.
    /// </param>
    public void setXAxisOnTop(boolean swapAxis)
        { plotArea.setReversed(swapAxis); }
    //
    // Swap the top and bottom sides of the x-axis.
    //
    public void setXAxisOnTop()
        { setXAxisOnTop(true); }

    /// <summary>
    /// Swap x and y axes.
    /// </summary>
    /// <param name="swapAxis">true for swapping x and y axes. false for normal.</param>
    public void swapXY(boolean swapAxis)
        { plotArea.setTransposed(swapAxis); }
    //
    // Swap x and y axes.
    //
    public void swapXY()
        { swapXY(true); }

    /// <summary>
    /// Set the plot area position and size, and its background, border and grid style.
    /// </summary>
    /// <param name="x">The distance from the left edge of the drawing area to the left edge of
    /// the plot area.</param>
    /// <param name="y">The distance from the top edge of the drawing area to the top edge of
    /// the plot area.</param>
    /// <param name="width">The width of the plot area.</param>
    /// <param name="height">The height of the plot area.</param>
    /// <param name="bgColor">Background color of the plot area.</param>
    /// <param name="edgeColor">Color of the 3D border edge around the plot area.</param>
    /// <param name="raisedEffect">The raised effect of the plot area border.</param>
    /// <param name="hGridColor">The color of the horizontal grid lines.</param>
    /// <param name="vGridColor">The color of the vertical grid lines.</param>
    /// <returns>A PlotArea object.</returns>
    public PlotArea setPlotArea(int x,int y,int width,int height,int bgColor,int edgeColor,
        int raisedEffect,int hGridColor,int vGridColor)
    {
        // Bounds, background and grid colors are applied in this order, and the same plot area
        // object is always returned.
        plotArea.setBounds(x, y, width, height);
        plotArea.setBackground(bgColor, edgeColor, raisedEffect);
        plotArea.setGridColor(hGridColor, vGridColor);
        return plotArea;
    }

    public PlotArea setPlotArea(int x,int y,int width,int height,int bgColor,int edgeColor,
        int raisedEffect,int hGridColor)
        { return setPlotArea(x, y, width, height, bgColor, edgeColor, raisedEffect, hGridColor,
            Chart.Transparent); }

    public PlotArea setPlotArea(int x,int y,int width,int height,int bgColor,int edgeColor,
        int raisedEffect)
        { return setPlotArea(x, y, width, height, bgColor, edgeColor, raisedEffect, 0xc0c0c0,
            Chart.Transparent); }

    public PlotArea setPlotArea(int x,int y,int width,int height,int bgColor,int edgeColor)
        { return setPlotArea(x, y, width, height, bgColor, edgeColor, Chart.LineColor, 0xc0c0c0,
            Chart.Transparent); }

    public PlotArea setPlotArea(int x,int y,int width,int height,int bgColor)
        { return setPlotArea(x, y, width, height, bgColor, 0xffffffff, Chart.LineColor, 0xc0c0c0,
            Chart.Transparent); }

    public PlotArea setPlotArea(int x,int y,int width,int height)
        { return setPlotArea(x, y, width, height, Chart.Transparent, 0xffffffff, Chart.LineColor, 0xc0c0c0,
            Chart.Transparent); }
    //
    // Set the pixel clipping margin at the plot area borders.
    //
    // <param name="pixels">The pixels to extend beyond the plot area border before pixel
    // clipping applies.</param>
    //
    public void setClipping(int pixels)
        { plotArea.setClipMargin(pixels); }
    //
    // Set the pixel clipping margin at the plot area borders to 0.
    //
    public void setClipping()
        { setClipping(0); }

    //
    // Attach a layer to this plot area.
    //
    Layer attachLayer(Layer layer)
        { return plotArea.addLayer(this, layer); }

    /// <summary>
    /// Add a bar layer to this plot area.
    /// </summary>
    /// <param name="data">An array containing the data.</param>
    /// <param name="color">The color to use to draw the bars.</param>
    /// <param name="name">The name of this layer.</param>
    /// <param name="depth">The 3D depth of the bars. Use 0 for flat bars.</param>
    /// <returns>A BarLayer object.</returns>
    public BarLayer addBarLayer(double[] data,int color,String name,int depth)
        throws CloneNotSupportedException
    {
        BarLayer b = addBarLayer(Chart.Overlay, depth);
        b.addDataSet(data, color, name);
        return b;
    }

    public BarLayer addBarLayer(double[] data,int color,String name)
        throws CloneNotSupportedException
        { return addBarLayer(data, color, name, 0); }

    public BarLayer addBarLayer(double[] data,int color)
        throws CloneNotSupportedException
        { return addBarLayer(data, color, null, 0); }

    public BarLayer addBarLayer(double[] data)
        throws CloneNotSupportedException
        { return addBarLayer(data, 0xffffffff, null, 0); }

    /// <summary>
    /// Add a multi-bar group layer to this plot area.
    /// </summary>
    /// <param name="data">An array containing the values, one data set is created per value.</param>
    /// <param name="colors">An array containing the colors for the data sets. Can be set to null or
    /// have missing colors.</param>
    /// <param name="names">An array containing the names for the data sets. Can be set to null.</param>
    /// <param name="depth">The 3D depth of the bars. Use 0 for flat bars.</param>
    /// <returns>A BarLayer object.</returns>
    public BarLayer addBarLayer(double[] data,int[] colors,String[] names,int depth)
        throws CloneNotSupportedException
    {
        // Combine method 0 is passed for the multi-bar group. A null data array gives a layer with
        // no data sets.
        BarLayer b = addBarLayer(Chart.Overlay, depth);

        // this method works by adding multiple data sets with missing values. So there is always one 
        // non-missing value in each data set - at the relevant index position. 

        //use missing values for other indexes
        if (data != null)
        {
            double[] layerData = new double[data.length];
            // Every slot starts as 1.7E308, which this method uses as the missing-value marker, so
            // each data set shows a single bar.
            for (int j = 0; j < layerData.length; ++j)
                layerData[j] = Chart.NoValue;

            // One data set per input value. For data {3, 5} the first set is {3, 1.7E308} and the
            // second is {1.7E308, 5}; the same array is filled and reset each pass.
            for (int i = 0; i < data.length; ++i)
            {
                layerData[i] = data[i];
                // Colors and names are optional and may be shorter than data; entries past their
                // end fall back to 0xffffffff and null.
                int currentColor = 0xffffffff;
                if ((colors != null) && (i < colors.length))
                    currentColor = colors[i];

                String currentName = null;
                if ((names != null) && (i < names.length))
                    currentName = names[i];
                b.addDataSet(layerData, currentColor, currentName);
                // Reset this slot to missing before the next pass, so only index i+1 holds a value
                // in the next data set.
                layerData[i] = Chart.NoValue;
            }
        }
        return b;
    }

    public BarLayer addBarLayer(double[] data,int[] colors,String[] names)
        throws CloneNotSupportedException
        { return addBarLayer(data, colors, names, 0); }

    public BarLayer addBarLayer(double[] data,int[] colors)
        throws CloneNotSupportedException
        { return addBarLayer(data, colors, null, 0); }

    public BarLayer addBarLayer3(double[] data,int[] colors,String[] names,int depth)
        throws CloneNotSupportedException
        { return addBarLayer(data, colors, names, depth); }

    public BarLayer addBarLayer3(double[] data,int[] colors,String[] names)
        throws CloneNotSupportedException
        { return addBarLayer(data, colors, names); }

    public BarLayer addBarLayer3(double[] data,int[] colors)
        throws CloneNotSupportedException
        { return addBarLayer(data, colors); }

    public BarLayer addBarLayer3(double[] data)
        throws CloneNotSupportedException
        { return addBarLayer(data, null); }

    /// <summary>
    /// Add a bar layer to this plot area.
    /// </summary>
    /// <param name="combine">Defines how multiple data sets are combined.</param>
    /// <param name="depth">The 3D depth of the bars. Use 0 for flat bars.</param>
    /// <returns>A BarLayer object.</returns>
    public BarLayer addBarLayer(int combine,int depth)
    {
        BarLayer b = new BarLayer();
        // The layer is attached before it is configured, so it belongs to the plot area even if a
        // later setter throws.
        attachLayer(b);
        b.setDataCombineMethod(combine);
        b.set3D(depth);

        // Enable the x-axis indentation if it has not been set.
        if (xAxis().getIndent() == -1)
        {
            xAxis().setIndent(true);
        }
        return b;
    }

    public BarLayer addBarLayer(int combine)
        { return addBarLayer(combine, 0); }

    /**
     * Default combine method is 3 with flat bars; line layers default to 0 and area layers to 1.
     */
    public BarLayer addBarLayer()
        { return addBarLayer(Chart.Side, 0); }

    public BarLayer addBarLayer2(int combine,int depth)
        { return addBarLayer(combine, depth); }

    public BarLayer addBarLayer2(int combine)
        { return addBarLayer(combine); }

    public BarLayer addBarLayer2()
        { return addBarLayer(); }

    /// <summary>
    /// Add a line layer to this plot area.
    /// </summary>
    /// <param name="data">An array containing the data.</param>
    /// <param name="color">The color to use to draw the line.</param>
    /// <param name="name">The name of this layer.</param>
    /// <param name="depth">The 3D depth of the line. Use 0 for a flat line.</param>
    /// <returns>a LineLayer object.</returns>
    public LineLayer addLineLayer(double[] data,int color,String name,int depth)
        throws CloneNotSupportedException
    {
        LineLayer l = addLineLayer(Chart.Overlay, depth);
        l.addDataSet(data, color, name);
        return l;
    }

    public LineLayer addLineLayer(double[] data,int color,String name)
        throws CloneNotSupportedException
        { return addLineLayer(data, color, name, 0); }

    public LineLayer addLineLayer(double[] data,int color)
        throws CloneNotSupportedException
        { return addLineLayer(data, color, null, 0); }

    public LineLayer addLineLayer(double[] data)
        throws CloneNotSupportedException
        { return addLineLayer(data, 0xffffffff, null, 0); }

    /// <summary>
    /// Add a line layer to this plot area.
    /// </summary>
    /// <param name="combine">Defines how multiple data sets are combined.</param>
    /// <param name="depth">The 3D depth of the lines. Use 0 for flat lines.</param>
    /// <returns>a LineLayer object.</returns>
    public LineLayer addLineLayer(int combine,int depth)
    {
        LineLayer l = new LineLayer();
        configureLineLayer(l, combine, depth);
        return l;
    }

    // Initialize the new LineLayer object and adds it as a layer.
    void configureLineLayer(LineLayer l,int combine,int depth)
    {
        attachLayer(l);
        l.setDataCombineMethod(combine);
        l.set3D(depth);
    }

    public LineLayer addLineLayer(int combine)
        { return addLineLayer(combine, 0); }

    public LineLayer addLineLayer()
        { return addLineLayer(Chart.Overlay, 0); }

    public LineLayer addLineLayer2(int combine,int depth)
        { return addLineLayer(combine, depth); }

    public LineLayer addLineLayer2(int combine)
        { return addLineLayer(combine); }

    public LineLayer addLineLayer2()
        { return addLineLayer(); }

    /// <summary>
    /// Add a area layer to this plot area.
    /// </summary>
    /// <param name="data">An array containing the data.</param>
    /// <param name="color">The color to use to draw the area.</param>
    /// <param name="name">The name of this layer.</param>
    /// <param name="depth">The 3D depth of the area. Use 0 for a flat area.</param>
    /// <returns>a AreaLayer object.</returns>
    public AreaLayer addAreaLayer(double[] data,int color,String name,int depth)
        throws CloneNotSupportedException
    {
        AreaLayer a = addAreaLayer(Chart.Overlay, depth);
        a.addDataSet(data, color, name);
        return a;
    }

    public AreaLayer addAreaLayer(double[] data,int color,String name)
        throws CloneNotSupportedException
        { return addAreaLayer(data, color, name, 0); }

    public AreaLayer addAreaLayer(double[] data,int color)
        throws CloneNotSupportedException
        { return addAreaLayer(data, color, null, 0); }

    public AreaLayer addAreaLayer(double[] data)
        throws CloneNotSupportedException
        { return addAreaLayer(data, 0xffffffff, null, 0); }

    /// <summary>
    /// Add a area layer to this plot area.
    /// </summary>
    /// <param name="combine">Defines how multiple data sets are combined.</param>
    /// <param name="depth">The 3D depth of the area. Use 0 for a flat area.</param>
    /// <returns>a AreaLayer object.</returns>
    public AreaLayer addAreaLayer(int combine,int depth)
    {
        AreaLayer a = new AreaLayer();
        attachLayer(a);
        a.setDataCombineMethod(combine);
        a.set3D(depth);
        return a;
    }

    public AreaLayer addAreaLayer(int combine)
        { return addAreaLayer(combine, 0); }

    public AreaLayer addAreaLayer()
        { return addAreaLayer(Chart.Stack, 0); }

    public AreaLayer addAreaLayer2(int combine,int depth)
        { return addAreaLayer(combine, depth); }

    public AreaLayer addAreaLayer2(int combine)
        { return addAreaLayer(combine); }

    public AreaLayer addAreaLayer2()
        { return addAreaLayer(); }

    /// <summary>
    /// Add a HLOC layer to the current plot area.
    /// </summary>
    /// <returns>A HLOCLayer object.</returns>
    public HLOCLayer addHLOCLayer()
    {
        HLOCLayer h = new HLOCLayer();
        configureHLOCLayer(h);
        return h;
    }

    //
    // Initialize the new HLOC object and adds it as a layer.
    //
    void configureHLOCLayer(HLOCLayer h)
    {
        attachLayer(h);
        h.setDataCombineMethod(Chart.Overlay);
        h.set3D(0);

        // Enable the x-axis indentation if it has not been set.
        if (xAxis().getIndent() == -1)
        {
            xAxis().setIndent(true);
        }

    }

    public HLOCLayer addHLOCLayer2()
        { return addHLOCLayer(); }

    /// <summary>
    /// Add a HLOC layer than uses data arrays to the plot area.
    /// </summary>
    /// <param name="highData">the high values</param>
    /// <param name="lowData">the low values</param>
    /// <param name="openData">the open values</param>
    /// <param name="closeData">the close values</param>
    /// <param name="color">the color of the HLOC symbol.</param>
    /// <returns>A HLOCLayer object.</returns>
    public HLOCLayer addHLOCLayer(double[] highData, double[] lowData, double[] openData,
        double[] closeData, int color)
        throws CloneNotSupportedException
    {
        HLOCLayer h = new HLOCLayer();
        configureHLOCLayer(h);
        addHLOCDataSets(h, highData, lowData, openData, closeData, color);
        return h;
    }

    //
    // Add high, low, open and close DataSets to a HLOCLayer.
    //
    // <param name="h">The destination HLOCLayer</param>
    // <param name="highData">the high values</param>
    // <param name="lowData">the low values</param>
    // <param name="openData">the open values</param>
    // <param name="closeData">the close values</param>
    // <param name="color">the color of the HLOC symbol.</param>
    //
    void addHLOCDataSets(HLOCLayer h, double[] highData, double[] lowData, double[] openData,
        double[] closeData, int color)
        throws CloneNotSupportedException
    {
        h.addDataSet(highData, color);
        h.addDataSet(lowData, color);
        h.addDataSet(openData, color);
        h.addDataSet(closeData, color);
    }

    public HLOCLayer addHLOCLayer(double[] highData, double[] lowData, double[] openData,
        double[] closeData)
        throws CloneNotSupportedException
        { return addHLOCLayer(highData, lowData, openData, closeData, 0xffffffff); }

    public HLOCLayer addHLOCLayer(double[] highData, double[] lowData, double[] openData)
        throws CloneNotSupportedException
        { return addHLOCLayer(highData, lowData, openData, null, 0xffffffff); }

    public HLOCLayer addHLOCLayer(double[] highData, double[] lowData)
        throws CloneNotSupportedException
        { return addHLOCLayer(highData, lowData, null, null, 0xffffffff); }

    /// <summary>
    /// Add a candle stick layer that uses data arrays to the plot area.
    /// </summary>
    /// <param name="highData">the high values.</param>
    /// <param name="lowData">the low values.</param>
    /// <param name="openData">the open values.</param>
    /// <param name="closeData">the close values.</param>
    /// <param name="upColor">the color used to represent an "up" day.</param>
    /// <param name="downColor">the color used to represent a "down" day.</param>
    /// <param name="edgeColor">the color used for the border.</param>
    /// <returns>A CandleStickLayer object.</returns>
    public CandleStickLayer addCandleStickLayer(double[] highData, double[] lowData,
        double[] openData, double[] closeData, int upColor, int downColor, int edgeColor)
        throws CloneNotSupportedException
    {
        CandleStickLayer c = new CandleStickLayer();
        configureHLOCLayer(c);
        // The data sets get color -1 here; the up and down colors are then set on data sets 0 and
        // 1 below.
        addHLOCDataSets(c, highData, lowData, openData, closeData, -1);

        c.setLayerStyle(1);
        c.setDataGap(0.1);
        // Set the up Color and down Color
        c.getDataSet(0).setDataColor(upColor, edgeColor);
        c.getDataSet(1).setDataColor(downColor, edgeColor);

        return c;
    }

    public CandleStickLayer addCandleStickLayer(double[] highData, double[] lowData,
        double[] openData, double[] closeData, int upColor, int downColor)
        throws CloneNotSupportedException
        { return addCandleStickLayer(highData, lowData, openData, closeData, upColor, downColor, Chart.LineColor); }

    public CandleStickLayer addCandleStickLayer(double[] highData, double[] lowData,
        double[] openData, double[] closeData, int upColor)
        throws CloneNotSupportedException
        { return addCandleStickLayer(highData, lowData, openData, closeData, upColor, 0x00000000, Chart.LineColor); }

    public CandleStickLayer addCandleStickLayer(double[] highData, double[] lowData,
        double[] openData, double[] closeData)
        throws CloneNotSupportedException
        { return addCandleStickLayer(highData, lowData, openData, closeData, 0x00ffffff, 0x00000000, Chart.LineColor); }


    /// <summary>
    /// Add a box whisker layer that use data arrays to the plot area.
    /// </summary>
    /// <param name="q1Data">Q1-Q3 is the box range, Q2 (median) is the symbol position in the box
    /// range.</param>
    /// <param name="q3Data">Q1-Q3 is the box range, Q2 (median) is the symbol position in the box
    /// range.</param>
    /// <param name="medianData">Q1-Q3 is the box range, Q2 (median) is the symbol position in the 
    /// box range.</param>
    /// <param name="minData">Whisker min position.</param>
    /// <param name="maxData">Whisker max position.</param>
    /// <param name="q1q3Color">what is to be used to fill the Q1-Q3 box.</param>
    /// <param name="medianColor">the color to be used to draw the median line.</param>
    /// <param name="whiskerColor">the color to be used to draw the whiskers. If -1, the median
    /// color is used.</param>
    /// <returns>A BoxWhiskerLayer object</returns>
    public BoxWhiskerLayer addBoxWhiskerLayer(double[] q1Data, double[] q3Data,
        double[] medianData, double[] minData, double[] maxData, int q1q3Color,
        int medianColor, int whiskerColor)
        throws CloneNotSupportedException
    {
        // -1 for whiskerColor means reuse the median color.
        if (whiskerColor == -1)
            whiskerColor = medianColor;

        BoxWhiskerLayer b = new BoxWhiskerLayer();
        configureHLOCLayer(b);

        // Reuses the HLOC order, so q1, q3, median and min become data sets 0 to 3 and max is
        // added as 4.
        addHLOCDataSets(b, q1Data, q3Data, medianData, minData, -1);
        b.addDataSet(maxData);

        b.setLayerStyle(2);
        b.setDataGap(0.2);

        // Data set 0 (q1) holds the box fill and whisker color; data set 1 (q3) holds the median
        // color.
        b.getDataSet(0).setDataColor(q1q3Color, whiskerColor);
        b.getDataSet(1).setDataColor(medianColor);
        return b;
    }

    public BoxWhiskerLayer addBoxWhiskerLayer(double[] q1Data, double[] q3Data,
        double[] medianData, double[] minData, double[] maxData, int q1q3Color,
        int medianColor)
        throws CloneNotSupportedException
        { return addBoxWhiskerLayer(q1Data, q3Data, medianData, minData, maxData, q1q3Color, medianColor, Chart.LineColor); }

    public BoxWhiskerLayer addBoxWhiskerLayer(double[] q1Data, double[] q3Data,
        double[] medianData, double[] minData, double[] maxData, int q1q3Color)
        throws CloneNotSupportedException
        { return addBoxWhiskerLayer(q1Data, q3Data, medianData, minData, maxData, q1q3Color, Chart.LineColor, Chart.LineColor); }

    public BoxWhiskerLayer addBoxWhiskerLayer(double[] q1Data, double[] q3Data,
        double[] medianData, double[] minData, double[] maxData)
        throws CloneNotSupportedException
        { return addBoxWhiskerLayer(q1Data, q3Data, medianData, minData, maxData, 0xffffffff, Chart.LineColor, Chart.LineColor); }

    public BoxWhiskerLayer addBoxWhiskerLayer(double[] q1Data, double[] q3Data,
        double[] medianData, double[] minData)
        throws CloneNotSupportedException
        { return addBoxWhiskerLayer(q1Data, q3Data, medianData, minData, null, 0xffffffff, Chart.LineColor, Chart.LineColor); }

    public BoxWhiskerLayer addBoxWhiskerLayer(double[] q1Data, double[] q3Data,
        double[] medianData)
        throws CloneNotSupportedException
        { return addBoxWhiskerLayer(q1Data, q3Data, medianData, null, null, 0xffffffff, Chart.LineColor, Chart.LineColor); }

    public BoxWhiskerLayer addBoxWhiskerLayer(double[] q1Data, double[] q3Data)
        throws CloneNotSupportedException
        { return addBoxWhiskerLayer(q1Data, q3Data, null, null, null, 0xffffffff, Chart.LineColor, Chart.LineColor); }

    /// <summary>
    /// Add a scatter layer to this plot area.
    /// </summary>
    /// <param name="xData">the x-coordinates of the symbols.</param>
    /// <param name="yData">the y-coordinates of the symbols.</param>
    /// <param name="name">the data set name.</param>
    /// <param name="symbolType">the symbol type.</param>
    /// <param name="symbolSize">the symbol size in pixels.</param>
    /// <param name="fillColor">the data set color.</param>
    /// <param name="edgeColor">the symbol edge color.</param>
    /// <returns>A ScatterLayer object</returns>
    public ScatterLayer addScatterLayer(double[] xData, double[] yData,
        String name, int symbolType, int symbolSize, int fillColor, int edgeColor)
        throws CloneNotSupportedException
    {
        ScatterLayer l = new ScatterLayer();
        // A scatter layer is set up as a flat line layer with combine method 0, then its line
        // width is set to 0 below, so only symbols are drawn.
        configureLineLayer(l, 0, 0);
        l.setXData(xData);
        // Both x-axes get auto mode 2, because the x positions come from xData and not from the
        // data index.
        xAxis().setAutoMode(2);
        xAxis2().setAutoMode(2);
        // The symbol uses fill 0xffffffff, and the data-set color comes from fillColor.
        l.addDataSet(yData, fillColor, name).setDataSymbol(symbolType, symbolSize,
            0xffffffff, edgeColor);
        l.setLineWidth(0);
        l.setImageMapWidth(0);
        return l;
    }

    public ScatterLayer addScatterLayer(double[] xData, double[] yData,
        String name, int symbolType, int symbolSize, int fillColor)
        throws CloneNotSupportedException
        { return addScatterLayer(xData, yData, name, symbolType, symbolSize, fillColor, 0xffffffff);
    }

    public ScatterLayer addScatterLayer(double[] xData, double[] yData,
        String name, int symbolType, int symbolSize)
        throws CloneNotSupportedException
        { return addScatterLayer(xData, yData, name, symbolType, symbolSize, 0xffffffff, 0xffffffff); }

    public ScatterLayer addScatterLayer(double[] xData, double[] yData,
        String name, int symbolType)
        throws CloneNotSupportedException
        { return addScatterLayer(xData, yData, name, symbolType, 5, 0xffffffff, 0xffffffff); }

    public ScatterLayer addScatterLayer(double[] xData, double[] yData, String name)
        throws CloneNotSupportedException
        { return addScatterLayer(xData, yData, name, 1, 5, 0xffffffff, 0xffffffff); }

    public ScatterLayer addScatterLayer(double[] xData, double[] yData)
        throws CloneNotSupportedException
        { return addScatterLayer(xData, yData, null, 1, 5, 0xffffffff, 0xffffffff); }

    /// <summary>
    /// Add a trend line to this plot area.
    /// </summary>
    /// <param name="data">The data for the data series represented by this line.</param>
    /// <param name="color">The color to use to draw the line.</param>
    /// <param name="name">the data series name.</param>
    /// <param name="width">the 3D depth of the layer.</param>
    /// <returns>a TrendLayer object.</returns>
    public TrendLayer addTrendLayer(double[] data,int color,String name,int width)
        throws CloneNotSupportedException
    {
        TrendLayer t = new TrendLayer();
        // Attached first, then the data set is added, then the depth is set.
        attachLayer(t);
        t.addDataSet(data, color, name);
        t.set3D(width);
        return t;
    }

    public TrendLayer addTrendLayer(double[] data,int color,String name)
        throws CloneNotSupportedException
        { return addTrendLayer(data, color, name, 0); }

    public TrendLayer addTrendLayer(double[] data,int color)
        throws CloneNotSupportedException
        { return addTrendLayer(data, color, null, 0); }

    public TrendLayer addTrendLayer(double[] data)
        throws CloneNotSupportedException
        { return addTrendLayer(data, 0xffffffff, null, 0); }

    /// <summary>
    /// Add a trend line to this plot area.
    /// </summary>
    /// <param name="xData">the x-coordinates of the data series.</param>
    /// <param name="yData">the y-coordinates of the data series.</param>
    /// <param name="color">the color to use to draw the line.</param>
    /// <param name="name">the data series name.</param>
    /// <param name="width">the 3D depth of the layer.</param>
    /// <returns>a TrendLayer object.</returns>
    public TrendLayer addTrendLayer(double[] xData,double[] yData,int color,String name,int width)
        throws CloneNotSupportedException
    {
        // The y data and styling go through the single-series overload; the x data is set on the
        // same layer afterwards.
        TrendLayer t = addTrendLayer(yData, color, name, width);
        t.setXData(xData);
        return t;
    }

    public TrendLayer addTrendLayer(double[] xData,double[] yData,int color,String name)
        throws CloneNotSupportedException
        { return addTrendLayer(xData, yData, color, name, 0); }

    public TrendLayer addTrendLayer(double[] xData,double[] yData,int color)
        throws CloneNotSupportedException
        { return addTrendLayer(xData, yData, color, null, 0); }

    public TrendLayer addTrendLayer(double[] xData,double[] yData)
        throws CloneNotSupportedException
        { return addTrendLayer(xData, yData, 0xffffffff, null, 0); }

    public TrendLayer addTrendLayer2(double[] xData,double[] yData,int color,String name,int width)
        throws CloneNotSupportedException
        { return addTrendLayer(xData, yData, color, name, width); }

    public TrendLayer addTrendLayer2(double[] xData,double[] yData,int color,String name)
        throws CloneNotSupportedException
        { return addTrendLayer(xData, yData, color, name); }

    public TrendLayer addTrendLayer2(double[] xData,double[] yData,int color)
        throws CloneNotSupportedException
        { return addTrendLayer(xData, yData, color); }

    public TrendLayer addTrendLayer2(double[] xData,double[] yData)
        throws CloneNotSupportedException
        { return addTrendLayer(xData, yData); }

    /// <summary>
    /// Add a spline interpolated line that smoothly join the data points.
    /// </summary>
    /// <param name="yData">the y-coordinates of the data series. The data set is only added if
    /// this is not null or empty.</param>
    /// <param name="color">the color to use to draw the line.</param>
    /// <param name="name">the data series name.</param>
    /// <returns>Returns the newly added SplineLayer object.</returns>
    public SplineLayer addSplineLayer(double[] yData,int color,String name)
        throws CloneNotSupportedException
    {
        SplineLayer s = new SplineLayer();
        attachLayer(s);
        // A null or empty yData still returns an attached layer, with no data set on it.
        if (yData != null && yData.length > 0)
            s.addDataSet(yData, color, name);
        return s;
    }

    public SplineLayer addSplineLayer(double[] yData,int color)
        throws CloneNotSupportedException
        { return addSplineLayer(yData, color, null); }

    public SplineLayer addSplineLayer(double[] yData)
        throws CloneNotSupportedException
        { return addSplineLayer(yData, 0xffffffff, null); }

    public SplineLayer addSplineLayer()
        throws CloneNotSupportedException
        { return addSplineLayer(null, 0xffffffff, null); }

    /// <summary>
    /// Add a step-line interpolated line to join the data points with steps.
    /// </summary>
    /// <param name="yData">the y-coordinates of the data series. The data set is only added if
    /// this is not null or empty.</param>
    /// <param name="color">the color to use to draw the line.</param>
    /// <param name="name">the data series name.</param>
    /// <returns>Returns the newly added StepLineLayer object.</returns>
    public StepLineLayer addStepLineLayer(double[] yData,int color,String name)
        throws CloneNotSupportedException
    {
        StepLineLayer s = new StepLineLayer();
        attachLayer(s);
        // A null or empty yData still returns an attached layer, with no data set on it.
        if (yData != null && yData.length > 0)
            s.addDataSet(yData, color, name);
        return s;
    }

    public StepLineLayer addStepLineLayer(double[] yData,int color)
        throws CloneNotSupportedException
        { return addStepLineLayer(yData, color, null); }

    public StepLineLayer addStepLineLayer(double[] yData)
        throws CloneNotSupportedException
        { return addStepLineLayer(yData, 0xffffffff, null); }

    public StepLineLayer addStepLineLayer()
        throws CloneNotSupportedException
        { return addStepLineLayer(null, 0xffffffff, null); }

    /// <summary>
    /// Add an InterLineLayer between two lines to fill the region between the two lines with a
    /// fill color.
    /// </summary>
    /// <param name="line1">the first line.</param>
    /// <param name="line2">the second line.</param>
    /// <param name="fillColor">the color to fill the region between the lines.</param>
    /// <param name="edgeColor">the edge color.</param>
    /// <returns>Returns the newly added InterLineLayer object.</returns>
    public InterLineLayer addInterLineLayer(LineObj line1,LineObj line2,int fillColor,int edgeColor)
    {
        // The region is defined by the two given lines. This layer only holds them and is attached
        // like any other layer.
        InterLineLayer i = new InterLineLayer(line1, line2, fillColor, edgeColor);
        attachLayer(i);
        return i;
    }

    //
    // Add an InterLineLayer between two lines to fill the region between the two lines with a
    // fill color.
    //
    // <param name="line1">the first line.</param>
    // <param name="line2">the second line.</param>
    // <param name="fillColor">the color to fill the region between the lines.</param>
    // <returns>Returns the newly added InterLineLayer object.</returns>
    //
    public InterLineLayer addInterLineLayer(LineObj line1,LineObj line2,int fillColor)
        { return addInterLineLayer(line1, line2, fillColor, 0xffffffff); }

    /// <summary>
    /// Generate an HTML image map for the chart.
    /// </summary>
    /// <param name="imageMapName">the name of the image map.</param>
    /// <param name="url">the url for the image map areas.</param>
    /// <param name="tooltipPrefix">the prefix for the tooltips.</param>
    /// <param name="xoffset">the horizontal offset to apply to all coordinates in the image
    /// map.</param>
    /// <param name="yoffset">the vertical offset to apply to all coordinates in the image
    /// map.</param>
    /// <returns>Returns the HTML image map text.</returns>
    public String getHTMLImageMap(String imageMapName, String url, String tooltipPrefix,
        int xoffset, int yoffset)
    {
        return plotArea.getHTMLImageMap(imageMapName, url, tooltipPrefix, xoffset, yoffset);
    }

    // Prepares the layers of the plot area.
    void prepareCharts()
    {
        plotArea.prepareLayers();
    }

    // Lays out the axes of the plot area.
    void layoutCharts()
    {
        plotArea.layoutAxes();
    }

    // Draws the plot area.
    void mergeCharts()
    {
        plotArea.draw();
    }
}
