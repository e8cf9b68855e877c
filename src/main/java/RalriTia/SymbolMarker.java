package RalriTia;

// Variables used to draw a symbol on a chart. There are three ways to specifying a symbol.
// - using a DrawArea object
// - using a geometric shape with a border and a fill color
// - using a symbol file
// This class stores the symbol specification and a pre-created image of the symbol.
class SymbolMarker
{
    //the DrawArea object
    private DrawArea source = null;

    //the image of the object for the chart.
    private DrawArea subArea = null;

    //cleared whenever the specification changes
    private boolean dirty;

    //the file containing the symbol
    private String imageFile;

    //the shape (0 means no shape)
    private int shape = 0;

    //the border color
    private int borderColor;

    //the line width used for the cross shapes
    private int borderWidth;

    //the fill color
    private int fillColor;

    //the size of the shape
    private int size;

    //
    // Reset the symbol specification.
    //
    private void clear()
    {
        source = null;
        subArea = null;
        // Any later draw must call createSubArea and resolveColors again to rebuild subArea.
        dirty = false;
        imageFile = null;
        shape = 0;
    }

    //
    // Specify the symbol by an image file.
    //
    // @param imageFile the name of the image file containing the symbol
    //
    void setImageFile(String imageFile)
    {
        // Each setter clears the previous specification first, so only one way of specifying the
        // symbol is active at a time.
        clear();
        this.imageFile = imageFile;
    }

    //
    // Specify the symbol by a DrawArea object.
    //
    // @param d the DrawArea object. Transparent colors are supported.
    //
    void setSource(DrawArea d)
    {
        clear();
        this.source = d;
    }

    //
    // Specify the symbol by a geometric shape, a fill color, and a border color.
    //
    // @param shape the shape of the symbol (1 to 9).
    // @param size the size of the symbol.
    // @param fillColor the fill color of the symbol. -1 means the default fill color.
    // @param borderColor the border color of the symbol. -1 means the default border color.
    // @param borderWidth the line width of the cross shapes.
    //
    void setShape(int shape, int size, int fillColor, int borderColor, int borderWidth)
    {
        clear();

        this.shape = shape;
        this.size = size;
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        // Negative widths are clamped to 0.
        this.borderWidth = Math.max(0, borderWidth);
    }

    //
    // Create a sub-area as required for the symbol itself.
    //
    // @param d the DrawArea for drawing the main chart
    //
    void createSubArea(DrawArea d)
    {
        if (source == null)
        {
            if (shape != 0)
            {
                int s = size;
                // Circles and crosses get an odd size so they have a centre pixel; drawShape still
                // uses size, leaving one spare row and column.
                if ((shape == 7) || (shape == 8))
                    if ((size % 2) == 0) ++s; //use odd symbol size
                subArea = d.subDrawArea(s, s);
            }
            else if ((imageFile != null) && (imageFile.length() > 0))
            {
                subArea = d.subDrawArea(0, 0);
                subArea.load(imageFile);
            }
        }
    }

    //
    // Resolve color.
    //
    void resolveColors(DrawArea d, int defaultFillColor, int defaultBorderColor)
    {
        // -1 is the "use default" sentinel; it is resolved once, so later calls keep the first
        // resolved color.
        if (fillColor == -1)
            fillColor = d.getARGBColor(defaultFillColor);
        if (borderColor == -1)
            borderColor = d.getARGBColor(defaultBorderColor);
        // Pre-renders the shape at the natural size; createSubArea must have run first, or subArea
        // is null.
        if ((source == null) && (shape != 0))
            drawShape(subArea, 0, 0, size, size);
    }

    //
    // Get the image of the symbol.
    //
    // @return the image of the symbol.
    //
    DrawArea getImage()
    {
        return (source != null) ? source : subArea;
    }

    //
    // Draw the symbol on a DrawArea at the specified location.
    //
    // @param d the DrawArea to draw on
    // @param x the horizontal position of the symbol.
    // @param y the vertical position of the symbol.
    // @param width the width of the symbol, or negative to use the natural width.
    // @param height the height of the symbol, or negative to use the natural height.
    //
    void draw(DrawArea d, int x, int y, int width, int height)
    {
        if (source != null)
        {
            if (width < 0)
                width = source.getWidth();
            if (height < 0)
                height = source.getHeight();

            // The source DrawArea object
            source.clone(d, x, y, 5, width, height);
        }
        else if ((shape == 0) && (subArea != null))
        {
            if (width < 0)
                width = subArea.getWidth();
            if (height < 0)
                height = subArea.getHeight();
            subArea.clone(d, x, y, 5, width, height);
        }
        else if (shape != 0)
        {
            if (width < 0)
                width = size;
            if (height < 0)
                height = size;

            // The pre-created image in subArea is used when the size is unchanged and the colors
            // allow it; otherwise the shape is drawn directly, centred at (x, y).
            if ((width == size) && (height == size) &&
                ((fillColor == Chart.Transparent) || ((fillColor & 0xff000000) != 0xff000000)) &&
                ((borderColor == Chart.Transparent) || ((borderColor & 0xff000000) != 0xff000000)))
            {
                subArea.clone(d, x, y, 5);
            }
            else
            {
                // The natural-size path passes (x, y) to clone, while this path centres the shape
                // on (x, y) itself.
                drawShape(d, x - (width / 2), y - (height / 2), width, height);
            }
        }
    }

    //
    // Draw a shape
    //
    // @param d the DrawArea for drawing
    // @param startX the top-left position of the shape
    // @param startY the top-left position of the shape
    // @param width the horizontal size of the shape
    // @param height the vertical size of the shape
    //
    private void drawShape(DrawArea d, int startX, int startY, int width, int height)
    {
        switch (shape)
        {
            case 1: //square
                d.rect(startX, startY, startX + width - 1, startY + height - 1, borderColor, fillColor);
                break;
            case 2: { //diamond
                double[] x = new double[4];
                double[] y = new double[4];
                x[0] = x[2] = startX + ((width - 1) / 2d);
                y[1] = y[3] = startY + ((height - 1) / 2d);
                x[1] = startX + width - 1;
                y[2] = startY + height - 1;
                x[3] = startX;
                y[0] = startY;
                d.polygon(x, y, borderColor, fillColor);
                break;
            }
            case 3: { //triangle pointing up
                double[] x = new double[3];
                double[] y = new double[3];
                x[0] = startX + ((width - 1) / 2d);
                x[1] = startX;
                x[2] = startX + width - 1;
                y[0] = startY;
                y[1] = startY + height - 1;
                y[2] = startY + height - 1;
                d.polygon(x, y, borderColor, fillColor);
                break;
            }
            case 5: { //triangle pointing left
                double[] x = new double[3];
                double[] y = new double[3];
                x[0] = startX;
                x[1] = startX + width - 1;
                x[2] = startX + width - 1;
                y[0] = startY + ((height - 1) / 2d);
                y[1] = startY + height - 1;
                y[2] = startY;
                d.polygon(x, y, borderColor, fillColor);
                break;
            }
            case 4: { //triangle pointing right
                double[] x = new double[3];
                double[] y = new double[3];
                x[0] = startX;
                x[1] = startX;
                x[2] = startX + width - 1;
                y[0] = startY;
                y[1] = startY + height - 1;
                y[2] = startY + ((height - 1) / 2d);
                d.polygon(x, y, borderColor, fillColor);
                break;
            }
            case 6: { //triangle pointing down
                double[] x = new double[3];
                double[] y = new double[3];
                x[0] = startX;
                x[1] = startX + ((width - 1) / 2d);
                x[2] = startX + width - 1;
                y[0] = startY;
                y[1] = startY + height - 1;
                y[2] = startY;
                d.polygon(x, y, borderColor, fillColor);
                break;
            }
            case 7: //circle
                d.circle(startX + (width / 2), startY + (height / 2), width / 2, height / 2
                    , borderColor, fillColor);
                break;
            case 8: { //cross
                int halfSize = width / 2;
                int halfHeight = height / 2;
                // Crosses are drawn with fillColor and borderWidth, not with borderColor.
                d.line(startX + halfSize, startY, startX + halfSize, startY + halfHeight * 2, fillColor,
                    this.borderWidth);
                d.line(startX, startY + halfHeight, startX + halfSize * 2, startY + halfHeight, fillColor,
                    this.borderWidth);
                break;
            }
            case 9: //diagonal cross
                d.line(startX, startY, startX + width - 1, startY + height - 1, fillColor, this.borderWidth);
                d.line(startX, startY + height - 1, startX + width - 1, startY, fillColor, this.borderWidth);
                break;
            default:
                break;
        }
    }
}
