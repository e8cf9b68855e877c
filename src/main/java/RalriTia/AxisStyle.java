/*
 * Draws a chart axis with its line, minor and major ticks, templated tick labels, mark labels and
 * lines and title, plus zones and mark guides inside the plot. Setters fill the style fields and
 * the mark and zone lists; drawAxis resolves defaults and dispatches on axisType to a radial,
 * vertical or horizontal path. Each path places mark labels, draws ticks and tick labels that miss
 * them, then mark lines and, on straight axes, the title beyond the labels. Drawing rewrites title
 * margins, mark text and mark fonts. Guide and zone methods get plot origin, layer size and 3D
 * offsets as arguments.
 */
package RalriTia;

import java.util.Vector;

//
// An Axis with its label, title, marks, zones, color scheme and
// style.
//
class AxisStyle
{
    ///////////////////////////////////////////////////////
    // Inner Classes
    ///////////////////////////////////////////////////////

    //
    // A zone of a different color
    //
    private static class Zone
    {
        /**
         * Both ends are axis values, not pixels; the drawZones methods convert them with
         * axis.getCoor and clamp the result to the axis length, so a zone reaching past the axis
         * range is cut at the axis ends.
         */
        double		startValue;		//start position of the zone
        double		endValue;		//end position of the zone
        int			zoneColor;		//color of the zone
        Zone(double startValue, double endValue, int zoneColor)
        {
            this.startValue = startValue;
            this.endValue = endValue;
            this.zoneColor = zoneColor;
        }
    }

    /**
     * Pixel interval a placed label covers across the direction the labels are stacked in, used
     * only for overlap tests; the builders below raise endPos to startPos when needed, so endPos
     * is never below startPos.
     */
    private static class Span
    {
        int			startPos;
        int			endPos;
        Span(int startPos, int endPos)
        {
            this.startPos = startPos;
            this.endPos = endPos;
        }
    }

    ///////////////////////////////////////////////////////
    // Internal Members
    ///////////////////////////////////////////////////////
    private int originX;			//x position of axis start
    private int originY;			//y position of axis start
    /**
     * Compared with Chart.Left, Chart.Right, Chart.Top and Chart.Center; Center selects the radial
     * path and uses angle, Left and Top make ticks and labels go toward smaller coordinates.
     * Titles also use this value directly as their default alignment code.
     */
    private int axisType;			//the type (orientation) of the axis
    /**
     * Degrees, reduced by MathUtil.positiveMod in setAngle; 0 points the radial axis straight up
     * and 90 points it right, as the sin and cos terms in drawRadialAxis show.
     */
    private double angle;			//the angle of the axis
    /**
     * Only consulted by the vertical and horizontal paths, which skip all drawing when the axis is
     * not visible and there are no ticks, marks or title; with any of those present the line is
     * drawn anyway.
     */
    private boolean visible;		//whether the axis is visible or not

    //
    // Style
    //
    private int lineColor;			//axis color
    private int lineWidth;			//axis width
    /**
     * Signed distance in pixels from the axis to the tick labels; its sign combined with the axis
     * side picks which side the labels go on, and on the radial axis 0 centers labels on the axis
     * point.
     */
    private int labelAlign;			//alignment of tick labels
    /**
     * A negative length makes ticks point to the other side of the axis; drawTickLine handles both
     * signs.
     */
    private int tickLength;			//length of minor tick marks
    /**
     * Used for ticks whose label starts with '-'; setTickLength derives it as half the minor
     * length.
     */
    private int majorTickLength;	//length of major tick marks
    private int tickColor;			//color of minor tick marks
    /**
     * -1 means use tickColor; drawAxis replaces it at draw time.
     */
    private int majorTickColor;		//color of major tick marks
    private int tickWidth;			//width of minor tick marks
    /**
     * -1 means use tickWidth; drawAxis replaces it at draw time.
     */
    private int majorTickWidth;		//width of major tick marks

    //
    // Components
    //
    private TextBox labelBox;		//tick label text box template
    /**
     * left and top hold margins until drawTitleVertical or drawTitleHorizontal turns them into
     * absolute positions.
     */
    private TextBox titleBox;		//title text box

    /**
     * Elements are Mark objects, also used as TextBox instances when their labels are placed.
     */
    private Vector marks;			//marks along the axis
    /**
     * Elements are Zone objects, drawn in insertion order so later zones paint over earlier ones.
     */
    private Vector zones;			//zones along the axis

    ///////////////////////////////////////////////////////
    // Internal methods
    ///////////////////////////////////////////////////////
    private String dateLabelFormat(Axis axis)
    {
        //
        // Automatically format the date labels depending on the time
        // range, the image size, etc.
        //
        double[] tick = axis.getTicks();

        // The three flags pick the coarsest date format that still tells the labeled ticks apart;
        // only the hour is tested for the time part.
        boolean allTimeIsZero = true;
        boolean allDayIsFirstDate = true;
        boolean allMonthIsJan = true;
        // Ticks labeled "~", "-" or " " and ticks with a null label are skipped, so unlabeled
        // minor ticks do not force a finer format; one tick with a non-zero hour ends the scan.
        for(int i = 0; (tick!=null) && (i < tick.length); ++i)
        {
            String label = axis.getLabel(tick[i]);
            if((label!=null) && !label.equals("~") && !label.equals("-") && !label.equals(" "))
            {
                // The tick value is cast to long and read as a DateTime, so fractions of the tick
                // value are dropped.
                DateTime date = new DateTime((long)tick[i]);
                if(date.getHour() != 0)
                {
                    allTimeIsZero = false;
                    break;
                }
                if(date.getDay() != 1)
                    allDayIsFirstDate = false;
                if(date.getMonth() != 1)
                    allMonthIsJan = false;
            }
        }
		
		// Example: labeled ticks at midnight on the first of January and of July leave
		// allDayIsFirstDate true and allMonthIsJan false, so the result is "{value|mm/yyyy}".
		if(!allTimeIsZero)
            return (getLabelLength() > 20) ? "{value|mm/dd/yy\nhh:nn:ss}" :
                "{value|mm/dd/yy hh:nn:ss}";
        if(!allDayIsFirstDate)
            return "{value|mm/dd/yyyy}";
        if(!allMonthIsJan)
            return "{value|mm/yyyy}";
        return "{value|yyyy}";
    }

    /**
     * A leading '-' selects the major length, color and width, '~' draws no tick, and any other
     * first character, including 0 for an empty label, draws a minor tick.
     */
    private void drawTick(DrawArea d, int coor, char tickType)
    {
        //
        // Draw a tick
        //
        int tickLen = (tickType == '-') ? majorTickLength : tickLength;
        int tColor = (tickType == '-') ? majorTickColor : tickColor;
        int tickWid = (tickType == '-') ? majorTickWidth : tickWidth;

        if(tickType != '~')
            drawTickLine(d, coor, tickLen, tColor, tickWid);
    }
	
    /**
     * coor is the pixel distance from the origin along the axis; a transparent color or a zero
     * length or width draws nothing.
     */
    private void drawTickLine(DrawArea d, int coor, int tickLen, int tColor, int tickWid)
    {
        //
        // Draw a tick
        //
        if((tColor == Chart.Transparent) || (tickLen == 0) || (tickWid == 0))
            return;

        // Left and top axes draw ticks toward decreasing coordinates, all others toward
        // increasing ones; the same sign is used for label placement in the draw methods.
        int tick = ((axisType == Chart.Left) || (axisType == Chart.Top)) ? -1 : 1;
        // Example: Left axis, tickLen 4 gives start originX - 1 and end originX - 4; tickLen -4
        // gives originX + 1 to originX + 4, so the axis column itself is never drawn over.
        if((axisType == Chart.Left) || (axisType == Chart.Right))
        {
            // Horizontal ticks
            int start = originX + ((tickLen > 0) ? tick : -tick);
            int end = originX + (tickLen * tick);
            // Vertical axes grow upward, so the tick sits at originY - coor; min and max pass the
            // x ends in increasing order.
            d.line(Math.min(start, end), originY - coor, Math.max(start, end), originY - coor,
                tColor, tickWid);
        }
        else
        {
            // Vertical ticks
            int start = originY + ((tickLen > 0) ? tick : -tick);
            int end = originY + (tickLen * tick);
            // Horizontal axes grow to the right from originX; the y ends are passed larger first.
            d.line(originX + coor, Math.max(start, end), originX + coor, Math.min(start, end),
                tColor, tickWid);
        }
    }

    /**
     * Same tick type rules as drawTick, for the radial axis where the position along the axis is a
     * double.
     */
    private void drawTickRotated(DrawArea d, double coor, double sinA, double cosA,
        char tickType)
    {
        //
        // Draw a rotated tick
        //
        int tickLen = (tickType == '-') ? majorTickLength : tickLength;
        int tColor = (tickType == '-') ? majorTickColor : tickColor;
        int tickWid = (tickType == '-') ? majorTickWidth : tickWidth;
        if(tickType != '~')
            drawTickLineRotated(d, coor, sinA, cosA, tickLen, tColor, tickWid);
    }

    private void drawTickLineRotated(DrawArea d, double coor, double sinA, double cosA, int tickLen,
        int tColor, int tickWid)
    {
        //
        // Draw a rotated tick
        //
        if((tColor == Chart.Transparent) || (tickLen == 0) || (tickWid == 0))
            return;

        // The axis runs in the direction (sinA, -cosA) on screen and the tick goes along the
        // perpendicular (cosA, sinA). Example: angle 0 puts the tick at originY - coor pointing
        // right by tickLen; angle 90 puts it at originX + coor pointing down.
        double pos0 = originX + (coor * sinA);
        double pos1 = originY - (coor * cosA);
        d.line(pos0, pos1, pos0 + (tickLen * cosA), pos1 + (tickLen * sinA), tColor, tickWid);
    }

    /**
     * Only marks with autoAlignment get a tick-sized line on the axis here, using the minor tick
     * length with the mark's edge color and line width; other marks are drawn by drawMarkGuidesX
     * or drawMarkGuidesY.
     */
    private void drawMarkLines(DrawArea d, Axis axis)
    {
        // Draw mark lines
        for(int j = 0; j < marks.size(); ++j)
        {
            Mark m = (Mark)marks.elementAt(j);

            // Draw the mark line
            if(m.autoAlignment)
                drawTickLine(d, axis.getCoor(m.value), tickLength, m.markEdgeColor, m.lineWidth);

            // Draw the mark label
            if((m.autoAlignment) && (m.content != null) && (m.content.length() > 0) &&
                (m.fontColor != Chart.Transparent))
                m.drawText(d);
        }
    }

    private void drawMarkLinesRotated(DrawArea d, Axis axis, double sinA, double cosA)
    {
        // Draw mark lines
        for(int j = 0; j < marks.size(); ++j)
        {
            // Same selection as drawMarkLines, with the tick drawn along the rotated axis.
            Mark m = (Mark)marks.elementAt(j);

            // Draw the mark line
            if(m.autoAlignment)
            {
                // The mark position along the axis is in pixels from toRatio, as for the ticks.
                drawTickLineRotated(d, axis.toRatio(m.value), sinA, cosA, tickLength, m.markEdgeColor,
                    m.lineWidth);
            }

            // Draw the mark label
            if((m.autoAlignment) && (m.content != null) && (m.content.length() > 0) &&
                (m.fontColor != Chart.Transparent))
                m.drawText(d);
        }
    }

    //
    // Utility to place a textbox
    //
    private void placeBox(TextBox b, int x, int y, int align)
    {
        // Alignment codes form a 3 by 3 grid: 1, 4, 7 put the box's left edge at x, 2, 5, 8 center
        // it, 3, 6, 9 put its right edge at x. b.width and b.height must already be set.
        switch(align)
        {
        case 1:
        case 4:
        case 7:
            b.left = x;
            break;
        case 2:
        case 5:
        case 8:
            b.left = x - b.width / 2;
            break;
        case 3:
        case 6:
        // (x 100, width 30 gives left 71, covering 71 to 100.)
        case 9:
            // The +1 makes the anchor pixel the last column of the box. Example: x 100, width 30
            // gives left 71, covering 71 to 100.
            b.left = x - b.width + 1;
            break;
        }

        // Rows: 1, 2, 3 end the box at y, 4, 5, 6 center it vertically, 7, 8, 9 start it at y.
        // Example: y 50, height 10 with alignment 2 gives top 41, covering 41 to 50.
        switch(align)
        {
        case 1:
        case 2:
        case 3:
            b.top = y - b.height + 1;
            break;
        case 4:
        case 5:
        case 6:
            b.top = y - b.height / 2;
            break;
        case 7:
        case 8:
        case 9:
            b.top = y;
            break;
        }
    }


    /**
     * Swaps the left and right columns of the alignment grid and keeps the row; 2, 5, 8 and codes
     * outside 1 to 9 come back unchanged.
     */
    private int mirrorAlignment(int align)
    {
        //
        // Mirror an alignment
        //
        switch(align)
        {
        case 1:
            return 3;
        case 3: 
            return 1;
        case 4:
            return 6;
        case 6:
            return 4;
        case 7:
            return 9;
        case 9: 
            return 7;
        default:
            return align;
        }
    }

    /**
     * Swaps the top and bottom rows of the grid; the middle row 4, 5, 6 and other codes come back
     * unchanged.
     */
    private int rotateAlignment(int align)
    {
        //
        // Flip an alignment vertically
        //
        switch(align)
        {
        case 1:
            return 7;
        case 2: 
            return 8;
        case 3:
            return 9;
        case 7:
            return 1;
        case 8:
            return 2;
        case 9: 
            return 3;
        default:
            return align;
        }
    }

    /**
     * The angle is taken modulo 180, so text at 45 and 225 degrees is handled alike. Example: 45
     * returns left, 135 returns right, and 0, 90 or exactly 15 return horiz.
     */
    private int pickByAngle(double angle, int horiz, int left, int right)
    {
        double rot90 = MathUtil.positiveMod(angle, 180.0);
        if((rot90 > 15) && (rot90 < 75))
            return left;
        if((rot90 > 105) && (rot90 < 165))
            return right;
        return horiz;
    }

    /**
     * Places a label beside a vertical axis at the tick's y. invertSide true anchors the box's
     * middle-left at x so it extends right; false anchors middle-right so it extends left. Slanted
     * text uses a corner instead.
     */
    private void drawBoxAlongX(DrawArea d, TextBox b, int x, int y, boolean invertSide)
    {
        int horizAlign = invertSide ? 4 : 6;

        int obliqueAlign = pickByAngle(b.fontAngle, horizAlign, invertSide ? 1 : 9,
            invertSide ? 7 : 3);
        // An unset alignment (-1) records the chosen anchor, which horizontalSpan later reads to
        // measure the label for overlap tests.
        if(b.alignment == -1)
            b.alignment = obliqueAlign;

        // Place the label at the specified side of the axis
        int offsetX = b.left;
        int offsetY = b.top;
        // Half the font size rounded up, falling back to fontHeight when fontWidth is 0. Example:
        // fontWidth 8 gives (8 + 1) / 2 = 4, moving a bottom corner anchor down 4 pixels or a top
        // one up 4.
        int sAdjust = ((int)((b.fontWidth == 0) ? b.fontHeight : b.fontWidth) + 1) / 2;
        switch(obliqueAlign)
        {
        case 1:
        case 3:
            offsetY += sAdjust;
            break;
        case 7:
        case 9: 
            offsetY -= sAdjust;
            break;
        }

        // Layout comes first because placeBox reads b.width and b.height.
        b.layoutText(d);
        placeBox(b, x + offsetX, y + offsetY, obliqueAlign);
    }

    /**
     * Places a label above or below a horizontal axis at the tick's x. invertSide true anchors
     * top-center (code 8), so the box hangs below y; false anchors bottom-center (code 2), so it
     * sits above. Slanted text shifts sideways by half the font size.
     */
    private void drawBoxAlongY(DrawArea d, TextBox b, int x, int y, boolean invertSide)
    {
        int horizAlign = invertSide ? 8 : 2;

        int obliqueAlign = pickByAngle(b.fontAngle, horizAlign, invertSide ? 9 : 1,
            invertSide ? 7 : 3);
        if(b.alignment == -1)
            b.alignment = obliqueAlign;

        // Place the label at the specified side of the axis
        int offsetX = b.left;
        int offsetY = b.top;
        int sAdjust = ((int)((b.fontWidth == 0) ? b.fontHeight : b.fontWidth) + 1) / 2;
        switch(obliqueAlign)
        {
        case 1:
        case 7: 
            offsetX -= sAdjust;
            break;
        case 3:
        case 9: 
            offsetX += sAdjust;
            break;
        }

        b.layoutText(d);
        placeBox(b, x + offsetX, y + offsetY, obliqueAlign);
    }

    /**
     * Used by the radial axis. labelSide 0 centers the box on the point with code 5. Otherwise an
     * axis within 45 degrees of straight up or down gets labels beside it via drawBoxAlongX; any
     * other angle uses drawBoxAlongY.
     */
    private void drawBoxRotated(DrawArea d, TextBox b, int x, int y, int labelSide)
    {
        if(labelSide == 0)
        {
            // Centered label
            if(b.alignment == -1)
                b.alignment = 5;

            int offsetX = b.left;
            int offsetY = b.top;
            b.layoutText(d);
            placeBox(b, x + offsetX, y + offsetY, 5);
        }
        else
        {
            boolean closerToHorizontal = (angle >= 315) || (angle <= 45);
            boolean closerToHorizontal2 = (angle >= 135) && (angle <= 225);
            // The side flips when the axis points down (135 to 225) or left (225 to 315), because
            // the label offset from drawRadialAxis then points the opposite screen way. Example:
            // angle 180 with labelSide 1 gives invertSide false, so the box extends left.
            if(closerToHorizontal || closerToHorizontal2)
                drawBoxAlongX(d, b, x, y, (labelSide > 0) ^ closerToHorizontal2);
            else
                drawBoxAlongY(d, b, x, y, (labelSide > 0) ^ 
                    ((angle > 225) && (angle < 315)));
        }
    }

    /**
     * Vertical pixel range of a label beside a vertical axis. Corner anchors count only a strip
     * one font size tall at the anchored edge. Example: top 100, height 40, fontWidth 8, alignment
     * 1 gives 131 to 139; centered codes use the whole height.
     */
    private Span horizontalSpan(TextBox b)
    {
        int left;
        int right;
        switch(b.alignment)
        {
        case 1:
        case 3: 
            // Align on bottom
            right = b.top + b.height - 1;
            left = right - (int)((b.fontWidth <= 0) ? b.fontHeight : b.fontWidth);
            break;
        case 7:
        case 9: 
            // Align on top
            left = b.top;
            right = left + (int)((b.fontWidth <= 0) ? b.fontHeight : b.fontWidth);
            break;
        default:
            left = b.top;
            right = left + b.height - 1;
            break;
        }

        if(right < left)
            right = left;
        return new Span(left, right);
    }

    /**
     * Horizontal pixel range of a label on a horizontal axis, built like horizontalSpan but with
     * fontHeight tried before fontWidth. Example: left 200, width 30, alignment 3 and fontHeight
     * 10 give 219 to 229.
     */
    private Span verticalSpan(TextBox b)
    {
        int left;
        int right;
        switch(b.alignment)
        {
        case 1:
        case 7:
            // Align on left
            left = b.left;
            right = left + (int)((b.fontHeight <= 0) ? b.fontWidth : b.fontHeight);
            break;
        case 3:
        case 9:
            // Align on right
            right = b.left + b.width - 1;
            left = right - (int)((b.fontHeight <= 0) ? b.fontWidth : b.fontHeight);
            break;
        default:
            left = b.left;
            right = left + b.width - 1;
            break;
        }
        if(right < left)
            right = left;
        return new Span(left, right);
    }

    /**
     * Uses the same angle split as drawBoxRotated, so the span is measured across the direction
     * the label was placed in.
     */
    private Span labelSpan(TextBox b)
    {
        boolean closerToHorizontal = (angle >= 315) || (angle <= 45);
        boolean closerToHorizontal2 = (angle >= 135) && (angle <= 225);
        if(closerToHorizontal || closerToHorizontal2)
            return horizontalSpan(b);
        else
            return verticalSpan(b);
    }

    /**
     * min and max are the left and right pixel limits already taken by ticks and labels, computed
     * in drawVerticalAxis.
     */
    private void drawTitleVertical(DrawArea d, Axis axis, int min, int max)
    {
        // Draw title if the title box has a valid text
        if((titleBox.content == null) || (titleBox.content.length() == 0))
            return;

        // With no explicit alignment the axis type is used as the code, so a title follows its
        // axis's side.
        if(titleBox.alignment == -1)
            titleBox.alignment = axisType;

        // Titles on vertical axes default to text turned 90 degrees.
        if(titleBox.fontAngle == Chart.NoValue)
            titleBox.fontAngle = 90;

        switch(titleBox.alignment)
        {
        case 1:
        case 2:
        case 3: 
            // On entry left and top are margins from the anchor; each switch turns them into
            // absolute coordinates. min and max are the outer edges already taken by ticks and
            // labels, so a title placed beside the axis clears them.
            titleBox.top = originY + titleBox.top;
            break;
        case 4:
        case 5:
        case 6: 
            // Example: originY 300, length 200 and margin 3 put the middle row at 203.
            titleBox.top = originY - (axis.getLength() / 2) + titleBox.top;
            break;
        case 7:
        case 8:
        case 9: 
            titleBox.top = originY - axis.getLength() - titleBox.top;
            break;
        }

        switch(titleBox.alignment)
        {
        case 1:
        case 4:
        case 7: 
            titleBox.left = min - titleBox.left;
            break;
        case 2:
        case 5:	
        case 8: 
            titleBox.left = originX + titleBox.left;
            break;
        case 3:
        case 6:
        case 9: 
            titleBox.left = max + titleBox.left; 
            break;
        }

        // Swaps the left and right columns and also the bottom and top center codes 2 and 8,
        // leaving 5; the resulting code is what drawText receives with the absolute left and top
        // computed above.
        switch(titleBox.alignment)
        {
        case 1: 
            titleBox.alignment = 3;
            break;
        case 2: 
            titleBox.alignment = 8;
            break;
        case 3: 
            titleBox.alignment = 1;
            break;
        case 4:
            titleBox.alignment = 6;
            break;
        case 6: 
            titleBox.alignment = 4;
            break;
        case 7: 
            titleBox.alignment = 9;
            break;
        case 8: 
            titleBox.alignment = 2;
            break;
        case 9:
            titleBox.alignment = 7;
            break;
        case 5:
            titleBox.alignment = 5;
            break;
        }

        titleBox.drawText(d);
    }

    /**
     * min and max are the top and bottom pixel limits taken by ticks and labels, computed in
     * drawHorizontalAxis.
     */
    private void drawTitleHorizontal(DrawArea d, Axis axis, int min, int max)
    {
        // Draw title if the title box has a valid text
        if((titleBox.content == null) || (titleBox.content.length() == 0))
            return;

        if(titleBox.alignment == -1)
            titleBox.alignment = axisType;

        // Titles on horizontal axes default to unrotated text.
        if(titleBox.fontAngle == Chart.NoValue)
            titleBox.fontAngle = 0;

        switch(titleBox.alignment)
        {
        case 1:
        case 2:
        case 3:	
            // Align on bottom
            titleBox.top = max + titleBox.top;
            break;
        case 4:
        case 5:
        case 6:	
            // Align on center
            titleBox.top = originY + titleBox.top;
            break;
        case 7:
        case 8:
        case 9: 
            // Align on top
            titleBox.top = min - titleBox.top;
            break;
        }

        switch(titleBox.alignment)
        {
        case 1:
        case 7: 
            // Align on left
            titleBox.left = originX + titleBox.left;
            break;
        case 2:
        case 5:
        case 8: 
            // Align on center
            titleBox.left = originX + (axis.getLength() / 2) + titleBox.left;
            break;
        case 3:
        case 6: 
            // Align on right
            titleBox.left = originX + axis.getLength() + titleBox.left; 
            break;
        case 4: 
            // Align on left
            titleBox.left = originX - titleBox.left;
            break;
        case 9: 
            // Align on right
            titleBox.left = originX + axis.getLength() - titleBox.left; 
            break;
        }

        // Swaps the top and bottom rows and swaps 4 with 6, leaving 5; the swapped code is passed
        // to drawText with the absolute position computed above.
        switch(titleBox.alignment)
        {
        case 1:
            titleBox.alignment = 7;
            break;
        case 2: 
            titleBox.alignment = 8;
            break;
        case 3:
            titleBox.alignment = 9;
            break;
        case 4: 
            titleBox.alignment = 6;
            break;
        case 9:
            titleBox.alignment = 3;
            break;
        case 7:
            titleBox.alignment = 1;
            break;
        case 8:
            titleBox.alignment = 2;
            break;
        case 6:
            titleBox.alignment = 4;
            break;
        case 5:
            titleBox.alignment = 5;
            break;
        }

        titleBox.drawText(d);
    }

    /**
     * Steps run in a fixed order: axis line, mark label placement, ticks with tick labels, mark
     * lines with mark labels, then the title, which needs the final gap limits.
     */
    private void drawVerticalAxis(Axis axis, DrawArea d, ValueFormatter formatter)
    {
        // Get the tick positions
        double[] tick = axis.getTicks();

        // If the axis is invisible, no need to draw anything
        if((!visible) && ((tick == null) || (tick.length == 0)) && (marks.size() == 0) && ((titleBox.content == null) ||
            (titleBox.content.length() == 0)))
            return;

        d.line(originX, originY, originX, originY - axis.getLength(), lineColor, lineWidth);

        // -1 for Left and Top axes so ticks and labels go toward smaller x.
        int tick2 = ((axisType == Chart.Left) || (axisType == Chart.Top)) ? -1 : 1;
        // The tick length is added only when label offset and tick length share a sign, so labels
        // clear the ticks on their side. Example: labelAlign 1 and tickLength 4 give 5, so a Left
        // axis puts labels at originX - 5.
        int labelPos2 = labelAlign;
        if(((labelAlign >= 0) && (tickLength >= 0)) || ((labelAlign < 0) && (tickLength < 0)))
            labelPos2 += tickLength;

        int xPos2 = originX + (labelPos2 * tick2);
        // Example: Left axis with labelAlign 1 gives -2 - 1 = -3, so false and boxes extend left;
        // Right gives 3, so true and boxes extend right. labelAlign 0 follows the axis side.
        boolean invertSide = ((labelAlign * tick2 * 2) + tick2) > 0;

        // These start as the tick extent and widen with each drawn label; the title is placed
        // outside them.
        int axisGapLeft = originX + Math.min(tick2 * tickLength, tick2 * majorTickLength);
        int axisGapRight = originX + Math.max(tick2 * tickLength, tick2 * majorTickLength);

        // Draw labels associated with marks
        for(int j = 0; j < marks.size(); ++j)
        {
            Mark m = (Mark)marks.elementAt(j);

            // Ignore mark if it lies outside the axis
            if(!MathUtil.isWithinMargin(axis.getMinValue(), m.value, axis.getMaxValue(),
                0.0001))
                m.fontColor = Chart.Transparent;

            if((m.content != null) && (m.content != null) && (m.content.length() > 0) &&
                (m.fontColor != Chart.Transparent))
            {
                // content is overwritten with the formatted text, so the mark keeps the result
                // instead of its template.
                m.content = formatLabel(formatter, m.content, m.value);
                if(m.autoAlignment)
                {
                    // Only positions the label; drawMarkLines draws it later.
                    drawBoxAlongX(d, m, xPos2, originY - axis.getCoor(m.value), invertSide);
                    // Detect the textbox width so as to arrange space for the text
                    axisGapLeft = Math.min(axisGapLeft, m.left);
                    axisGapRight = Math.max(axisGapRight, m.left + m.width);
                }
            }
        }

        // Draw the labels and ticks
        if(labelBox.fontColor != Chart.Transparent)
        {
            for(int i = 0; i < tick.length; ++i)
            {
                // Ignore labels that lie outside the axis
                if(!MathUtil.isWithinMargin(axis.getMinValue(), tick[i], axis.getMaxValue(),
                    0.0001))
                    continue;

                String label = axis.getLabel(tick[i]);
                char tickType = 0;
                if((label != null) && (label.length() != 0))
                    tickType = label.charAt(0);
                drawTick(d, axis.getCoor(tick[i]), tickType);

                // Remove the tick type prefix (- or ~), or the escape in \- and \~
                if((tickType != 0) && (labelBox.fontColor != Chart.Transparent))
                {
                    // Example: "-5" draws a major tick labeled "5", "~5" draws no tick and labels
                    // "5", and "\-5" draws a minor tick labeled "-5".
                    if((tickType == '-') || (tickType == '~') || ((tickType == '\\') &&
                        (label.length() > 1) && ((label.charAt(1) == '-') ||
                        (label.charAt(1) == '~'))))
                        label = label.substring(1);

                    // A label that was only a prefix still drew its tick but gets no text.
                    if(label.length() == 0)
                        continue;

                    // Regular label
                    if(label.equals("^"))
                        label = labelBox.content;
                    // Each label gets a clone so placement writes to left, top and alignment do
                    // not change the template.
                    TextBox b = (TextBox) labelBox.clone();
                    b.content = formatLabel(formatter, label, tick[i]);
                    drawBoxAlongX(d, b, xPos2, originY - axis.getCoor(tick[i]), invertSide);

                    // Do not draw the label if it overlaps with a mark label.
                    Span r = horizontalSpan(b);
                    int min = r.startPos;
                    int max = r.endPos;
                    boolean isOverlapped = false;
                    for(int k = 0; k < marks.size(); ++k)
                    {
                        Mark km = (Mark)marks.elementAt(k);
                        if(!(km.autoAlignment) || (km.content == null) || (km.content.length() <= 0) ||
                            (km.fontColor == Chart.Transparent))
                            continue;

                        r = horizontalSpan(km);
                        int min2 = r.startPos;
                        int max2 = r.endPos;
                        // Inclusive comparison: spans touching at one pixel count as overlapping,
                        // and the tick label is dropped in favor of the mark label.
                        if((min2 <= max) && (max2 >= min))
                        {
                            isOverlapped = true;
                            break;
                        }
                    }
                    if(!isOverlapped)
                    {
                        b.drawText(d);
                        axisGapLeft = Math.min(axisGapLeft, b.left);
                        axisGapRight = Math.max(axisGapRight, b.left + b.width);
                    }
                }
            }
        }
        drawMarkLines(d, axis);
        drawTitleVertical(d, axis, axisGapLeft, axisGapRight);
    }

    private void drawHorizontalAxis(Axis axis, DrawArea d, ValueFormatter formatter)
    {
        // Get the tick positions
        double[] tick = axis.getTicks();

        // If the axis is invisible, no need to draw anything
        if((!visible) && ((tick == null) || (tick.length == 0)) && (marks.size() == 0) && ((titleBox.content == null) ||
            (titleBox.content.length() == 0)))
            return;

        // The axis grows right from the origin, so positions are originX + coor.
        d.line(originX, originY, originX + axis.getLength(), originY, lineColor, lineWidth);

        // -1 for Top axes, putting labels above the axis.
        int tick2 = ((axisType == Chart.Left) || (axisType == Chart.Top)) ? -1 : 1;
        int labelPos2 = labelAlign;
        if(((labelAlign >= 0) && (tickLength >= 0)) || ((labelAlign < 0) && (tickLength < 0)))
            labelPos2 += tickLength;

        int yPos2 = originY + (labelPos2 * tick2);
        boolean invertSide = ((labelAlign * tick2 * 2) + tick2) > 0;

        int axisGapTop = originY + Math.min(tick2 * tickLength, tick2 * majorTickLength);
        int axisGapBottom = originY + Math.max(tick2 * tickLength, tick2 * majorTickLength);

        // Draw labels associated with marks
        for(int j = 0; j < marks.size(); ++j)
        {
            Mark m = (Mark)marks.elementAt(j);

            // Ignore mark if it lies outside the axis
            if(!MathUtil.isWithinMargin(axis.getMinValue(), m.value, axis.getMaxValue(),
                0.0001))
                m.fontColor = Chart.Transparent;

            if((m.content != null) && (m.content.length() > 0) && (m.fontColor != Chart.Transparent))
            {
                m.content = formatLabel(formatter, m.content, m.value);
                if(m.autoAlignment)
                {
                    drawBoxAlongY(d, m, originX + axis.getCoor(m.value), yPos2, invertSide);
                    // Detect the textbox width so as to arrange space for the text
                    axisGapTop = Math.min(axisGapTop, m.top);
                    axisGapBottom = Math.max(axisGapBottom, m.top + m.height);
                }
            }
        }

        // Draw the labels and ticks
        if(labelBox.fontColor != Chart.Transparent)
        {
            // Initialization to avoid coverage to previous label
            int coverLeft = -2147483647;
            int coverRight = -2147483647;

            for(int i = 0; i < tick.length; ++i)
            {
                // Ignore labels that lie outside the axis
                if(!MathUtil.isWithinMargin(axis.getMinValue(), tick[i], axis.getMaxValue(),
                    0.0001))
                    continue;
				
                String label = axis.getLabel(tick[i]);
                char tickType = 0;
                if((label != null) && (label.length() != 0))
                    tickType = label.charAt(0);
                drawTick(d, axis.getCoor(tick[i]), tickType);

                // Remove the tick type prefix (- or ~), or the escape in \- and \~
                if((tickType != 0) && (labelBox.fontColor != Chart.Transparent))
                {
                    if((tickType == '-') || (tickType == '~') || ((tickType == '\\') &&
                        (label.length() > 1) && ((label.charAt(1) == '-') ||
                        (label.charAt(1) == '~'))))
                        label = label.substring(1);

                    if(label.length() == 0)
                        continue;

                    // Regular label
                    TextBox b = (TextBox) labelBox.clone();
                    // "^" falls back to the clone's content, which is the template text.
                    b.content = formatLabel(formatter, label.equals("^") ? b.content : label, tick[i]);
                    drawBoxAlongY(d, b, originX + axis.getCoor(tick[i]), yPos2, invertSide);

                    // Do not draw the label if it overlaps with a mark label or a previous label.
                    Span r = verticalSpan(b);
                    int min = r.startPos;
                    int max = r.endPos;
                    // Only "^" labels are tested against the previously drawn label. Example: a
                    // drawn label covering 100 to 130 hides a "^" label at 120 to 150.
                    boolean isOverlapped = label.equals("^") && (coverLeft < max) &&
                        (coverRight > min);

                    if(!isOverlapped)
                    {
                        for(int k = 0; k < marks.size(); ++k)
                        {
                            Mark km = (Mark)marks.elementAt(k);
                            if(!(km.autoAlignment) || (km.content == null) || (km.content.length() <= 0) ||
                                (km.fontColor == Chart.Transparent))
                                continue;

                            r = verticalSpan(km);
                            int min2 = r.startPos;
                            int max2 = r.endPos;
                            // Strict comparison here, so spans sharing only an end pixel do not
                            // count as overlapping.
                            if((min2 < max) && (max2 > min))
                            {
                                isOverlapped = true;
                                break;
                            }
                        }
                    }
                    if(!isOverlapped)
                    {
                        b.drawText(d);
                        // Coverage moves only when a label is drawn, so a skipped label does not
                        // block the next one.
                        coverLeft = min;
                        coverRight = max;
                        axisGapTop = Math.min(axisGapTop, b.top);
                        axisGapBottom = Math.max(axisGapBottom, b.top + b.height);
                    }
                }
            }
        }
        drawMarkLines(d, axis);
        drawTitleHorizontal(d, axis, axisGapTop, axisGapBottom);

    }

    /**
     * No visibility check here: the line is always drawn, and the path ends without a title or gap
     * tracking.
     */
    private void drawRadialAxis(Axis axis, DrawArea d, ValueFormatter formatter)
    {
        // Draw axis - radial
        double radian = Math.toRadians(angle);
        double sinA = Math.sin(radian);
        double cosA = Math.cos(radian);
        d.line(originX, originY, originX + (axis.getLength() * sinA),
            originY - (axis.getLength() * cosA), lineColor, lineWidth);

        // Get the tick positions
        double[] tick = axis.getTicks();
        if(((tick == null) || (tick.length == 0)) && (marks.size() == 0))
            return;

        // Labels shift along the tick direction (cosA, sinA) by the same distance rule as the
        // straight axes; labelAlign 0 leaves them on the axis, centered by drawBoxRotated.
        double xAdjust = 0;
        double yAdjust = 0;
        if(labelAlign != 0)
        {
            int labelPos2 = labelAlign;
            if(((labelAlign >= 0) && (tickLength >= 0)) || ((labelAlign < 0) && (tickLength < 0)))
                labelPos2 += tickLength;
            xAdjust = labelPos2 * cosA;
            yAdjust = labelPos2 * sinA;
        }

        // Draw labels associated with marks
        for(int j = 0; j < marks.size(); ++j)
        {
            Mark m = (Mark)marks.elementAt(j);

            // Ignore mark if it lies outside the axis
            if(!MathUtil.isWithinMargin(axis.getMinValue(), m.value, axis.getMaxValue(),
                0.0001))
                m.fontColor = Chart.Transparent;

            if((m.content != null) && (m.content.length() > 0) && (m.fontColor != Chart.Transparent))
            {
                m.content = formatLabel(formatter, m.content, m.value);
                if(m.autoAlignment)
                {
                    // toRatio gives the pixel distance along the axis, matching how ticks are
                    // placed.
                    double coor = axis.toRatio(m.value);
                    drawBoxRotated(d, m, (int)(originX + (coor * sinA) + xAdjust),
                        (int)(originY - (coor * cosA) + yAdjust), labelAlign);
                }
            }
        }

        // Draw the labels and ticks
        if(labelBox.fontColor != Chart.Transparent)
        {
            for(int i = 0; i < tick.length; ++i)
            {
                // Ignore labels that lie outside the axis
                if(!MathUtil.isWithinMargin(axis.getMinValue(), tick[i], axis.getMaxValue(),
                    0.0001))
                    continue;

                String label = axis.getLabel(tick[i]);
                double coor = axis.toRatio(tick[i]);
                char tickType = 0;
                if((label != null) && (label.length() > 0))
                    tickType = label.charAt(0);
                drawTickRotated(d, coor, sinA, cosA, tickType);

                // Remove the tick type prefix (- or ~), or the escape in \- and \~
                if((tickType != 0) && (labelBox.fontColor != Chart.Transparent))
                {
                    if((tickType == '-') || (tickType == '~') || ((tickType == '\\') &&
                        (label.length() > 1) && ((label.charAt(1) == '-') ||
                        (label.charAt(1) == '~'))))
                        label = label.substring(1);

                    if(label.length() == 0)
                        continue;

                    // Regular label
                    if(label.equals("^"))
                        label = labelBox.content;
                    TextBox b = (TextBox)labelBox.clone();
                    b.content = formatLabel(formatter, label, tick[i]);
                    drawBoxRotated(d, b, (int)(originX + (coor * sinA) + xAdjust),
                        (int)(originY - (coor * cosA) + yAdjust), labelAlign);

                    // Do not draw the label if it overlaps with a mark label.
                    Span r = labelSpan(b);
                    int min = r.startPos;
                    int max = r.endPos;
                    boolean isOverlapped = false;
                    for(int k = 0; k < marks.size(); ++k)
                    {
                        Mark km = (Mark)marks.elementAt(k);
                        if(!km.autoAlignment || (km.content == null) || (km.content.length() <= 0) ||
                            (km.fontColor == Chart.Transparent))
                            continue;

                        r = labelSpan(km);
                        int min2 = r.startPos;
                        int max2 = r.endPos;
                        if((min2 <= max) && (max2 >= min))
                        {
                            isOverlapped = true;
                            break;
                        }
                    }

                    // Unlike the straight axes, an overlapped label is dropped but its tick has
                    // already been drawn.
                    if(isOverlapped)
                        continue;

                    b.drawText(d);
                }
            }
        }
        drawMarkLinesRotated(d, axis, sinA, cosA);
    }

    //
    // Constructor
    //
    AxisStyle()
    {
        originX = 0;
        originY = 0;
        axisType = Chart.Center;
        angle = 0;
        visible = false;
        lineColor = Chart.LineColor;
        lineWidth = 1;

        // Default label distance of 1 pixel beyond the ticks.
        labelAlign = 1;
        labelBox = new TextBox();
        labelBox.alignment = -1;

        tickLength = 4;
        majorTickLength = 3;
        tickColor = Chart.LineColor;
        // -1 entries are placeholders resolved from the minor settings in drawAxis.
        majorTickColor = -1;
        tickWidth = 1;
        majorTickWidth = -1;

        titleBox = new TextBox();
        // These are title margins, not positions, until a title draw method converts them.
        titleBox.left = 3;
        titleBox.top =  3;
        titleBox.fontName = "bold";
        titleBox.fontWidth = 8;
        titleBox.alignment = -1;
        // Left unset so the title draw methods choose 90 or 0 degrees by axis orientation.
        titleBox.fontAngle = Chart.NoValue;

        marks = new Vector();
        zones = new Vector();
    }

    void setVisible(boolean b)
    {
        visible = b;
    }

    void setOriginAndType(int x, int y, int atype)
    {
        originX = x;
        originY = y;
        axisType = atype;
    }

    void setAngle(double a)
    {
        // Keeps the angle in one turn so the range tests in drawBoxRotated, labelSpan and
        // getLabelLength apply.
        angle = MathUtil.positiveMod(a, 360);
    }

    void setLineAndLabelColors(int lineColor, int labelColor, int titleColor, int tickColor)
    {
        // -1 for the title color means the label color and -1 for the tick color means the line
        // color; the minor tick color is set either way.
        if(titleColor == -1)
            titleColor = labelColor;

        if(tickColor == -1)
            tickColor = lineColor;

        this.lineColor = lineColor;
        labelBox.fontColor = labelColor;
        titleBox.fontColor = titleColor;
        this.tickColor = tickColor;
    }

    void setLineWidth(int w)
    {
        lineWidth = w;
    }

    void setTickLength(int len)
    {
        tickLength = len;
        // Half the minor length, rounded away from zero with the same sign. Example: 5 gives 3, 4
        // gives 2, -5 gives -3.
        majorTickLength = (len >= 0) ? ((len + 1) / 2) : ((len - 1) / 2);
    }

    void setTickLengths(int minorLen, int majorLen)
    {
        tickLength = minorLen;
        majorTickLength = majorLen;
    }

    void setTickWidths(int minorWidth, int majorWidth)
    {
        this.tickWidth = minorWidth;
        this.majorTickWidth = majorWidth;
    }

    void setTickColors(int minorColor, int majorColor)
    {
        tickColor = minorColor;
        majorTickColor = majorColor;
    }

    void setLabelAlign(int align)
    {
        labelAlign = align;
    }

    void setLabelText(String format)
    {
        labelBox.content = format;
    }

    String getLabelText()
    {
        return labelBox.content;
    }

    TextBox configureLabel(String font, double fontSize, int fontColor, double fontAngle)
    {
        labelBox.fontName = font;
        labelBox.fontWidth = fontSize;
        labelBox.fontColor = fontColor;
        labelBox.fontAngle = fontAngle;

        return labelBox;
    }

    TextBox getLabelBox()
    {
        return labelBox;
    }

    int getLabelLength()
    {
        // Returns a label room estimate of 50 or 20. On axes with labels beside them, Left, Right
        // or a radial axis within 60 degrees of vertical, text turned near 90 degrees gets 50;
        // otherwise text within 15 degrees of horizontal gets 50.
        double rotated = Math.abs(labelBox.fontAngle) % 180;
        if((axisType == Chart.Left) || (axisType == Chart.Right) || ((axisType == Chart.Center) &&
            ((angle >= 300) || (angle <= 60) ||	((angle >= 120) && (angle <= 240)))))
            return ((MathUtil.isBetweenDouble(75.1, rotated, 104.9))) ? 50 : 20;
        else
            return (MathUtil.isBetweenDouble(15, rotated, 165)) ? 20 : 50;
    }

    TextBox configureTitle(String title, String fontName, double fontSize, int fontColor)
    {
        titleBox.content = title;
        // A null or empty font name falls back to "bold".
        titleBox.fontName = ((fontName == null) || (fontName.length() == 0)) ? "bold" : fontName;
        titleBox.fontWidth = fontSize;
        titleBox.fontColor = fontColor;
        return titleBox;
    }

    void setTitlePosition(int align, int pos)
    {
        titleBox.alignment = align;
        // The same margin serves both left and top; the title draw methods read whichever the
        // alignment needs.
        titleBox.left = titleBox.top = pos;
    }

    /**
     * Returns the new mark so the caller can set further fields such as alignment or drawOnTop.
     */
    Mark addMark(double value, int color, String label, String font, double fontSize)
    {
        //
        // Add a mark.
        //
        Mark m = new Mark();
        m.value = value;
        m.setMarkColor(color);
        m.content = label;
        m.fontName = font;
        m.fontWidth = fontSize;
        marks.addElement(m);
        return m;
    }

    void addZone(double startValue, double endValue, int zoneColor)
    {
        zones.addElement(new Zone(startValue, endValue, zoneColor));
    }

    String formatLabel(ValueFormatter formatter, String formatStr, double value)
    {
        // Every "value" key is replaced with the formatter's output for the key's argument and the
        // value; other keys are left for expand.
        TemplateParser formatter2 = new TemplateParser(formatStr, 4);

        String tag;
        while((tag = formatter2.nextKey()) != null)
        {
            if(tag.equals("value"))
                formatter2.replaceToken(formatter.format(formatter2.getArgument(), value));
        }
        return formatter2.expand(formatter);
    }

    void updateMarkCoordinates(Axis axis)
    {
        for(int j = 0; j < marks.size(); ++j)
        {
            Mark m = (Mark)marks.elementAt(j);
            // Stores the pixel coordinate in size. Example: Left axis of length 200, coordinate
            // 50, stores 150, measured from the other end.
            m.size = axis.getCoor(m.value);
            // On vertical axes the coordinate is measured from the other end of the axis
            if( (axisType == Chart.Left) || (axisType == Chart.Right) )
                m.size = axis.getLength() - m.size;
        }
    }

    void drawAxis(Axis axis, DrawArea d, ValueFormatter formatter)
    {
        // A missing template becomes "{value}", or a date format derived from the ticks on a date
        // scale; the chosen template is kept for later calls.
        if((labelBox.content == null) || (labelBox.content.length() == 0))
        {
            if(axis.getScaleType() == Chart.AxisDateScale)
                labelBox.content = dateLabelFormat(axis);
            else
                labelBox.content = "{value}";
        }

        // Resolved only here, so once drawn, later changes to the minor color or width no longer
        // reach the major ticks.
        if(majorTickColor == -1)
            majorTickColor = tickColor;

        if(majorTickWidth == -1)
            majorTickWidth = tickWidth;

        if(axisType == Chart.Center)
            drawRadialAxis(axis, d, formatter);
        else if((axisType == Chart.Left) || (axisType == Chart.Right))
            drawVerticalAxis(axis, d, formatter);
        else
            drawHorizontalAxis(axis, d, formatter);
    }

    //
    // Internal method to draw a mark line for an X-axis
    //
    void drawMarkGuidesX(DrawArea d, Axis axis, int originX, int originY, int layerSize,
        int x3d, int y3d, boolean drawTopLayer, boolean yearToTheTop)
    {
        // Handles only marks whose drawOnTop equals drawTopLayer and whose value lies within the
        // axis range, so calling once per layer draws each in-range mark once. Lines run
        // horizontally at the mark's y across layerSize.
        for(int j = 0; j < marks.size(); ++j)
        {
            Mark m = (Mark)marks.elementAt(j);
            if((m.drawOnTop != drawTopLayer) ||
                !MathUtil.isWithinMargin(axis.getMinValue(), m.value, axis.getMaxValue(), 0.0001))
                continue;

            int pos = originY - axis.getCoor(m.value);
            if((m.markColor != Chart.Transparent) && (m.lineWidth > 0))
            {
                // The back layer draws the line shifted by the 3D offsets, plus a diagonal from
                // the front origin when there is depth.
                if(!drawTopLayer)
                {
                    // 3D mode
                    d.line(originX + x3d, pos - y3d, originX + x3d + layerSize, pos - y3d, m.markColor, m.lineWidth);
                    if((x3d > 0) || (y3d > 0))
                        d.line(originX, pos, originX + x3d, pos - y3d, m.markColor, m.lineWidth);
                }
                else if(!yearToTheTop)
                {
                    // With yearToTheTop false the front line spans the layer plus the 3D depth;
                    // with it true the line stops at the layer and a diagonal continues back.
                    d.line(originX, pos, originX + layerSize + x3d, pos, m.markColor, m.lineWidth);
                }
                else
                {
                    d.line(originX, pos, originX + layerSize, pos, m.markColor, m.lineWidth);
                    if((x3d > 0) || (y3d > 0))
                        d.line(originX + layerSize, pos, originX + layerSize + x3d, pos - y3d, m.markColor, m.lineWidth);
                }
            }

            // Marks without auto alignment are placed against the plot area here; their left and
            // top are offsets on entry and become absolute positions.
            if(!m.autoAlignment)
            {
                // If using even width, shift by 0.5 pixels
                switch(m.alignment)
                {
                case 1:
                case 4:
                case 7:
                    m.left += originX + 1;
                    break;
                case 2:
                case 5:
                case 8:
                    m.left += originX + (layerSize / 2);
                    break;
                case 3:
                case 6:
                case 9:
                    m.left += originX + layerSize - 1;
                    break;
                }

                switch(m.alignment)
                {
                case 1:
                case 2:
                case 3:
                    // Half the line width keeps the text clear of the line. Example: lineWidth 3
                    // moves the bottom rows down 1 and the top rows up 1.
                    m.top += pos + (m.lineWidth - 1 ) / 2;
                    break;
                case 4:
                case 5:
                case 6:
                    m.top += pos;
                    break;
                case 7:
                case 8:
                case 9:
                    m.top += pos - (m.lineWidth / 2);
                    break;
                }

                // Rows are swapped, e.g. 1 becomes 7, and the stored alignment stays swapped after
                // drawing.
                m.alignment = rotateAlignment(m.alignment);
                if(!drawTopLayer)
                {
                    // 3D mode
                    m.left += x3d;
                    // Back-layer text moves with the line by the 3D offsets.
                    m.top -= y3d;
                }
                m.drawText(d);
            }
        }
    }

    //
    // Internal method to draw a mark line for a Y-axis
    //
    void drawMarkGuidesY(DrawArea d, Axis axis, int originX, int originY, int layerSize,
        int x3d, int y3d, boolean drawTopLayer, boolean yearToTheTop)
    {
        // Same layer and range filter as drawMarkGuidesX, with vertical lines at the mark's x
        // running up through layerSize.
        for(int j = 0; j < marks.size(); ++j)
        {
            Mark m = (Mark)marks.elementAt(j);
            if((m.drawOnTop != drawTopLayer) ||
                (!MathUtil.isWithinMargin(axis.getMinValue(), m.value, axis.getMaxValue(), 0.0001)))
                continue;

            int pos = originX + axis.getCoor(m.value);
            if((m.markColor != Chart.Transparent) && (m.lineWidth > 0))
            {
                if(!drawTopLayer)
                {
                    // 3D mode
                    d.line(pos + x3d, originY - y3d, pos + x3d, originY - y3d - layerSize, m.markColor, m.lineWidth);
                    if((x3d > 0) || (y3d > 0))
                        d.line(pos, originY, pos + x3d, originY - y3d, m.markColor, m.lineWidth);
                }
                else if(!yearToTheTop)
                {
                    d.line(pos, originY, pos, originY - y3d - layerSize, m.markColor, m.lineWidth);
                }
                else
                {
                    d.line(pos, originY, pos, originY - layerSize, m.markColor, m.lineWidth);
                    if((x3d > 0) || (y3d > 0))
                        d.line(pos, originY - layerSize, pos + x3d, originY - layerSize - y3d, m.markColor, m.lineWidth);
                }
            }

            if(!m.autoAlignment)
            {
                // If using even width, shift by 0.5 pixels
                switch(m.alignment)
                {
                case 1:
                case 4:
                case 7:
                    // Example: lineWidth 4 moves the left columns 2 pixels left and the right
                    // columns (4 - 1) / 2 = 1 right, keeping text clear of the line.
                    m.left += pos - (m.lineWidth / 2);
                    break;
                case 2:
                case 5:
                case 8:
                    m.left += pos;
                    break;
                case 3:
                case 6:
                case 9:
                    m.left += pos + (m.lineWidth - 1) / 2;
                    break;
                }

                switch(m.alignment)
                {
                case 1:
                case 2:
                case 3:
                    // Bottom rows sit 1 pixel inside the plot bottom, top rows 1 pixel below the
                    // plot top.
                    m.top += originY - 1;
                    break;
                case 4:
                case 5:
                case 6:
                    m.top += originY - (layerSize / 2);
                    break;
                case 7:
                case 8:
                case 9:
                    m.top += originY - layerSize + 1;
                    break;
                }

                // Columns are swapped here, e.g. 1 becomes 3, and the alignment stays swapped
                // after drawing.
                m.alignment = mirrorAlignment(m.alignment);
                if(!drawTopLayer)
                {
                    // 3D mode
                    m.left += x3d;
                    m.top -= y3d;
                }
                m.drawText(d);
            }
        }
    }

    //
    // Internal method to draw zones for a vertical plot area
    //
    void drawZonesVertical(DrawArea d, Axis axis, int originX, int originY, int layerSize,
        int x3d, int y3d)
    {
        for(int j = 0; j < zones.size(); ++j)
        {
            Zone z = (Zone)zones.elementAt(j);
            // Both ends are clamped by MathUtil.clampInt to 0 through the axis length, so zones
            // past the axis do not spill out.
            int top = MathUtil.clampInt(0, axis.getCoor(z.startValue), axis.getLength());
            int bottom = MathUtil.clampInt(0, axis.getCoor(z.endValue), axis.getLength());

            // The band spans layerSize to the right at the 3D-shifted position, and a side surface
            // joins it to the front when there is depth.
            d.rect(originX + x3d, originY - bottom - y3d, originX + x3d + layerSize, originY -
                top - y3d, z.zoneColor, z.zoneColor);
            if((x3d > 0) || (y3d > 0))
                d.surface(originX, originY - top, originX, originY - bottom, x3d, y3d,
                    z.zoneColor, z.zoneColor);
        }
    }

    //
    // Internal method to draw zones for a horizontal plot area
    //
    void drawZonesHorizontal(DrawArea d, Axis axis, int originX, int originY, int layerSize,
        int x3d, int y3d)
    {
        for(int j = 0; j < zones.size(); ++j)
        {
            Zone z = (Zone)zones.elementAt(j);
            // Same clamping as drawZonesVertical, with the band running up from originY across
            // layerSize.
            int left = MathUtil.clampInt(0, axis.getCoor(z.startValue), axis.getLength());
            int right = MathUtil.clampInt(0, axis.getCoor(z.endValue), axis.getLength());

            d.rect(originX + x3d + left, originY - y3d, originX + x3d + right, originY - y3d -
                layerSize, z.zoneColor, z.zoneColor);
            if((x3d > 0) || (y3d > 0))
                d.surface(originX + left, originY, originX + right, originY, x3d, y3d,
                    z.zoneColor, z.zoneColor);
        }
    }
}
