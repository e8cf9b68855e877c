/*
 * Maps data values to angles around a circle and draws text labels around a circular chart's rim.
 * Tick values and their label text are kept in a sorted map. The setLabels and setLinearScale
 * methods fill that map and set the value range. getExactCoor turns a value into degrees measured
 * from startAngle. drawLabels walks the labelled ticks, formats each label with the formatter and
 * places a copy of the shared label style just outside the given radius.
 */
package RalriTia;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AngularAxis {
    private ValueFormatter formatter;
    private double scaleMin;
    private double scaleMax;
    private double startAngle;
    private boolean reverse;
    /**
     * Keys are Double tick values and values are label strings. An empty string marks a tick with
     * no text, which getTicks leaves out. Because the map is sorted, ticks come back in ascending
     * value order.
     */
    private TreeMap labels;
    private int labelGap;
    private TextBox labelStyle;
    private DrawArea drawArea;

    /**
     * Steps through the template's tokens and replaces each "value" token with tickValue,
     * formatted using that token's argument. The template is then expanded with the same
     * formatter, which handles the remaining tokens.
     */
    private static String formatLabel(ValueFormatter valueFormatter, String str, double tickValue) {
        TemplateParser frm = new TemplateParser(str, 0);
        String token;
        while ((token = frm.nextKey()) != null) {
            if (token.equals("value")) frm.replaceToken(valueFormatter.format(frm.getArgument(), tickValue));
        }
        return frm.expand(valueFormatter);
    }

    /**
     * With the default range of 0 to 360, values map one to one onto degrees. The local formatter
     * is chained to f as its parent.
     */
    AngularAxis(DrawArea d, ValueFormatter f) {
        drawArea = d;
        formatter = new ValueFormatter();
        formatter.setParent(f);
        labels = new TreeMap();
        labelStyle = new TextBox();
        scaleMin = 0;
        scaleMax = 360;
        startAngle = 0;
        reverse = false;
        labelGap = 10;
        labelStyle.setFontStyle("bold");
        // Ticks added with the label "^" fall back to this text when they are drawn.
        labelStyle.content = "{value}";
        labelStyle.setFontSize(10.0);
    }

    /**
     * Returns the shared style so the caller can adjust it further. drawLabels clones this style
     * for every tick, so changes here apply to all labels.
     */
    public TextBox setLabelStyle(String fontName, double fontWidth, int fontColor, double fontAngle) {
        labelStyle.fontName = fontName;
        labelStyle.fontWidth = fontWidth;
        labelStyle.fontColor = fontColor;
        labelStyle.fontAngle = fontAngle;
        return labelStyle;
    }

    public TextBox setLabelStyle(String fontName, double fontWidth, int fontColor) {
        return setLabelStyle(fontName, fontWidth, fontColor, 0);
    }

    public TextBox setLabelStyle(String fontName, double fontWidth) {
        return setLabelStyle(fontName, fontWidth, Chart.TextColor, 0);
    }

    public TextBox setLabelStyle(String fontName) {
        return setLabelStyle(fontName, 10, Chart.TextColor, 0);
    }

    public TextBox setLabelStyle() {
        return setLabelStyle("bold", 10, Chart.TextColor, 0);
    }

    public void setLabelGap(int gap) {
        labelGap = gap;
    }

    public void setAngle(double angle) {
        startAngle = angle;
    }

    public void setReverse(boolean b) {
        reverse = b;
    }

    public void setReverse() {
        setReverse(true);
    }

    /**
     * Puts label i at value i and sets scaleMax to the count, so each label gets 360/n degrees.
     * For example, four labels land at 0, 90, 180 and 270 degrees when startAngle is 0. A null or
     * empty array leaves the range and labels unchanged.
     */
    public TextBox setLabels(String[] labels) {
        if ((labels != null) && (labels.length > 0)) {
            scaleMin = 0;
            scaleMax = labels.length;
            this.labels.clear();
            for (int i = 0; i < labels.length; ++i)
                addLabel(i, labels[i]);
        }
        return labelStyle;
    }

    public TextBox setLabels(double[] labels, String format) {
        if ((labels != null) && (labels.length > 0)) {
            scaleMin = 0;
            scaleMax = labels.length;
            if ((format == null) || (format.length() == 0)) format = "{value}";
            this.labels.clear();
            for (int i = 0; i < labels.length; ++i) {
                // NoValue entries get an empty label, so getTicks skips them.
                if (labels[i] != Chart.NoValue)
                    addLabel(i, formatLabel(formatter, format, labels[i]));
                else
                    addLabel(i, "");
            }
        }
        return labelStyle;
    }

    public TextBox setLabels(double[] labels) {
        return setLabels(labels, null);
    }

    public TextBox setLabels2(double[] labels, String format) {
        return setLabels(labels, format);
    }

    public TextBox setLabels2(double[] labels) {
        return setLabels(labels);
    }

    /**
     * Adding a value that is already present replaces its label. A null label is stored as an
     * empty string.
     */
    public void addLabel(double value, String label) {
        labels.put(new Double(value), (label == null) ? "" : label);
    }

    public void setLinearScale(double scaleMin, double scaleMax, String[] labels) {
        this.scaleMin = scaleMin;
        this.scaleMax = scaleMax;
        this.labels.clear();
        if ((labels == null) || (labels.length <= 0)) return;
        // Dividing by the count, rather than the count minus one, keeps the last label one step
        // short of scaleMax. That matters because scaleMax sits at the same angle as scaleMin. For
        // example, 0 to 100 with five labels gives 0, 20, 40, 60 and 80.
        double scaleStep = (scaleMax - scaleMin) / labels.length;
        for (int i = 0; i < labels.length; ++i)
            addLabel(scaleMin + scaleStep * i, labels[i]);
    }

    public void setLinearScale2(double scaleMin, double scaleMax, String[] labels) {
        setLinearScale(scaleMin, scaleMax, labels);
    }

    public void setLinearScale(double scaleMin, double scaleMax, double step, double minorTickInc) {
        this.scaleMin = scaleMin;
        this.scaleMax = scaleMax;
        // When step is 0 or NoValue, only the range is updated and the existing labels are kept.
        if ((step == 0) || (step == Chart.NoValue)) return;
        labels.clear();

        //ensure scaleMin, scaleMax make sense
        if (scaleMin > scaleMax) {
            // The swap changes only the local copies; the fields keep the order the caller gave.
            double tmp = scaleMin;
            scaleMin = scaleMax;
            scaleMax = tmp;
        }

        //ensure the actual step will not cause the tick count to exceed 2000
        step = Math.max((scaleMax - scaleMin) / 2000, Math.abs(step));

        //will draw minor ticks also?
        if (minorTickInc != 0)
            //yes. Ensure the minor tick increment will not cause the minor tick count to exceed 10000
            minorTickInc = Math.max((scaleMax - scaleMin) / 10000, Math.abs(minorTickInc));

        //add the ticks
        for (double tickLabel = scaleMin; tickLabel < scaleMax - step * 0.0001; tickLabel += step) {
            // Major ticks get "^", so they show the default text. The loop stops just short of
            // scaleMax so that the full-circle end does not repeat scaleMin. For example, 0 to 360
            // with step 90 gives 0, 90, 180 and 270.
            addLabel(tickLabel, "^");
            // Minor ticks are stored as "-". drawLabels strips the leading "-", which leaves an
            // empty label, so these ticks draw no text. For example, step 90 with an increment of
            // 30 adds 30 and 60 after 0.
            if (minorTickInc != 0) {
                //draw minor ticks
                for (double minorTickLabel = tickLabel + minorTickInc; minorTickLabel < tickLabel + step - step *
                     0.0001; minorTickLabel += minorTickInc)
                    addLabel(minorTickLabel, "-");
            }
        }
    }

    public void setLinearScale(double scaleMin, double scaleMax, double step) {
        setLinearScale(scaleMin, scaleMax, step, 0);
    }

    public void setLinearScale(double scaleMin, double scaleMax) {
        setLinearScale(scaleMin, scaleMax, 0, 0);
    }

    /**
     * Rounds to whole degrees.
     */
    public int getCoor(double value) {
        return (int)Math.round(getExactCoor(value));
    }

    public double getExactCoor(double value) {
        // Scales the value's fraction of the range to 360 degrees, then adds it to startAngle, or
        // subtracts it when reversed. The result is wrapped with modulus 360. For example, a range
        // of 0 to 100 with value 25 gives 90, and startAngle 30 makes it 120. Reversed, it becomes
        // 30 - 90 = -60, which is then wrapped.
        double temp = (value - scaleMin) / (scaleMax - scaleMin) * 360;
        return reverse ? MathUtil.positiveMod(startAngle - temp, 360) : MathUtil.positiveMod(startAngle + temp, 360);
    }

    public String getLabel(double value) {
        // The lookup needs an exact Double key and returns null when no key matches.
        return (String)labels.get(new Double(value));
    }

    public double[] getTicks() {
        // The array is sized for every entry, then cut down to the non-empty labels when some are
        // skipped.
        double[] result = new double[labels.size()];
        int i = 0;
        Set labels2 = labels.entrySet();
        for (Iterator it = labels2.iterator(); it.hasNext();) {
            Map.Entry currentEntry = (Map.Entry)it.next();
            if (((String)currentEntry.getValue()).length() > 0) result[i++] = (Double)currentEntry.getKey();
        }
        if (i == result.length) return result;

        double[] result2 = new double[i];
        for (int j = 0; j < i; ++j)
            result2[j] = result[j];
        return result2;
    }

    void drawLabels(int centerX, int centerY, int radius) {
        //get tick values
        double[] ticks = getTicks();

        //for each tick value
        if (labelStyle.fontColor == Chart.Transparent) return;
        for (int i = 0; i < ticks.length; ++i) {
            //work out the label for the tick
            String label = getLabel(ticks[i]);
            if ((label == null) || (label.length() == 0)) continue;

            //ignore a leading "-" or "~", or a backslash followed by "-" or "~"
            int firstChar = label.charAt(0);
            if (((firstChar == '-') || (firstChar == '~')) || (firstChar == '\\' && label.length() >= 2 && (label.charAt(
                    1) == '-' || label.charAt(1) == '~')))
                label = label.substring(1);

            //"^" alone implies use the default label text
            if (label.equals("^")) label = labelStyle.content;
            if ((label == null) || (label.length() == 0)) continue;

            //create textbox and set the label
            TextBox t = (TextBox)labelStyle.clone();
            t.content = formatLabel(formatter, label, ticks[i]);

            //get the text box alignment from the angle of the tick
            int alignment;
            double coor = getCoor(ticks[i]);
            // Picks an alignment code from the tick's angle sector. The sectors below 5 degrees
            // and from 355 degrees up share code 2, and a narrow band from 175 to 185 degrees gets
            // code 8.
            if (coor < 5)
                alignment = 2;
            else if (coor < 60)
                alignment = 1;
            else if (coor < 120)
                alignment = 4;
            else if (coor < 175)
                alignment = 7;
            else if (coor < 185)
                alignment = 8;
            else if (coor < 240)
                alignment = 9;
            else if (coor < 300)
                alignment = 6;
            else if (coor < 355)
                alignment = 3;
            else
                alignment = 2;

            //get position of the text box
            double rad = Math.toRadians(coor);
            // Angles run clockwise from the top, so x uses sine and y subtracts cosine, because
            // screen y grows downward. For example, at 90 degrees x is centerX plus radius plus
            // labelGap, and y is centerY.
            double x = centerX + (radius + labelGap) * Math.sin(rad);
            double y = centerY - (radius + labelGap) * Math.cos(rad);

            //draw the textbox
            t.alignment = alignment;
            // The position is truncated to whole pixels.
            t.setPos((int)x, (int)y);
            t.drawText(drawArea);
        }
    }
}
