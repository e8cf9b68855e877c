package RalriTia;

//
//Represents a mark line.
//
public class Mark extends TextBox
{
    //
    //Constructor.
    //
    Mark()
    {
        // An alignment of -1 means automatic alignment, matching setAlignment's default.
        alignment = -1;
    }

    //
    //Sets the value in the primary axis of the mark line.
    //
    public void setValue(double value)
    {
        this.value = value;
    }

    //
    //Sets the colors of the mark.
    //
    public void setMarkColor(int markColor, int fontColor, int edgeColor)
    {
        this.markColor = markColor;
        // -1 for the font or edge color means "use the mark color".
        this.fontColor = (fontColor == -1) ? markColor : fontColor;
        this.markEdgeColor = (edgeColor == -1) ? markColor : edgeColor;
    }

    //
    //Sets the colors of the mark.
    //
    public void setMarkColor(int markColor, int fontColor)
    {
        setMarkColor(markColor, fontColor, -1);
    }

    //
    //Sets the colors of the mark.
    //
    public void setMarkColor(int markColor)
    {
        setMarkColor(markColor, -1, -1);
    }

    //
    //Sets the line width of the mark.
    //
    public void setLineWidth(int width)
    {
        this.lineWidth = width;
    }


    //
    //Whether this mark is drawn on the top of the data or not.
    //
    public void setDrawOnTop(boolean onTop)
    {
        drawOnTop = onTop;
    }

    //
    //Sets the alignment of the text box relative to the mark line.
    //
    public void setAlignment(int alignment)
    {
        this.alignment = alignment;
        // Explicitly setting -1 turns automatic alignment back on.
        autoAlignment = (this.alignment == -1);
    }

    //
    //The position of the mark line at the given coordinate.
    //
    private double sizeAt(double value)
    {
        // The mark is a constant line: it has the same pixel position at every coordinate, so
        // value is ignored.
        return size;
    }

    //
    //Returns value of the line for a given axis value.
    //
    static double sizeOf(Mark mark, double value)
    {
        return mark.sizeAt(value);
    }

    //
    //Returns a LineObj representing the mark line.
    //
    public LineObj getLine()
    {
        // Each call returns a new object that reads the mark's current size, so later changes to
        // size are seen.
        return new MarkLineObj(this);
    }

    //
    //MarkLineObj represents the line of a Mark.
    //
    private class MarkLineObj extends LineObj
    {
        //
        //Constructor
        //
        MarkLineObj(Mark mark)
        {
            this.mark = mark;
        }

        double valueAt(double xCoor)
        {
            return Mark.sizeOf(mark, xCoor);
        }

        private Mark mark;
    }

    //
    //The value of the mark line on the axis.
    //
    double value = 0.0;

    //
    //The position of the line in pixels.
    //
    int size;

    //
    //The colors of the mark.
    //
    int markColor = Chart.LineColor;
    /**
     * This copies markColor at construction time, not later changes. setMarkColor updates both.
     */
    int markEdgeColor = markColor;

    //
    //Whether the mark is drawn on the top of the data or not.
    //
    boolean drawOnTop = true;

    //
    //The width of the line.
    //
    int lineWidth = 1;

    //
    //Whether the text box alignment is automatically determined
    //
    boolean autoAlignment = true;
}
