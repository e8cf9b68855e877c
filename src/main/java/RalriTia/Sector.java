package RalriTia;

import java.util.Vector;

//
// A Sector object represents a sector in a PieChart. It is used to specify the color, sector
// label, join line, etc for the sector.
//
public class Sector {

    //
    // The data value of the sector
    //
    double dataValue = 0;

    //
    // The fraction of the pie that the sector takes (0 - 1)
    //
    double fraction = 0;

    //
    // The sector name
    //
    String name = null;

    //
    // Start and end angle of sector
    //
    double startAngle = 0;
    /**
     * Angles are radians measured clockwise from 12 o'clock: x uses sin and y subtracts cos.
     */
    double endAngle = 0;

    //
    // Position of sector (after explosion)
    //
    int centerX = 0;
    int centerY = 0;

    //
    // Internal metrics
    //
    private int radiusX = 0;
    private int radiusY = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    private double centerAngle = Math.PI;
    private boolean reflex = false;
    private int explodeDistance = 0;

    /**
     * Default colors are palette indices, not RGB; the constructor adds the sector's index to pick
     * its own palette entry.
     */
    int color = Chart.DataColor;
    int borderColor = 0xffffffff;
    int highlightColor = 0xffffffff;
    int shadowColor = 0xffffffff;

    //
    // Sector label parameters
    //
    TextBox label = new TextBox();
    /**
     * 0xffffffff (-1) in these fields means "use the chart default".
     */
    int labelDistance = 0xffffffff;
    int labelAlign = 0xffffffff;
    double labelAngle = 0;

    //
    // Sector join line parameters
    //
    int joinLineColor = 0xffffffff;
    int joinLineWidth = 0xffffffff;
    int anchorX = 0xffffffff;
    int anchorY = 0xffffffff;

    //
    // The data index that gives rise to this sector
    //
    int dataIndex = 0;


    //
    // Constructor - set default sector color
    //
    Sector(int defaultColorIndex)
    {
        // Each sector gets the next palette entry after 0xffff0008.
        color = Chart.DataColor + defaultColorIndex;
        // fontWidth -1 is used here as the "not set" value.
        label.fontWidth = -1;
    }

    //
    // Sets the sector to explode (split out from the pie chart)
    //
    public void setExplode(
        //
        // An integer value sets the distance between the exploded layer and the center of the
        // pie. A negative value (-1) means that the default explosion distance, which is 1/4
        // of the pie radius, should be used.
        //
        int distance)
        { explodeDistance = distance; }
    //
    // Sets the sector to explode (split out from the pie chart)
    //
    public void setExplode() { setExplode(-1); }
         

    //
    // Sets the label format string of the sector.
    //
    public void setLabelFormat(
        //
        // The label format string.
        //
        String formatString)
        { label.content = formatString; }
         

    //
    // Sets the font of the sector label.
    //
    public TextBox setLabelStyle(
        //
        // The font of the sector label.
        //
        String fontName, 
    
        //
        // The font size of the sector label.
        //
        double fontSize,

        //
        // The font color of the sector label.
        //
        int fontColor)
    {
        label.fontName = fontName;
        label.fontWidth = fontSize;
        label.fontColor = fontColor;
        return label;
    }
    //
    // Sets the font of the sector label.
    //
    public TextBox setLabelStyle(String fontName, double fontSize)
        { return setLabelStyle(fontName, fontSize, Chart.TextColor); }
         
    //
    // Sets the font of the sector label.
    //
    public TextBox setLabelStyle(String fontName)
        { return setLabelStyle(fontName, 8, Chart.TextColor); }
         
    //
    // Sets the font of the sector label.
    //
    public TextBox setLabelStyle()
        { return setLabelStyle(null, 8, Chart.TextColor); }
         

    //
    // Sets the layout and position of the sector label.
    //
    public void setLabelPos(
        //
        // The distance between the label and the pie. Values above 0x7fff have the high bits
        // masked off and select the side label layout.
        //
        int distance, 
    
        //
        // The color of the join line. -1 keeps the current color.
        //
        int lineColor)
    {
        labelDistance = distance;
        // Distances above 0x7fff act as a flag: the high bits are dropped and side layout
        // (labelAlign 0) is chosen. Example: 0x8014 gives distance 0x14 and labelAlign 0.
        if (labelDistance > 0x7fff)
        {
            labelDistance &= 0x7fff;
            labelAlign = 0;
        }
        // -1 keeps the current join line color.
        if (lineColor != 0xffffffff)
            joinLineColor = lineColor;
    }
    //
    // Sets the layout and position of the sector label.
    //
    public void setLabelPos(int distance)
        { setLabelPos(distance, 0xffffffff); }
         

    //
    // Sets the layout and position of the sector label.
    //
    public void setLabelLayout(
        //
        // How the label is aligned relative to the sector. 0 aligns the label to the side of
        // the pie, 1 places the label next to the sector.
        //
        int align, 

        //
        // The distance between the label and the pie.
        //
        int distance)
    {
        labelAlign = align;
        labelDistance = distance;
    }
    //
    // Sets the layout and position of the sector label.
    //
    public void setLabelLayout(int align)
        { setLabelLayout(align, 0xffffffff); }
         

    //
    // Sets the join line parameters of the label.
    //
    public void setJoinLine(
        //
        // The color of the join line.
        // 
        int lineColor, 
    
        //
        // The width of the join line in pixels.
        //
        int width)
    {
        joinLineColor = lineColor;
        joinLineWidth = width;
    }
    //
    // Sets the join line parameters of the label.
    //
    public void setJoinLine(int lineColor)
        { setJoinLine(lineColor, 1); }
         

    //
    // Sets the colors of the sector. A value of -1 keeps the current color.
    //
    public void setColor(
        //
        // The color of the fill.
        //
        int mainColor, 
    
        //
        // The color of the line around the sector.
        //
        int edgeColor, 
    
        //
        // The color of the join line.
        //
        int depthColor)
    {
        // -1 in any argument leaves that color unchanged.
        if (mainColor != 0xffffffff)
            color = mainColor;
        if (edgeColor != 0xffffffff)
            borderColor = edgeColor;
        if (depthColor != 0xffffffff)
            joinLineColor = depthColor;
    }
    //
    // Sets the colors of the sector. A value of -1 keeps the current color.
    //
    public void setColor(int mainColor, int edgeColor)
        { setColor(mainColor, edgeColor, 0xffffffff); }
         
    //
    // Sets the colors of the sector. A value of -1 keeps the current color.
    //
    public void setColor(int mainColor)
        { setColor(mainColor, 0xffffffff, 0xffffffff); }
         

    //
    // Gets the HTML image map coordinates of the sector.
    //
    public String getImageCoor(int extraX, int extraY)
    {
        //
        // The HTML tags are not applicable for null sectors
        //
        if (Chart.NoValue == dataValue)
            return null;

        //
        // Handles when endAngle < startAngle
        //
        double b = endAngle;
        // Wraps the end past 2π so stepping from startAngle forward reaches it.
        if (b < startAngle)
            b += Math.PI * 2;

        //
        // No HTML tags for zero angle sectors
        //
        if (startAngle == endAngle)
            return null;

        //
        // Output the HTML tags for the sector. The sector will be output as a polygon that
        // approximates the actual sector.
        //
        StringBuffer buffer = new StringBuffer("shape=\"poly\" coords=\"");

        // Draw the arc using increments of 30 degrees, then end with the center
        double a = startAngle;
        // Points run from startAngle to b in 30 degree steps, with the last step clipped to land
        // exactly on b.
        while (true)
        {
            // The 1.035 factor pushes the polygon slightly outside the pie so chords cut no area
            // off the arc.
            buffer.append((new PrintfFormat("%d,%d,")).sprintf(new Object[] { new Integer(centerX
                + extraX + ((int)Math.round(radiusX * 1.035 * Math.sin(a)))),
                new Integer(centerY + extraY - ((int)Math.round(radiusY * 1.035 * Math.cos(a)))) }));
            // Exact equality works because a is set to b on the final step.
            if (a != b)
            {
                // stepping
                a += Math.PI / 6;
                if (a > b)
                    a = b;
            }
            else
                break;
        }
        // Closes the polygon at the (possibly exploded) center.
        buffer.append((new PrintfFormat("%d,%d\"")).sprintf(new Object[] {new Integer(centerX +
            extraX), new Integer(centerY + extraY) }));

        return buffer.toString();
    }
    //
    // Gets the HTML image map coordinates of the sector.
    //
    public String getImageCoor() { return getImageCoor(0, 0); }
         

    //
    // Gets the HTML image map coordinates of the sector label
    //
    public String getLabelCoor(int extraX, int extraY)
    {
        //
        // The HTML tags are not applicable for null sectors
        //
        if (Chart.NoValue == dataValue)
            return null;

        //
        // Need to have label string
        //
        if ((label.content.length() == 0) || (label.fontColor == Chart.Transparent) ||
            label.content.equals(" "))
            return null;

        // Label map coordinates come from the TextBox after layout.
        return label.getImageCoor(extraX, extraY);
    }
    //
    // Gets the HTML image map coordinates of the sector label
    //
    public String getLabelCoor() { return getLabelCoor(0, 0); }

    //
    // Internal method to set sector geometry
    //
    void setGeometry(int x, int y, int r1, int r2, double startAngle, double endAngle, int offX,
        int offY, double centerAngle, boolean reflex)
    {
        //
        // Memorize the various geometry parameters
        //
        centerX = x;
        centerY = y;
        radiusX = r1;
        radiusY = r2;
        offsetX = offX;
        offsetY = offY;
        this.centerAngle = centerAngle;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        // The explosion direction and label both use the middle of the arc.
        labelAngle = HtmlUtils.midAngle(startAngle, endAngle);
        this.reflex = reflex;

        //
        // Explode the sector
        //
        int tmp = (explodeDistance == -1) ? radiusX / 4 : explodeDistance;
        // -1 means a quarter of the horizontal radius; zero or other negatives leave the sector in
        // place.
        if (tmp > 0)
        {
            centerX += (int)Math.round(tmp * Math.sin(labelAngle));
            // Vertical offset is scaled by radiusY/radiusX so explosion follows the ellipse of a
            // tilted pie.
            centerY -= (int)Math.round(tmp * Math.cos(labelAngle) * radiusY / radiusX);
        }
    }

    //
    // Internal method to add the sector image map shapes to an existing list
    //
    void collectShapes(Vector shapeList)
    {
        //
        // Skip null sectors
        //
        if (Chart.NoValue == dataValue)
            return;

        //
        // This is the angle on the opposite side of centerAngle
        //
        double centerAngle2 = HtmlUtils.normalizeRadians(Math.PI + centerAngle);

        // A reflex sector spanning both the near and far side of centerAngle is split so each part
        // has a single depth for drawing order.
        if (reflex && HtmlUtils.isAngleCloser(startAngle, centerAngle2, endAngle) &&
            HtmlUtils.isAngleCloser(startAngle, centerAngle, endAngle))
        {
            //
            // A reflex sector containing both centerAngle and its opposite is split into two
            // parts at the vertical direction (90 or 270 degrees) lying between them.
            //
            double a1 = centerAngle;
            double a2 = centerAngle2;
            // Ensures a1 is met first when moving from startAngle, so the split lies between the
            // two.
            if (!HtmlUtils.isAngleCloser(startAngle, a1, a2))
            {
                // Swap a1 and a2
                double tmp = a1;
                a1 = a2;
                a2 = tmp;
            }
            double centerAngle3 = HtmlUtils.isAngleCloser(a1, Math.PI / 2, a2) ? Math.PI / 2 : Math.PI *
                3 / 2;

            //
            // First part of sector
            //
            shapeList.addElement(SectorSegment.newStyledCone(centerX, centerY, radiusX, radiusY, startAngle,
                centerAngle3, color, borderColor, distanceToArc(startAngle, centerAngle3, centerAngle),
                2));

            //
            // Second part of sector
            //
            shapeList.addElement(SectorSegment.newStyledCone(centerX, centerY, radiusX, radiusY, centerAngle3,
                endAngle, color, borderColor, distanceToArc(centerAngle3, endAngle, centerAngle), 1));
        }
        else
        {
            //
            // Otherwise we just need one sector shape
            //
            shapeList.addElement(SectorSegment.newCone(centerX, centerY, radiusX, radiusY, startAngle,
                endAngle, color, borderColor, distanceToArc(startAngle, endAngle, centerAngle)));
        }

        //
        // No side faces if there is no offset
        //
        if ((offsetX == 0) && (offsetY == 0))
            return;

        // Start face is drawn only when it faces the viewer, i.e. within 180 degrees past
        // centerAngle.
        if (HtmlUtils.normalizeRadians(startAngle - centerAngle) < Math.PI)
        {
            //
            // Draw the start face
            //
            shapeList.addElement(SectorSegment.newSurface(centerX, centerY, centerX + radiusX *
                Math.sin(startAngle), centerY - radiusY * Math.cos(startAngle), offsetX, offsetY,
                highlightColor, shadowColor, angularDistance(startAngle, centerAngle)));
        }

        if (HtmlUtils.normalizeRadians(centerAngle - endAngle) < Math.PI)
        {
            //
            // Draw the end face
            //
            shapeList.addElement(SectorSegment.newSurface(centerX, centerY, centerX + radiusX *
                Math.sin(endAngle), centerY - radiusY * Math.cos(endAngle), offsetX, offsetY,
                highlightColor, shadowColor, angularDistance(endAngle, centerAngle)));
        }

        // Tests whether the sector's middle lies in the half facing the offset; then one arc face,
        // clipped to centerAngle±90, covers the visible rim.
        if (HtmlUtils.normalizeRadians(HtmlUtils.midAngle(startAngle, endAngle) -
            HtmlUtils.normalizeRadians(centerAngle - Math.PI / 2)) < Math.PI)
        {
            //
            // The arc face spans (startAngle, endAngle), limited to center-90 to center+90.
            //
            double a1 = startAngle;
            double a2 = endAngle;
            // Clips the start to the visible half when the sector begins outside it.
            if (HtmlUtils.normalizeRadians(HtmlUtils.normalizeRadians(centerAngle + Math.PI / 2) -
                startAngle) > Math.PI)
                a1 = HtmlUtils.normalizeRadians(centerAngle - Math.PI / 2);
            if (HtmlUtils.normalizeRadians(endAngle - HtmlUtils.normalizeRadians(centerAngle -
                Math.PI / 2)) > Math.PI)
                a2 = HtmlUtils.normalizeRadians(centerAngle + Math.PI / 2);

            shapeList.addElement(SectorSegment.newCylinder(centerX, centerY, radiusX, radiusY, a1, a2,
                offsetX, offsetY, highlightColor, shadowColor, distanceToArc(a1, a2, centerAngle)));
        }
        else
        {
            //
            // At most two arc faces, one at each end of the sector.
            //
            if (HtmlUtils.normalizeRadians(HtmlUtils.normalizeRadians(centerAngle + Math.PI / 2) -
                startAngle) < Math.PI)
            {
                // Arc face starting at startAngle
                double a2 = HtmlUtils.normalizeRadians(centerAngle + Math.PI / 2);
                shapeList.addElement(SectorSegment.newCylinder(centerX, centerY, radiusX, radiusY, startAngle,
                    a2, offsetX, offsetY, highlightColor, shadowColor,
                    distanceToArc(startAngle, a2, centerAngle)));
            }

            if (HtmlUtils.normalizeRadians(endAngle - HtmlUtils.normalizeRadians(centerAngle - Math.PI /
                2)) < Math.PI)
            {
                // Arc face ending at endAngle
                double a1 = HtmlUtils.normalizeRadians(centerAngle - Math.PI / 2);
                shapeList.addElement(SectorSegment.newCylinder(centerX, centerY, radiusX, radiusY, a1, endAngle,
                    offsetX, offsetY, highlightColor, shadowColor, distanceToArc(a1, endAngle,
                    centerAngle)));
            }
        }
    }

    //
    // Internal method to layout the label
    //
    void layoutLabel(DrawArea d)
    {
        //
        // Skip null sectors
        //
        if (Chart.NoValue == dataValue)
            return;

        //
        // Sector must have a visible label to have layout
        //
        if ((label.content.length() == 0) || (label.fontColor == Chart.Transparent) ||
            label.content.equals(" "))
            return;

        //
        // The trigonometric functions are used to calculate label positions.
        //
        double sinA = Math.sin(labelAngle);
        double cosA = Math.cos(labelAngle);

        //
        // Use the offset center if the label angle lies on the offset side of the sector.
        //
        int x = centerX;
        int y = centerY;
        if (HtmlUtils.normalizeRadians(labelAngle - HtmlUtils.normalizeRadians(centerAngle -
            Math.PI / 2)) < Math.PI)
        {
            // The offset is the 3D depth; labels on that side use the shifted center.
            x += offsetX;
            y -= offsetY;
        }

        //
        // We need the following value for calculating label distance.
        //
        int tmp = (labelAlign == 0) ? (labelDistance / 10) : labelDistance;

        //
        // Calculates the label position
        //
        label.left = x + (int)Math.round((radiusX + tmp) * sinA);
        // The gap is scaled by radiusY/radiusX so it follows the ellipse.
        label.top = y - (int)Math.round((radiusY + tmp * radiusY / radiusX) * cosA);

        // -1 by default, so labels are centered on the pie edge unless a distance is set.
        if (labelDistance < 0)
        {
            //
            // A negative label distance centers the label at its position.
            //
            label.alignment = 5;
        }
        else
        {
            //
            // Remember the point on the pie edge where the join line ends.
            //
            anchorX = x + (int)Math.round(radiusX * sinA);
            anchorY = y - (int)Math.round(radiusY * cosA);

            //
            // Determine how the label is aligned
            //
            if (labelAlign == 0)
            {
                //
                // Side-alignment is used. The alignment depends on which half of the pie the
                // label is on.
                //
                label.alignment = labelAngle > Math.PI ? 6 : 4;
            }
            else
            {
                //
                // Next to sector alignment. Different alignments for the 8 sectors of the pie
                // chart.
                //
                if (labelAngle <= Math.PI / 4)
                    label.alignment = 1;
                else if ((labelAngle > Math.PI / 4) && (labelAngle <= 3 * Math.PI / 4))
                    label.alignment = 4;
                else if ((labelAngle > 3 * Math.PI / 4) && (labelAngle <= Math.PI))
                    label.alignment = 7;
                else if ((labelAngle > Math.PI) && (labelAngle <= 5 * Math.PI / 4))
                    label.alignment = 9;
                else if ((labelAngle > 5 * Math.PI / 4) && (labelAngle <= 7 * Math.PI / 4))
                    label.alignment = 6;
                else
                    label.alignment = 3;
            }
        }

        label.layoutText(d);
    }

    //
    // Internal method to draw the join line
    //
    void drawJoinLine(DrawArea d)
    {
        //
        // Skip null sectors
        //
        if (Chart.NoValue == dataValue)
            return;

        //
        // Sector must have a visible label to have join line
        //
        if ((label.content.length() == 0) || (label.fontColor == Chart.Transparent) ||
            label.content.equals(" "))
            return;

        //
        // Register the sector color in the color table
        //
        d.setColorTable(new int[] { color }, Chart.SameAsMainColor);

        //
        // Draw join line
        //
        // joinLineX/joinLineY is the start point of the line near the label
        //
        if ((labelDistance >= 0) && (joinLineColor != Chart.Transparent))
        {
            int joinLineX;
            switch (label.alignment)
            {
                //
                // The line starts at the left of the label.
                //
                case 1:
                // Alignments 1, 4 and 7 are used for labels on the right side, so the line meets
                // their left edge.
                case 4:
                case 7:
                    joinLineX = label.left;
                    break;
    
                //
                // The line starts at the right of the label.
                //
                default:
                    joinLineX = label.left + label.width - 1;
                    break;
            }

            int joinLineY;
            switch (label.alignment)
            {
                //
                // The line starts at the bottom of the label.
                //
                case 1:
                case 3:
                    joinLineY = label.top + label.height - 1;
                    break;
    
                //
                // The line starts at the middle level of the label.
                //
                case 4:
                case 6:
                    joinLineY = label.top + label.height / 2;
                    break;
    
                //
                // The line starts at the top of the label.
                //
                default:
                    joinLineY = label.top;
                    break;
            }

            //
            // Draw the join line - it is slightly different for the two label layouts.
            //
            if (labelAlign == 1)
                d.line(joinLineX, joinLineY, anchorX, anchorY, joinLineColor, joinLineWidth);
                // Draw a simple straight line
            else
            {
                //
                // For side-aligned labels, the join line goes from the pie edge to a point
                // outside the pie, then towards the label.
                //
                double sinA = Math.sin(labelAngle);
                double cosA = Math.cos(labelAngle);

                int x = centerX;
                int y = centerY;
                if (HtmlUtils.normalizeRadians(labelAngle - HtmlUtils.normalizeRadians(centerAngle -
                    Math.PI / 2)) < Math.PI)
                {
                    x += offsetX;
                    y -= offsetY;
                }

                // Must match the tenth-of-distance gap used in layoutLabel so the line meets the
                // label's edge point.
                int tmp = labelDistance / 10;

                int edgeX = x + (int)Math.round((radiusX + tmp) * sinA);
                int edgeY = y - (int)Math.round((radiusY + tmp * radiusY / radiusX) * cosA);

                // Moves tmp horizontally from the label toward the pie, then clamps so it never
                // crosses past edgeX.
                tmp = joinLineX + ((labelAngle > Math.PI) ? tmp : - tmp);
                int tmpY = joinLineY;
                if ((labelAngle > Math.PI) && (tmp > edgeX))
                    tmp = Math.max(joinLineX, edgeX);
                else if ((labelAngle <= Math.PI) && (tmp < edgeX))
                    tmp = Math.min(joinLineX, edgeX);

                //
                // If the horizontal distance is longer than the vertical distance, add a mid
                // connecting point so that the connecting segment is at most 45 degrees.
                //
                int tmp2 = Math.abs(tmpY - edgeY);
                int tmp3 = edgeX, tmp4 = edgeY;
                // Adds a bend so the diagonal part is at most 45 degrees; the rest runs
                // horizontally.
                if ((labelAngle > Math.PI) && (edgeX - tmp > tmp2))
                    tmp3 = tmp + tmp2;
                else if ((labelAngle <= Math.PI) && (tmp - edgeX > tmp2))
                    tmp3 = tmp - tmp2;

                //
                // The join line has at most 4 segments - from join point to edge position, edge position
                // to mid connecting point, mid connecting point to width extension point, and width
                // extension point to label.
                //
                d.line(anchorX, anchorY, edgeX, edgeY, joinLineColor, joinLineWidth);
                // Segments of zero length are skipped.
                if (tmp3 != edgeX)
                    d.line(edgeX, edgeY, tmp3, tmp4, joinLineColor, joinLineWidth);
                if (tmp3 != tmp)
                    d.line(tmp3, tmp4, tmp, tmpY, joinLineColor, joinLineWidth);
                if (tmp != joinLineX)
                    d.line(tmp, tmpY, joinLineX, joinLineY, joinLineColor, joinLineWidth);
            }
        }

        //
        // Draw label
        //
        label.drawText(d);

    }

    //
    // The normalized angular distance from one angle to anther angle.
    //
    private double angularDistance(double a, double b)
    {
        // Returns the shortest angle between a and b, in [0, π].
        a = HtmlUtils.normalizeRadians(b - a);
        if (a > Math.PI)
            a = Math.PI * 2 - a;
        return a;
    }


    //
    // Estimates the angular distance of an arc from midAngle.
    //
    private double distanceToArc(double startAngle, double endAngle, double midAngle)
    {
        //
        // This is the angle on the opposite side of midAngle
        //
        double midAngle2 = HtmlUtils.normalizeRadians(midAngle + Math.PI);

        //
        // For a reflex sector whose arc strictly contains the opposite angle, the distance is
        // that of the opposite angle.
        //
        if (reflex && HtmlUtils.isAngleCloser(startAngle, midAngle2, endAngle) &&
            (Math.abs(startAngle - midAngle2) > 0.0001) && (Math.abs(midAngle2 - endAngle) > 0.0001))
            return angularDistance(midAngle2, midAngle);

        //
        // If the arc contains midAngle, the distance is zero. Otherwise it is the distance of
        // the closer of the two terminating points.
        //
        if (HtmlUtils.isAngleCloser(startAngle, midAngle, endAngle))
            return angularDistance(midAngle, midAngle);
        else
            return Math.min(angularDistance(startAngle, midAngle), angularDistance(endAngle,
                midAngle));
    }
}
