package RalriTia;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

//
// A Axis object is used to control one axis on the plot area. The axis maps the real
// coordinates to the coordinates in the plot area image.
//
public class Axis
{
    private DrawArea drawArea;
    private ValueFormatter config = new ValueFormatter();
    // 0 = default, 1 = auto-scale, 2 = text labels, 3 = linear, 4 = log, 5 = date, 6 = synchronized
    private int scaleType;
    private AxisScale mapping = new AxisScale();
    private AxisScaler autoScaler = new AxisScaler();
    private double maxLimit;
    private double minLimit;
    private boolean reverse;
    private int tickDensity;
    private int tickSpacing;
    private Axis syncAxis;
    private double syncScale;
    private double syncOffset;
    private TreeMap labels = new TreeMap();
    private int length;
    private int marginStart;
    private int marginEnd;
    private int indent;
    private AxisStyle axisStyle = new AxisStyle();
    private boolean layoutDone;

    private void setLimits
        (
        double lowerLimit,
        double upperLimit
        )
    {
        // When the limits are given high-to-low, they are stored low-to-high and the reverse flag
        // is toggled instead. The stored limits then always have minLimit <= maxLimit, and the
        // requested direction is kept.
        if (lowerLimit != Chart.NoValue && upperLimit != Chart.NoValue && lowerLimit > upperLimit)
        {
            double t = lowerLimit;
            lowerLimit = upperLimit;
            upperLimit = t;
            reverse = !reverse;
        }
        minLimit = lowerLimit;
        maxLimit = upperLimit;
        // A limit given by the caller gets 0 in that slot of the auto-scaler call, and an open
        // limit gets NoValue. The third value is always NoValue here.
        autoScaler.setMargins((maxLimit == Chart.NoValue) ? Chart.NoValue : 0,
            (minLimit == Chart.NoValue) ? Chart.NoValue : 0, Chart.NoValue);
    }

    private void computeScale
        (
        double lowerLimit,
        double upperLimit,
        int density
        )
    {
        // Limits fixed by setLimits override the data range passed in.
        if (maxLimit != Chart.NoValue)
            upperLimit = maxLimit;

        if (minLimit != Chart.NoValue)
            lowerLimit = minLimit;

        // If the range is reversed or an end is still unknown, the mapping, scale type and tick
        // labels are left as they were.
        if ((lowerLimit > upperLimit) || (lowerLimit == Chart.NoValue) || (upperLimit == Chart.NoValue))
        // An invalid range
            return;

        // Scale mode of the auto-scaler: 0 = not set, 1 = linear, 2 = date/time, 3 = log
        if (autoScaler.getScaleMode() == 0)
        {
            // Auto mode is chosen from the data only when no scale was requested. The date scale
            // is used only if both ends pass the date test, and the linear scale otherwise.
            if (DateUtils.isInRange(lowerLimit) && DateUtils.isInRange(upperLimit))
                autoScaler.setScaleMode(2);
            else
                autoScaler.setScaleMode(1);
        }

        // An explicit tick density overrides the style default. For example, with length 100, no
        // margins and a density of 20 pixels, the axis gets 100 / 20 = 5 major intervals. The
        // Math.max keeps it at least 1 on very short axes.
        int d = (tickDensity > 0) ? tickDensity : axisStyle.getLabelLength();
        if (density <= 0)
            density = Math.max(1, (length - marginStart - marginEnd) / d);
        int s = 1;
        // This is the minor tick step per major interval. With the 5 intervals above and a spacing
        // of 10, it is 100 / 5 / 10 = 2. It never drops below 1.
        if (tickSpacing > 0)
            s = Math.max(1, (length - marginStart - marginEnd) / density / tickSpacing);

        // Compute the axis upper and lower limits and tick increment
        AxisScaler.Range bestRange = autoScaler.computeRange(lowerLimit, upperLimit, density, s);
        double axisLowerLimit = bestRange.min;
        double axisUpperLimit = bestRange.max;

        // This turns the auto-scaler mode into the scale type that getScaleType reports. Mode 0
        // cannot reach here, because it was resolved above.
        switch (autoScaler.getScaleMode())
        {
            case 1:
                mapping.setLinearRange(axisLowerLimit, axisUpperLimit);
                scaleType = Chart.AxisLinearScale;
                break;

            case 2:
                mapping.setLinearRange(axisLowerLimit, axisUpperLimit);
                scaleType = Chart.AxisDateScale;
                break;

            case 3:
                mapping.setLogRange(axisLowerLimit, axisUpperLimit);
                scaleType = Chart.AxisLogScale;
                break;
        }

        // Ticks computed by the auto-scaler become labels "^" (major) and "-" (minor). These
        // markers count as ticks in getTicks, because they are non-empty, and they are the only
        // labels a synchronized axis copies.
        addTickLabels(autoScaler.getMajorTicks(), autoScaler.getMinorTicks());
    }

    private void addTickLabels
        (
        double[] majorTicks,
        double[] minorTicks
        )
    {
        // Major ticks are added first, so a minor tick at the same value replaces the major marker
        // in the label map.
        for (int i = 0; i < majorTicks.length; ++i)
            addLabel(majorTicks[i], "^");

        for (int i = 0; i < minorTicks.length; ++i)
            addLabel(minorTicks[i], "-");
    }

    //
    // Constructor
    //
    Axis
        (
        DrawArea drawArea,
        ValueFormatter config
        )
    {
        this.drawArea = drawArea;
        this.config.setParent(config);
        scaleType = Chart.AxisNoScale;
        layoutDone = false;
        syncAxis = null;
        syncOffset = 0;
        syncScale = 0;
        maxLimit = Chart.NoValue;
        minLimit = Chart.NoValue;
        reverse = false;
        // -1 means not set; computeScale then uses the style's default density and one minor step.
        tickDensity = -1;
        tickSpacing = -1;
        length = 100;
        marginStart = 0;
        marginEnd = 0;
        // -1 means not set. setIndent only ever stores 0 or 1, and only 1 indents in toRatio.
        indent = -1;
    }

    //
    // Defines the format of the labels.
    //
    public TextBox setLabelStyle
        (
        String fontName,
        double fontSize,
        int fontColor,
        double fontAngle
        )
    {
        return axisStyle.configureLabel(fontName, fontSize, fontColor, fontAngle);
    }

    //
    // Defines the format of the labels.
    //
    public TextBox setLabelStyle
        (
        String fontName,
        double fontSize,
        int fontColor
        )
    {
        return setLabelStyle(fontName, fontSize, fontColor, 0);
    }

    //
    // Defines the format of the labels.
    //
    public TextBox setLabelStyle
        (
        String fontName,
        double fontSize
        )
    {
        return setLabelStyle(fontName, fontSize, Chart.TextColor, 0);
    }

    //
    // Defines the format of the labels.
    //
    public TextBox setLabelStyle
        (
        String fontName
        )
    {
        return setLabelStyle(fontName, 8);
    }

    //
    // Defines the format of the labels.
    //
    public TextBox setLabelStyle()
    {
        return setLabelStyle(null);
    }

    //
    // Defines the format of the axis labels.
    //
    public void setLabelFormat
        (
        String format
        )
    {
        axisStyle.setLabelText(format);
    }

    //
    // Get label format
    //
    String getLabelFormat()
    {
        return axisStyle.getLabelText();
    }

    //
    // Sets the gap between the axis and the label.
    //
    public void setLabelGap
        (
        int gap
        )
    {
        axisStyle.setLabelAlign(gap);
    }

    //
    // Sets the axis title and its font and font color.
    //
    public TextBox setTitle
        (
        String text,
        String fontFilename,
        double fontSize,
        int fontColor
        )
    {
        return axisStyle.configureTitle(text, fontFilename, fontSize, fontColor);
    }

    //
    // Sets the axis title and its font and font color.
    //
    public TextBox setTitle
        (
        String text,
        String fontFilename,
        double fontSize
        )
    {
        return setTitle(text, fontFilename, fontSize, Chart.TextColor);
    }

    //
    // Sets the axis title and its font and font color.
    //
    public TextBox setTitle
        (
        String text,
        String fontFilename
        )
    {
        return setTitle(text, fontFilename, 8);
    }

    //
    // Sets the axis title and its font and font color.
    //
    public TextBox setTitle
        (
        String text
        )
    {
        return setTitle(text, null);
    }

    //
    // Sets the axis title position.
    //
    public void setTitlePos
        (
        int pos,
        int direction
        )
    {
        axisStyle.setTitlePosition(pos, direction);
    }

    //
    // Sets the axis title position.
    //
    public void setTitlePos
        (
        int pos
        )
    {
        setTitlePos(pos, 6);
    }

    //
    // Sets the line and text color of the axis.
    //
    public void setColors
        (
        int lineColor,
        int labelColor,
        int topTickColor,
        int bottomTickColor
        )
    {
        axisStyle.setLineAndLabelColors(lineColor, labelColor, topTickColor, bottomTickColor);
    }

    //
    // Sets the line and text color of the axis.
    //
    public void setColors
        (
        int lineColor,
        int labelColor,
        int tickColor
        )
    {
        setColors(lineColor, labelColor, tickColor, -1);
    }

    //
    // Sets the line and text color of the axis.
    //
    public void setColors
        (
        int lineColor,
        int labelColor
        )
    {
        setColors(lineColor, labelColor, -1, -1);
    }

    //
    // Sets the line and text color of the axis.
    //
    public void setColors
        (
        int lineColor
        )
    {
        setColors(lineColor, Chart.TextColor, -1, -1);
    }

    //
    // Sets the length of the ticks.
    //
    public void setTickLength
        (
        int tickLength
        )
    {
        axisStyle.setTickLength(tickLength);
    }

    //
    // Set the lengths of the major and minor ticks.
    //
    public void setTickLength
        (
        int majorTickLen,
        int minorTickLen
        )
    {
        axisStyle.setTickLengths(majorTickLen, minorTickLen);
    }

    //
    // Set the lengths of the major and minor ticks.
    //
    public void setTickLength2
        (
        int majorTickLen,
        int minorTickLen
        )
    {
        setTickLength(majorTickLen, minorTickLen);
    }

    //
    // Set the width of the minor and major ticks.
    //
    public void setTickWidth
        (
        int majorTickWidth,
        int minorTickWidth
        )
    {
        axisStyle.setTickWidths(majorTickWidth, minorTickWidth);
    }

    //
    // Set the width of the major ticks.
    //
    public void setTickWidth
        (
        int tickWidth
        )
    {
        setTickWidth(tickWidth, -1);
    }

    //
    // Set the color of the minor and major ticks.
    //
    public void setTickColor
        (
        int majorTickColor,
        int minorTickColor
        )
    {
        axisStyle.setTickColors(majorTickColor, minorTickColor);
    }

    //
    // Set the color of the major ticks.
    //
    public void setTickColor
        (
        int tickColor
        )
    {
        setTickColor(tickColor, -1);
    }

    //
    // Sets the axis line width.
    //
    public void setWidth
        (
        int width
        )
    {
        axisStyle.setLineWidth(width);
    }

    //
    // Sets the axis length.
    //
    public void setLength
        (
        int lineLength
        )
    {
        length = lineLength;
    }

    //
    // Sets the position of the axis.
    //
    public void setPos
        (
        int x,
        int y,
        int direction
        )
    {
        axisStyle.setOriginAndType(x, y, direction);
    }

    //
    // Sets the position of the axis.
    //
    public void setPos
        (
        int x,
        int y
        )
    {
        setPos(x, y, Chart.Center);
    }

    //
    // Sets the angle of the axis.
    //
    public void setAngle
        (
        double direction
        )
    {
        axisStyle.setAngle(direction);
    }

    //
    // Sets the margin at each end of the axis.
    //
    public void setMargin
        (
        int startLen,
        int endLen
        )
    {
        marginStart = startLen;
        marginEnd = endLen;
    }

    //
    // Sets the margin at each end of the axis.
    //
    public void setMargin
        (
        int endLen
        )
    {
        setMargin(endLen, 0);
    }

    //
    // Sets the margin at the start of the axis.
    //
    public void setTopMargin
        (
        int topMargin
        )
    {
        setMargin(topMargin);
    }

    //
    // Indicates whether the first label on the axis should be indented a bit towards the
    // interior.
    //
    public void setIndent
        (
        boolean opt
        )
    {
        indent = opt ? 1 : 0;
    }

    //
    // Get indent
    //
    int getIndent()
    {
        return indent;
    }

    //
    // Set the axis to auto-scale mode.
    //
    public void setAutoScale
        (
        double top,
        double bottom,
        double zeroAffinity
        )
    {
        autoScaler.setMargins(top, bottom, zeroAffinity);
        scaleType = Chart.AxisAutoScale;
    }

    //
    // Set the axis to auto-scale mode.
    //
    public void setAutoScale
        (
        double top,
        double bottom
        )
    {
        setAutoScale(top, bottom, 0.8);
    }

    //
    // Set the axis to auto-scale mode.
    //
    public void setAutoScale
        (
        double top
        )
    {
        setAutoScale(top, 0.1, 0.8);
    }

    //
    // Set the axis to auto-scale mode.
    //
    public void setAutoScale()
    {
        setAutoScale(0.1, 0.1, 0.8);
    }

    //
    // Sets if rounding should be applied to the upper and lower limits for the axis scale when
    // they are auto-computed.
    //
    public void setRounding
        (
        boolean roundMin,
        boolean roundMax
        )
    {
        autoScaler.setBoundModes(roundMin, roundMax);
    }

    //
    // Passes an auto-scaling option to the auto-scaler.
    //
    void setAutoMode
        (
        int autoScaleMode
        )
    {
        autoScaler.setMarginStyle(autoScaleMode);
    }

    //
    // Passes a label option to the axis style.
    //
    void setLabelsInside
        (
        boolean opt
        )
    {
        axisStyle.setVisible(opt);
    }

    //
    // Sets the density of the tick marks.
    //
    public void setTickDensity
        (
        int majorTickDensity,
        int minorTickDensity
        )
    {
        tickDensity = majorTickDensity;
        tickSpacing = minorTickDensity;
    }

    //
    // Sets the density of the tick marks.
    //
    public void setTickDensity
        (
        int tickDensity
        )
    {
        setTickDensity(tickDensity, -1);
    }

    //
    // Reverse the axis of the chart.
    //
    public void setReverse
        (
        boolean reverse
        )
    {
        this.reverse = reverse;
    }

    //
    // Reverse the axis of the chart.
    //
    public void setReverse()
    {
        setReverse(true);
    }

    //
    // Test if the axis is inverted.
    //
    boolean isInverted()
    {
        // An axis is inverted when its minimum value is greater than its maximum, which reverse or
        // a negative sync factor can cause.
        return getMinValue() > getMaxValue();
    }

    //
    // Set the axis labels to a sequence of texts defined in an array.
    //
    public TextBox setLabels
        (
        String[] labels
        )
    {
        if ((null != labels) && (labels.length > 0))
        {
            // Text labels are placed at index positions 0 to n - 1, so a single label maps a
            // zero-width range.
            mapping.setLinearRange(0, labels.length - 1);
            scaleType = Chart.AxisEnumeratedScale;
        }

        for (int i = 0; (null != labels) && (i < labels.length); ++i)
            addLabel(i, labels[i]);

        return axisStyle.getLabelBox();
    }

    //
    // Set the axis labels to a sequence of number defined in an array.
    //
    public TextBox setLabels
        (
        double[] labels,
        String formatString
        )
    {
        if ((null != labels) && (labels.length > 0))
        {
            mapping.setLinearRange(0, labels.length - 1);
            scaleType = Chart.AxisEnumeratedScale;

            if ((null == formatString) || (formatString.length() == 0))
            // Use a default format string for the labels
            {
                // Find minimum or maximum value
                double minValue = Chart.NoValue;
                double maxValue = -Chart.NoValue;
                for (int i = 0; i < labels.length; ++i)
                {
                    // Both NoValue and -NoValue are placeholders, and neither takes part in
                    // choosing the format.
                    if ((labels[i] != Chart.NoValue) && (labels[i] != -Chart.NoValue))
                    {
                        maxValue = Math.max(maxValue, labels[i]);
                        minValue = Math.min(minValue, labels[i]);
                    }
                }

                // Values outside the valid date/time range are treated as numbers and not dates
                if (!DateUtils.isInRange(minValue) || !DateUtils.isInRange(maxValue))
                {
                    formatString = "{value}";
                }
                else
                {
                    boolean allTimeIsZero = true;
                    boolean allAreFirstOfTheMonth = true;
                    boolean allAreFirstOfTheYear = true;

                    for (int i = 0; i < labels.length; ++i)
                    {
                        // Test if they are datetime values
                        if ((labels[i] != Chart.NoValue) && (labels[i] != -Chart.NoValue))
                        {
                            // The value is truncated to whole units before it is split into its
                            // parts.
                            DateTime dt = new DateTime((long)labels[i]);
                            if (dt.getHour() != 0)
                            {
                                allTimeIsZero = false;
                                // The loop stops at the first value with a time part. The month
                                // and year flags may then be incomplete, but that is harmless
                                // because the time branch below wins.
                                break;
                            }
                            else
                            {
                                if (dt.getDay() != 1)
                                    allAreFirstOfTheMonth = false;

                                if (dt.getMonth() != 1)
                                    allAreFirstOfTheYear = false;
                            }
                        }
                    }

                    if (!allTimeIsZero)
                    // Not all values are zero in their time component, include time in labels.
                        formatString = (axisStyle.getLabelLength() > 20) ? "{value|mm/dd/yy\nhh:nn:ss}" :
                            "{value|mm/dd/yy hh:nn:ss}";
                    else if (!allAreFirstOfTheMonth)
                    // Not all dates are the first of the month, include date in labels
                        formatString = "{value|mm/dd/yyyy}";
                    else if (!allAreFirstOfTheYear)
                    // Not all dates are the first of the year, include month in labels
                        formatString = "{value|mm/yyyy}";
                    else
                    // Only need to show the year in the labels
                        formatString = "{value|yyyy}";
                }
            }
        }

        // A NoValue entry leaves its index without a label.
        for (int i = 0; (null != labels) && (i < labels.length); ++i)
        {
            // A value of -NoValue adds a "-" label at its position
            if (labels[i] == -Chart.NoValue)
                addLabel(i, "-");
            else if (labels[i] != Chart.NoValue)
                addLabel(i, axisStyle.formatLabel(config, formatString, labels[i]));
        }
        return axisStyle.getLabelBox();
    }

    //
    // Set the axis labels to a sequence of number defined in an array.
    //
    public TextBox setLabels
        (
        double[] labels
        )
    {
        return setLabels(labels, null);
    }

    //
    // Set the axis labels to a sequence of number defined in an array.
    //
    public TextBox setLabels2
        (
        double[] labels,
        String formatString
        )
    {
        return setLabels(labels, formatString);
    }

    //
    // Set the axis labels to a sequence of number defined in an array.
    //
    public TextBox setLabels2
        (
        double[] labels
        )
    {
        return setLabels(labels);
    }

    //
    // Set the axis labels to a sequence of dates defined in an array.
    //
    public void setLabels
        (
        Date[] labelDates,
        String formatString
        )
    {
        setLabels(Chart.CTime(labelDates), formatString);
    }

    //
    // Set the axis labels to a sequence of dates defined in an array.
    //
    public void setLabels
        (
        Date[] labelDates
        )
    {
        setLabels(labelDates, null);
    }

    //
    // Set the axis labels to a sequence of dates defined in an array.
    //
    public void setLabels2
        (
        Date[] labelDates,
        String formatString
        )
    {
        setLabels(labelDates, formatString);
    }

    //
    // Set the axis labels to a sequence of dates defined in an array.
    //
    public void setLabels2
        (
        Date[] labelDates
        )
    {
        setLabels(labelDates);
    }

    //
    // Set the axis to linear scale.
    //
    public void setLinearScale
        (
        String formatString
        )
    {
        autoScaler.setScaleMode(1);
        if ((formatString != null) && (formatString.length() != 0))
            axisStyle.setLabelText(formatString);
    }

    //
    // Set the axis to linear scale.
    //
    public void setLinearScale()
    {
        setLinearScale(null);
    }

    //
    // Set the axis to linear scale.
    //
    public void setLinearScale3
        (
        String formatString
        )
    {
        setLinearScale(formatString);
    }

    //
    // Set the axis to linear scale.
    //
    public void setLinearScale3()
    {
        setLinearScale();
    }

    //
    // Set the axis to linear scale with a text label at each tick.
    //
    public void setLinearScale
        (
        double lowerLimit,
        double upperLimit,
        String[] labels
        )
    {
        mapping.setLinearRange(lowerLimit, upperLimit);
        scaleType = Chart.AxisLinearScale;
        // Previous labels, including auto ticks, are dropped so that only the given texts remain.
        this.labels.clear();

        if (null == labels)
            return;

        // The labels are spread evenly from the lower to the upper limit. With limits 0 and 100
        // and five labels, the step is 25. With a single label, the Math.max avoids a division by
        // zero, and the label sits at the lower limit.
        double tickDetail = (upperLimit - lowerLimit) / Math.max(1, (labels.length - 1));
        for (int i = 0; i < labels.length; ++i)
            addLabel(lowerLimit + tickDetail * i, labels[i]);
    }

    //
    // Set the axis to linear scale with a text label at each tick.
    //
    public void setLinearScale2
        (
        double lowerLimit,
        double upperLimit,
        String[] labels
        )
    {
        setLinearScale(lowerLimit, upperLimit, labels);
    }

    //
    // Set the axis to linear scale with the given limits and tick increments.
    //
    public void setLinearScale
        (
        double lowerLimit,
        double upperLimit,
        double majorTickIncrement,
        double minorTickIncrement
        )
    {
        // A fixed scale needs both limits and a non-zero major step. Otherwise the limits that are
        // given only bound the auto-scaling.
        if ((lowerLimit != Chart.NoValue) && (upperLimit != Chart.NoValue) && (majorTickIncrement != 0))
        // Linear scaling
        {
            mapping.setLinearRange(lowerLimit, upperLimit);
            scaleType = Chart.AxisLinearScale;
            if (majorTickIncrement != Chart.NoValue)
            {
                TickGenerator tickScale = new AxisTickScale();
                // Tick labels are added only if the tick generator accepts the range and steps.
                if (tickScale.generateTicks(lowerLimit, upperLimit, lowerLimit, majorTickIncrement, minorTickIncrement))
                    addTickLabels(tickScale.getTicks(), tickScale.getMinorTicks());
            }
        }
        else
        // Auto-linear scale
        {
            // Set the min/max limits to use for the auto-scaling process
            setLimits(lowerLimit, upperLimit);
            scaleType = Chart.AxisAutoScale;
            autoScaler.setScaleMode(1);

            // These arguments follow the same order as setAutoScale. A zero affinity of 0 is
            // passed only when the given limit already lies on its side of zero (lower >= 0 or
            // upper <= 0).
            if ((lowerLimit != Chart.NoValue) && (upperLimit != Chart.NoValue))
                autoScaler.setMargins(0.0, 0.0, 0.0);
            else if (lowerLimit != Chart.NoValue)
                autoScaler.setMargins(Chart.NoValue, 0.0, (lowerLimit >= 0) ? 0 : Chart.NoValue);
            else if (upperLimit != Chart.NoValue)
                autoScaler.setMargins(0.0, Chart.NoValue, (upperLimit <= 0) ? 0 : Chart.NoValue);
        }
    }

    //
    // Set the axis to linear scale with the given limits and tick increments.
    //
    public void setLinearScale
        (
        double lowerLimit,
        double upperLimit,
        double majorTickIncrement
        )
    {
        setLinearScale(lowerLimit, upperLimit, majorTickIncrement, 0);
    }

    //
    // Set the axis to linear scale with the given limits and tick increments.
    //
    public void setLinearScale
        (
        double lowerLimit,
        double upperLimit
        )
    {
        setLinearScale(lowerLimit, upperLimit, 0, 0);
    }

    //
    // Set the axis to log scale.
    //
    public void setLogScale
        (
        String formatString
        )
    {
        autoScaler.setScaleMode(3);
        if ((formatString != null) && (formatString.length() != 0))
            axisStyle.setLabelText(formatString);
    }

    //
    // Set the axis to log scale.
    //
    public void setLogScale()
    {
        setLogScale(null);
    }

    //
    // Set the axis to log scale.
    //
    public void setLogScale3
        (
        String formatString
        )
    {
        setLogScale(formatString);
    }

    //
    // Set the axis to log scale.
    //
    public void setLogScale3()
    {
        setLogScale();
    }

    //
    // Set the axis to log scale with a text label at each tick.
    //
    public void setLogScale
        (
        double lowerLimit,
        double upperLimit,
        String[] labels
        )
    {
        // The product is not positive when either limit is zero or the limits have opposite signs.
        // A log mapping cannot span either case, so the call changes nothing.
        if (lowerLimit * upperLimit <= 0)
        // Lower and upper limits cannot be zero and must be on the same side of zero.
            return;

        mapping.setLogRange(lowerLimit, upperLimit);
        scaleType = Chart.AxisLogScale;
        this.labels.clear();

        if (null == labels)
            return;

        // Labels are spaced geometrically. From 1 to 1000 with four labels, they fall at 1, 10,
        // 100 and 1000.
        double tickDetail = Math.log(upperLimit / lowerLimit) / Math.max(1, (labels.length - 1));
        for (int i = 0; i < labels.length; ++i)
            addLabel(lowerLimit * Math.exp(tickDetail * i), labels[i]);
    }

    //
    // Set the axis to log scale with a text label at each tick.
    //
    public void setLogScale2
        (
        double lowerLimit,
        double upperLimit,
        String[] labels
        )
    {
        setLogScale(lowerLimit, upperLimit, labels);
    }

    //
    // Set the axis to log scale.
    //
    public void setLogScale
        (
        double lowerLimit,
        double upperLimit,
        double majorTickIncrement,
        double minorTickIncrement
        )
    {
        if ((lowerLimit != Chart.NoValue) && (upperLimit != Chart.NoValue) && (majorTickIncrement != 0))
        // Fixed log scale
        {
            if (lowerLimit * upperLimit <= 0)
            // Lower and upper limits cannot be zero and must be on the same side of zero.
                return;

            mapping.setLogRange(lowerLimit, upperLimit);
            scaleType = Chart.AxisLogScale;

            // Do nothing if the tick increment is not positive or is NoValue
            if (!(majorTickIncrement > 0) || (majorTickIncrement == Chart.NoValue))
                return;

            // Determine if data is negative
            boolean isNegative = (lowerLimit < 0) && (upperLimit < 0);
            // An all-negative range is mirrored to positive so that logs can be taken. The ticks
            // are negated back afterwards.
            if (isNegative)
            {
                lowerLimit = -lowerLimit;
                upperLimit = -upperLimit;
            }

            // Convert the increments to log10 values
            if (majorTickIncrement != Chart.LogTick)
                majorTickIncrement = Math.log(majorTickIncrement) * DateUtils.INV_LN10;
            // A negative minor increment is treated as 0.
            if (minorTickIncrement < 0)
                minorTickIncrement = 0;
            else if (minorTickIncrement != Chart.LogTick)
                minorTickIncrement = Math.log(minorTickIncrement) * DateUtils.INV_LN10;

            if (lowerLimit > upperLimit)
            // Tick increments are specified using the reverse sign if the axis is in reverse order.
            {
                majorTickIncrement = -majorTickIncrement;
                minorTickIncrement = -minorTickIncrement;
            }

            TickGenerator tickScale = new AxisTickScale();
            if (tickScale.generateTicks(Math.log(lowerLimit) * DateUtils.INV_LN10,
                Math.log(upperLimit) * DateUtils.INV_LN10, Math.log(lowerLimit) * DateUtils.INV_LN10, majorTickIncrement,
                minorTickIncrement))
            {
                double[] majorTicks = tickScale.getTicks();
                double[] minorTicks = tickScale.getMinorTicks();

                // The ticks are converted back from log10 exponents to values; an exponent of 2
                // becomes 100.
                for (int i = 0; i < majorTicks.length; ++i)
                    majorTicks[i] = Math.pow(10, majorTicks[i]);

                for (int i = 0; i < minorTicks.length; ++i)
                    minorTicks[i] = Math.pow(10, minorTicks[i]);

                if (isNegative)
                {
                    // Change back to negative values
                    for (int i = 0; i < majorTicks.length; ++i)
                        majorTicks[i] = -majorTicks[i];

                    for (int i = 0; i < minorTicks.length; ++i)
                        minorTicks[i] = -minorTicks[i];
                }

                addTickLabels(majorTicks, minorTicks);
            }
        }
        else
        // Auto log scale
        {
            // Set the min/max limits to use for the auto-scaling process
            setLimits(lowerLimit, upperLimit);
            scaleType = Chart.AxisAutoScale;
            autoScaler.setScaleMode(3);

            // Fixed limits get a margin of 0, and the zero affinity is always 0 on a log scale.
            autoScaler.setMargins((upperLimit == Chart.NoValue) ? Chart.NoValue : 0,
                (lowerLimit == Chart.NoValue) ? Chart.NoValue : 0, 0.0);
        }
    }

    //
    // Set the axis to log scale.
    //
    public void setLogScale
        (
        double lowerLimit,
        double upperLimit,
        double majorTickIncrement
        )
    {
        setLogScale(lowerLimit, upperLimit, majorTickIncrement, 0);
    }

    //
    // Set the axis to log scale.
    //
    public void setLogScale
        (
        double lowerLimit,
        double upperLimit
        )
    {
        setLogScale(lowerLimit, upperLimit, 0, 0);
    }

    //
    // Set the axis to time/date scale.
    //
    public void setDateScale
        (
        String formatString
        )
    {
        autoScaler.setScaleMode(2);
        if ((formatString != null) && (formatString.length() != 0))
            axisStyle.setLabelText(formatString);
    }

    //
    // Set the axis to time/date scale.
    //
    public void setDateScale()
    {
        setDateScale(null);
    }

    //
    // Set the axis to time/date scale.
    //
    public void setDateScale3
        (
        String formatString
        )
    {
        setDateScale(formatString);
    }

    //
    // Set the axis to time/date scale.
    //
    public void setDateScale3()
    {
        setDateScale();
    }

    //
    // Set the axis to time/date scale with a text label at each tick.
    //
    public void setDateScale
        (
        double lowerLimit,
        double upperLimit,
        String[] labels
        )
    {
        // Date labels reuse the linear placement, and the scale type is then changed from linear
        // (3) to date (5).
        setLinearScale(lowerLimit, upperLimit, labels);
        scaleType = Chart.AxisDateScale;
    }

    //
    // Set the axis to time/date scale with a text label at each tick.
    //
    public void setDateScale2
        (
        double lowerLimit,
        double upperLimit,
        String[] labels
        )
    {
        setDateScale(lowerLimit, upperLimit, labels);
    }

    //
    // Set the axis to time/date scale with a text label at each tick.
    //
    public void setDateScale
        (
        Date lowerLimit,
        Date upperLimit,
        String[] labels
        )
    {
        setDateScale(Chart.CTime(lowerLimit), Chart.CTime(upperLimit), labels);
    }

    //
    // Set the axis to time/date scale with a text label at each tick.
    //
    public void setDateScale2
        (
        Date lowerLimit,
        Date upperLimit,
        String[] labels
        )
    {
        setDateScale(lowerLimit, upperLimit, labels);
    }

    //
    // Set the axis to time/date scale with the given limits and tick increments.
    //
    public void setDateScale
        (
        double lowerLimit,
        double upperLimit,
        double majorTickIncrement,
        double minorTickIncrement
        )
    {
        if ((lowerLimit != Chart.NoValue) && (upperLimit != Chart.NoValue) && (majorTickIncrement != 0))
        // Fixed date scale
        {
            mapping.setLinearRange(lowerLimit, upperLimit);
            scaleType = Chart.AxisDateScale;
            if (majorTickIncrement != Chart.NoValue)
            {
                TickGenerator scale = new DateTickGenerator();
                if (scale.generateTicks(lowerLimit, upperLimit, lowerLimit, majorTickIncrement, minorTickIncrement))
                    addTickLabels(scale.getTicks(), scale.getMinorTicks());
            }
        }
        else
        // Auto date scale
        {
            // Set the min/max limits to use for the auto-scaling process
            setLimits(lowerLimit, upperLimit);
            scaleType = Chart.AxisAutoScale;
            autoScaler.setScaleMode(2);
        }
    }

    //
    // Set the axis to time/date scale with the given limits and tick increments.
    //
    public void setDateScale
        (
        double lowerLimit,
        double upperLimit,
        double majorTickIncrement
        )
    {
        setDateScale(lowerLimit, upperLimit, majorTickIncrement, 0);
    }

    //
    // Set the axis to time/date scale with the given limits and tick increments.
    //
    public void setDateScale
        (
        double lowerLimit,
        double upperLimit
        )
    {
        setDateScale(lowerLimit, upperLimit, 0, 0);
    }

    //
    // Set the axis to time/date scale with the given limits and tick increments.
    //
    public void setDateScale
        (
        Date lowerLimit,
        Date upperLimit,
        double majorTickIncrement,
        double minorTickIncrement
        )
    {
        setDateScale(Chart.CTime(lowerLimit), Chart.CTime(upperLimit), majorTickIncrement, minorTickIncrement);
    }

    //
    // Set the axis to time/date scale with the given limits and tick increments.
    //
    public void setDateScale
        (
        Date lowerLimit,
        Date upperLimit,
        double majorTickIncrement
        )
    {
        setDateScale(lowerLimit, upperLimit, majorTickIncrement, 0);
    }

    //
    // Set the axis to time/date scale with the given limits and tick increments.
    //
    public void setDateScale
        (
        Date lowerLimit,
        Date upperLimit
        )
    {
        setDateScale(lowerLimit, upperLimit, 0, 0);
    }

    //
    // Set the axis to be synchronized to another axis, so that a value on this axis equals
    // the value on the base axis multiplied by factor plus offset.
    //
    public void setSyncAxis
        (
        Axis baseAxis,
        double factor,
        double offset
        )
    {
        this.syncAxis = baseAxis;
        this.syncScale = factor;
        this.syncOffset = offset;
        // From here on, toRatio, getMinValue and getMaxValue all defer to the base axis, so the
        // base must be laid out first.
        scaleType = Chart.AxisSyncScale;
    }

    //
    // Adds a user-defined label to the axis.
    //
    public void addLabel
        (
        double value,
        String label
        )
    {
        // Labels are keyed by exact value, so adding the same value again replaces the text. A
        // null label is stored as "", which getTicks treats as no tick.
        labels.put(new Double(value), (label != null) ? label : "");
    }

    //
    // Add a mark to the axis.
    //
    public Mark addMark
        (
        double value,
        int color,
        String label,
        String fontFilename,
        double fontSize
        )
    {
        return axisStyle.addMark(value, color, label, fontFilename, fontSize);
    }

    //
    // Add a mark to the axis.
    //
    public Mark addMark
        (
        double value,
        int color,
        String label,
        String fontFilename
        )
    {
        return addMark(value, color, label, fontFilename, 8);
    }

    //
    // Add a mark to the axis.
    //
    public Mark addMark
        (
        double value,
        int color,
        String label
        )
    {
        return addMark(value, color, label, null, 8);
    }

    //
    // Add a mark to the axis.
    //
    public Mark addMark
        (
        double value,
        int color
        )
    {
        return addMark(value, color, null, null, 8);
    }

    //
    // Add a zone to the plot area.
    //
    public void addZone
        (
        double startValue,
        double endValue,
        int color
        )
    {
        axisStyle.addZone(startValue, endValue, color);
    }

    //
    // Get the pixel coordinate of a value on the axis.
    //
    public int getCoor
        (
        double value
        )
    {
        // The position is rounded to the nearest pixel.
        return (int)Math.round(toRatio(value));
    }

    //
    // Convert a value to a position along the axis
    //
    // <param name="value">The value on the axis</param>
    // <returns>The position along the axis</returns>
    double toRatio
        (
        double value
        )
    {
        // A synchronized axis has no mapping of its own. It undoes value = base * factor + offset
        // and asks the base axis for the position. With factor 2 and offset 10, a value of 30 maps
        // to base value 10.
        if (syncAxis != null)
            return syncAxis.toRatio((value - syncOffset) / syncScale);
        else
        {
            double v = mapping.transform(value);
            if (reverse)
                v = 1 - v;

            // Indent the axis a bit
            if (indent == 1)
            {
                // The range r is measured in axis units, so this indent only gives whole-step
                // spacing for text-label axes, where values run from 0 to n - 1. The result is
                // then scaled to pixels, and the start offset is marginEnd.
                double r = Math.abs(getMaxValue() - getMinValue());
                // Shifts the axis in by half a label step at each end. With five text labels r is
                // 4, so v = 0 becomes 0.5 / 5 = 0.1 and v = 1 becomes 4.5 / 5 = 0.9. The first and
                // last labels then sit off the axis ends.
                v = (0.5 + v * r) / (1 + r);
            }

            // Convert into screen coordinates
            return v * (length - marginStart - marginEnd) + marginEnd;
        }
    }

    //
    // Get the axis length.
    //
    public int getLength()
    {
        return length;
    }

    //
    // Get the minimum value on the axis.
    //
    public double getMinValue()
    {
        if (syncAxis != null)
            return syncAxis.getMinValue() * syncScale + syncOffset;
        else
            return reverse ? mapping.getMax() : mapping.getMin();
    }

    //
    // Get the maximum value on the axis.
    //
    public double getMaxValue()
    {
        if (syncAxis != null)
            return syncAxis.getMaxValue() * syncScale + syncOffset;
        else
            return reverse ? mapping.getMin() : mapping.getMax();
    }

    //
    // Get the axis scale type.
    //
    public int getScaleType()
    {
        return scaleType;
    }

    //
    // Get the tick positions on the axis.
    //
    public double[] getTicks()
    {
        // The min and max axis range
        double minX = getMinValue();
        double maxX = getMaxValue();

        // The array is sized for every label and trimmed below when some labels fall out of range
        // or are empty.
        double[] result = new double[labels.size()];
        int count = 0;
        Set entries = labels.entrySet();
        for (Iterator i = entries.iterator(); i.hasNext();)
        {
            Map.Entry e = (Map.Entry)i.next();
            double v = ((Double)e.getKey()).doubleValue();

            // The result is in ascending value order, from the sorted map. A value counts as a
            // tick only if it lies in range within a 1e-4 tolerance and has a non-empty label.
            if (MathUtil.isWithinMargin(minX, v, maxX, 1.0e-4) && (((String)e.getValue()).length() > 0))
                result[count++] = v;
        }

        if (count == result.length)
            return result;
        else
        {
            double[] trimmed = new double[count];
            for (int i = 0; i < count; ++i)
                trimmed[i] = result[i];

            return trimmed;
        }
    }

    //
    // Get the label to be displayed at the tick position specified by value.
    //
    public String getLabel
        (
        double value
        )
    {
        // Lookup is by exact value. It returns null when no label was added there.
        return (String)(labels.get(new Double(value)));
    }

    //
    // Get the label text drawn at the value, formatted as the axis formats it, or an empty string
    // if the axis draws no label there.
    //
    String getDrawnLabel
        (
        double value
        )
    {
        String label = getLabel(value);
        if ((label == null) || (label.length() == 0))
            return "";
        // The tick type prefix (- or ~), or the escape in \- and \~, is not part of the text.
        if ((label.charAt(0) == '-') || (label.charAt(0) == '~') || label.startsWith("\\-") ||
            label.startsWith("\\~"))
            label = label.substring(1);
        if (label.equals("^"))
            label = getLabelFormat();
        return axisStyle.formatLabel(config, label, value);
    }

    //
    // Layout the axis scale. Runs only once.
    //
    void updateLayout
        (
        double minX,
        double maxX,
        int density
        )
    {
        if (layoutDone)
            return;
        // The flag is set before the work, so later calls are ignored even if they pass a
        // different range or density.
        layoutDone = true;

        // Compute the axis scale for default and auto-scale axes
        if ((getScaleType() == Chart.AxisNoScale) || (getScaleType() == Chart.AxisAutoScale))
            computeScale(minX, maxX, density);

        // Style layout runs after the scale is computed, so it sees the final mapping and labels.
        // Axes with fixed, text, log, date or synchronized scales skip computeScale.
        axisStyle.updateMarkCoordinates(this);
    }

    //
    // Draw the axis.
    //
    void drawAxis()
    {
        // Synchronized axis
        if (syncAxis != null)
        {
            // Copy the tick marks of the base axis that have no label on this axis
            double[] ticks = syncAxis.getTicks();
            if (ticks != null)
            {
                for (int i = 0; i < ticks.length; ++i)
                {
                    double v = ticks[i] * syncScale + syncOffset;
                    // Base tick values are moved into this axis's units. A tick is copied only
                    // where this axis has no label yet. Only the "^" and "-" tick markers are
                    // copied, never a base axis's text, and existing labels on this axis are kept.
                    if (getLabel(v) == null)
                    {
                        String label = syncAxis.getLabel(ticks[i]);
                        if (label != null)
                            if (label.equals("^") || label.equals("-"))
                                addLabel(v, label);
                    }
                }
            }
        }

        // Synchronized tick markers must be merged before the style draws this axis.
        axisStyle.drawAxis(this, drawArea, config);
    }

    //
    // Passes drawing parameters for this axis to the axis style.
    //
    void drawTicksWithLabels
        (
        int majorTickColor,
        int minorTickColor,
        int topLabelSide,
        int topTickSide,
        int bottomLabelSide,
        boolean bottomTickSide,
        boolean axisAtTop
        )
    {
        axisStyle.drawMarkGuidesX(drawArea, this, majorTickColor, minorTickColor, topLabelSide, topTickSide,
            bottomLabelSide, bottomTickSide, axisAtTop);
    }

    //
    // Passes drawing parameters for this axis to the axis style.
    //
    void drawGridWithLabels
        (
        int majorTickColor,
        int minorTickColor,
        int leftLabelSide,
        int leftTickSide,
        int rightLabelSide,
        boolean rightTickSide,
        boolean axisAtLeft
        )
    {
        axisStyle.drawMarkGuidesY(drawArea, this, majorTickColor, minorTickColor, leftLabelSide, leftTickSide,
            rightLabelSide, rightTickSide, axisAtLeft);
    }

    //
    // Passes drawing parameters for this axis to the axis style.
    //
    void drawGrid
        (
        int majorTickColor,
        int minorTickColor,
        int leftLabelSide,
        int leftTickSide,
        int rightLabelSide
        )
    {
        axisStyle.drawZonesVertical(drawArea, this, majorTickColor, minorTickColor, leftLabelSide, leftTickSide,
            rightLabelSide);
    }

    //
    // Passes drawing parameters for this axis to the axis style.
    //
    void drawTicks
        (
        int majorTickColor,
        int minorTickColor,
        int topLabelSide,
        int topTickSide,
        int bottomLabelSide
        )
    {
        axisStyle.drawZonesHorizontal(drawArea, this, majorTickColor, minorTickColor, topLabelSide, topTickSide,
            bottomLabelSide);
    }
}
