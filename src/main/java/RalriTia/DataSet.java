package RalriTia;

// The DataSet class represents a data set to be included in a Chart.

public class DataSet
{

    //  Data of the data set.
    double[] data;

    /**
     *
     * <p>Sets the data of the data set.</p>
     *
     * @param data The data.
     */
    public void setData(double[] data)
        throws CloneNotSupportedException
    {
        // An empty or null array is stored as null. Otherwise a copy is stored, so later changes
        // to the caller's array have no effect.
        this.data = null;
        if ((data != null) && (data.length != 0))
            this.data = (double[])data.clone();
    }

    //  Name of the data set.
    String dataName;

    /**
     *
     * <p>Sets the name of the data set.</p>
     *
     * @param name The name.
     */
    public void setDataName(String name)
    {
        dataName = name;
    }

    //  Dataset area fill color.
    int fillColor;

    //  Dataset line color.
    int lineColor;

    //  Dataset symbol color.
    int symbolColor;

    //  Dataset text color.
    int labelColor;

    /**
     *
     * <p>Sets the colors for drawing the data set.</p>
     *
     * @param fillColor The fill color.
     * @param symbolColor The symbol color.
     * @param lineColor The line color.
     * @param labelColor The color for drawing the data labels.
     */
    public void setDataColor(int fillColor, int symbolColor, int lineColor, int labelColor)
    {
        // The argument order (fill, symbol, line, label) differs from the field order. Keep the
        // parameter-to-field mapping intact when editing.
        this.fillColor = fillColor;
        this.lineColor = lineColor;
        this.symbolColor = symbolColor;
        this.labelColor = labelColor;
    }

    /**
     *
     * <p>Sets the colors for drawing the data set. The label color is set to -1.</p>
     *
     * @param fillColor The fill color.
     * @param symbolColor The symbol color.
     * @param lineColor The line color.
     */
    public void setDataColor(int fillColor, int symbolColor, int lineColor)
    {
        setDataColor(fillColor, symbolColor, lineColor, -1);
    }

    /**
     *
     * <p>Sets the colors for drawing the data set. The other colors are set to -1.</p>
     *
     * @param fillColor The fill color.
     * @param symbolColor The symbol color.
     */
    public void setDataColor(int fillColor, int symbolColor)
    {
        setDataColor(fillColor, symbolColor, -1, -1);
    }

    /**
     *
     * <p>Sets the colors for drawing the data set. The other colors are set to -1.</p>
     *
     * @param fillColor The fill color.
     */
    public void setDataColor(int fillColor)
    {
        setDataColor(fillColor, -1, -1, -1);
    }

    //  Dataset symbol.
    SymbolMarker symbol;

    /**
     *
     * <p>Uses an image file as data point symbols.</p>
     *
     * @param file The name of an image file to be used as data point symbols.
     */
    public void setDataSymbol(String file)
    {
        // symbol is created in the constructor, so every setDataSymbol overload changes that same
        // marker.
        symbol.setImageFile(file);
    }

    /**
     *
     * <p>Same as setDataSymbol with an image file name.</p>
     *
     * @param file The name of an image file to be used as data point symbols.
     */
    public void setDataSymbol2(String file)
    {
        setDataSymbol(file);
    }

    /**
     *
     * <p>Uses a DrawArea as data point symbols.</p>
     *
     * @param source The DrawArea to be used as data point symbols
     */
    public void setDataSymbol(DrawArea source)
    {
        symbol.setSource(source);
    }

    /**
     *
     * <p>Same as setDataSymbol with a DrawArea.</p>
     *
     * @param source The DrawArea to be used as data point symbols
     */
    public void setDataSymbol3(DrawArea source)
    {
        setDataSymbol(source);
    }

    /**
     *
     * <p>Specifies a built-in symbol as data point symbols.</p>
     *
     * @param shape An integer value specifying the shape of the symbol to use.
     * @param size The size of the symbol.
     * @param fillColor The filling color of the symbol.
     * @param edgeColor The border color of the symbol.
     * @param lineWidth The line width used for drawing the symbol.
     */
    public void setDataSymbol(int shape, int size, int fillColor, int edgeColor, int lineWidth)
    {
        symbol.setShape(shape, size, fillColor, edgeColor, lineWidth);
    }

    /**
     *
     * <p>Specifies a built-in symbol as data point symbols, with a line width of 1.</p>
     *
     * @param shape An integer value specifying the shape of the symbol to use.
     * @param size The size of the symbol.
     * @param fillColor The filling color of the symbol.
     * @param edgeColor The border color of the symbol.
     */
    public void setDataSymbol(int shape, int size, int fillColor, int edgeColor)
    {
        setDataSymbol(shape, size, fillColor, edgeColor, 1);
    }

    /**
     *
     * <p>Specifies a built-in symbol as data point symbols, with an edge color of -1
     * and a line width of 1.</p>
     *
     * @param shape An integer value specifying the shape of the symbol to use.
     * @param size The size of the symbol.
     * @param fillColor The filling color of the symbol.
     */
    public void setDataSymbol(int shape, int size, int fillColor)
    {
        setDataSymbol(shape, size, fillColor, -1, 1);
    }

    /**
     *
     * <p>Specifies a built-in symbol as data point symbols, with fill and edge
     * colors of -1 and a line width of 1.</p>
     *
     * @param shape An integer value specifying the shape of the symbol to use.
     * @param size The size of the symbol.
     */
    public void setDataSymbol(int shape, int size)
    {
        setDataSymbol(shape, size, -1, -1, 1);
    }

    /**
     *
     * <p>Specifies a built-in symbol as data point symbols, with a size of 5, fill
     * and edge colors of -1 and a line width of 1.</p>
     *
     * @param shape An integer value specifying the shape of the symbol to use.
     */
    public void setDataSymbol(int shape)
    {
        setDataSymbol(shape, 5, -1, -1, 1);
    }

    //  Line Width of the data set.
    int lineWidth;

    /**
     *
     * <p>Sets the line width of the line connecting the data points.</p>
     *
     * @param width The width of the line connecting the data points.
     */
    public void setLineWidth(int width)
    {
        lineWidth = width;
    }

    // Label Style
    TextBox labelStyle;

    /**
     *
     * <p>Overrides the default label format for the data labels.</p>
     *
     * @param formatString <p>The format string for the data labels.</p>
     */
    public void setDataLabelFormat(String formatString)
    {
        labelStyle.content = formatString;
        // Replace the initial label color with the text color.
        if (labelStyle.fontColor == Chart.Transparent)
            labelStyle.fontColor = Chart.TextColor;
    }

    /**
     *
     * <p>Sets the style of the data labels. The font height is reset to 0.</p>
     *
     * @param fontName The font name or file name to be used to draw the text.
     * @param fontWidth The font size.
     * @param fontColor The color of the font.
     * @param fontAngle Specifies how many degrees the text should rotate.
     * @return The TextBox object controlling the drawing style of the label.
     */
    public TextBox setDataLabelStyle(String fontName, double fontWidth, int fontColor, double fontAngle)
    {
        labelStyle.fontName = fontName;
        labelStyle.fontWidth = fontWidth;
        // Every setDataLabelStyle overload clears fontHeight, discarding any height set earlier.
        labelStyle.fontHeight = 0.0;
        labelStyle.fontColor = fontColor;
        labelStyle.fontAngle = fontAngle;

        return labelStyle;
    }

    /**
     *
     * <p>Sets the style of the data labels.</p>
     *
     * @param fontName The font name or file name to be used to draw the text.
     * @param fontWidth The font size.
     * @param fontColor The color of the font.
     * @return The TextBox object controlling the drawing style of the label.
     */
    public TextBox setDataLabelStyle(String fontName, double fontWidth, int fontColor)
    {
        return setDataLabelStyle(fontName, fontWidth, fontColor, 0.0);
    }

    /**
     *
     * <p>Sets the style of the data labels.</p>
     *
     * @param fontName The font name or file name to be used to draw the text.
     * @param fontWidth The font size.
     * @return The TextBox object controlling the drawing style of the label.
     */
    public TextBox setDataLabelStyle(String fontName, double fontWidth)
    {
        // The default colour here is the same value setDataLabelFormat substitutes.
        return setDataLabelStyle(fontName, fontWidth, Chart.TextColor, 0.0);
    }

    /**
     *
     * <p>Sets the style of the data labels.</p>
     *
     * @param fontName The font name or file name to be used to draw the text.
     * @return The TextBox object controlling the drawing style of the label.
     */
    public TextBox setDataLabelStyle(String fontName)
    {
        return setDataLabelStyle(fontName, 8.0, Chart.TextColor, 0.0);
    }

    /**
     *
     * <p>Sets the style of the data labels.</p>
     *
     * @return The TextBox object controlling the drawing style of the label.
     */
    public TextBox setDataLabelStyle()
    {
        return setDataLabelStyle(null, 8.0, Chart.TextColor, 0.0);
    }

    //  whether the dataset use primary or secondary y-axis
    boolean primaryYAxis;

    /**
     *
     * <p>Sets the data set to use primary or secondary y-axis.</p>
     *
     * @param secondaryYAxis <i>true</i> - use secondary y-axis. <i>false</i> - use
     * primary y-axis.
     */
    public void setUseYAxis2(boolean secondaryYAxis)
    {
        // Stored inverted. The constructor's setUseYAxis2(false) makes new data sets use the
        // primary axis.
        primaryYAxis = !secondaryYAxis;
    }

    /**
     *
     * <p>Sets the data set to use secondary y-axis.</p>
     */
    public void setUseYAxis2()
    {
        setUseYAxis2(true);
    }

    //  Id number of the data set.
    int id;

    //     Constructs a DataSet object to represents a data set in a chart.
    DataSet(int id)
    {
        symbol = new SymbolMarker();
        labelStyle = new TextBox();

        this.id = id;
        // All four colours start at -1.
        setDataColor(-1);
        setUseYAxis2(false);
        labelStyle.fontWidth = 8.0;
        // This initial colour is the value that setDataLabelFormat checks for.
        labelStyle.fontColor = Chart.Transparent;
        labelStyle.alignment = -1;

        // A new data set starts with a line width of -1 until setLineWidth is called.
        lineWidth = -1;
    }

    DrawArea getDrawArea()
    {
        return symbol.getImage();
    }

}
