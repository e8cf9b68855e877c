package RalriTia;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

//
// The base class of all charts. A chart is prepared (colours, legend entries), laid out (scales,
// coordinates) and drawn, each once, into its DrawArea, which is then written out.
//
public abstract class BaseChart
{
	//
	// The drawing surface, the number formatter, the legend (null until added) and the size
	//
	DrawArea compositor;
	ValueFormatter numberFormatter;
	LegendBox legend;
	int width;
	int height;

	//
	// The chart background, border and raised effect
	//
	private int bgColor = Chart.BackgroundColor;
	private int edgeColor = Chart.Transparent;
	private int raisedEffect = 0;

	//
	// The next automatic data colour, the titles and texts, and the lines
	//
	private int autoColorIndex = 0;
	private Vector texts = new Vector();
	private Vector lines = new Vector();

	//
	// The phases that have run
	//
	private boolean prepared = false;
	private boolean laidOut = false;
	private boolean drawn = false;

	/**
	 * The palette is loaded from Chart.Palette onwards before any colour is used; width and height
	 * stay 0 until setSize.
	 */
	BaseChart()
	{
		compositor = new DrawArea();
		compositor.setColorTable(Chart.defaultPalette, Chart.Palette);
		numberFormatter = new ValueFormatter();
	}

	//
	// Set the size of the chart in pixels.
	//
	public void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
		// This allocates fresh transparent pixels, so anything already drawn into the surface is
		// lost.
		compositor.setSize(width, height, Chart.Transparent);
	}

	//
	// Set the background colour, border colour and raised border effect of the chart.
	//
	public void setBackground(int color, int edgeColor, int raisedEffect)
	{
		bgColor = color;
		this.edgeColor = edgeColor;
		this.raisedEffect = raisedEffect;
	}

	//
	// Colours
	//

	//
	// Set the palette, starting at its first entry (the background colour). See Chart.defaultPalette.
	//
	public void setColors(int[] colors)
	{
		// Copying stops at the first -1 entry, so -1 can end the array early.
		compositor.setColorTable(colors, Chart.Palette);
	}

	//
	// Set one palette entry.
	//
	public void setColor(int paletteEntry, int color)
	{
		// Only the low 16 bits of paletteEntry are used as the index, and a colour of -1 changes
		// nothing.
		compositor.setColorTable(new int[] {color}, paletteEntry);
	}

	//
	// The next automatic data colour.
	//
	int autoColor()
	{
		// The index never resets, so the colours a layer gets depend on the order in which colours
		// are taken.
		return Chart.DataColor + autoColorIndex++;
	}

	//
	// The darker half tone of a colour, used for 3D sides.
	//
	public int halfColor(int color)
	{
		return compositor.halfColor(color);
	}

	//
	// A colour that draws lines dashed with the pattern (Chart.DashLine, DotLine, DotDashLine or
	// AltDashLine).
	//
	public int dashLineColor(int color, int patternCode)
	{
		// Every call adds a new brush, even for the same colour and pattern. The colour is
		// resolved now, so a later setColor does not change the dashes.
		return compositor.addPixelOp(new DitherPattern(compositor.getARGBColor(color), patternCode));
	}

	public int dashLineColor(int color)
	{
		return dashLineColor(color, Chart.DashLine);
	}

	//
	// Number and date formats
	//
	public void setNumberFormat(char thousandSeparator, char decimalPointChar, char signChar)
	{
		numberFormatter.setSeparators(thousandSeparator, decimalPointChar, signChar);
	}

	public void setMonthNames(String[] names)
	{
		numberFormatter.setMonthNames(names);
	}

	public void setWeekDayNames(String[] names)
	{
		numberFormatter.setWeekdayNames(names);
	}

	public void setAMPM(String am, String pm)
	{
		numberFormatter.setAmPmNames(am, pm);
	}

	//
	// Legend, titles, texts and lines
	//

	//
	// Add a legend box at (x, y), with its keys in one column if vertical, else in rows.
	//
	public LegendBox addLegend(int x, int y, boolean vertical, String font, double fontSize)
	{
		// A second call replaces the earlier legend.
		legend = new LegendBox();
		legend.setPos(x, y);
		legend.setFontAngle(0, vertical);
		legend.setFontStyle(font);
		legend.setFontSize(fontSize);
		return legend;
	}

	public LegendBox addLegend(int x, int y, boolean vertical)
	{
		return addLegend(x, y, vertical, null, 8);
	}

	public LegendBox addLegend(int x, int y)
	{
		return addLegend(x, y, true);
	}

	public LegendBox getLegend()
	{
		return legend;
	}

	//
	// Add a title across the top of the chart.
	//
	public TextBox addTitle(String text, String font, double fontSize, int fontColor, int bgColor,
		int edgeColor)
	{
		TextBox t = new TextBox();
		t.setText(text);
		t.setFontStyle(font);
		t.setFontSize(fontSize);
		t.setFontColor(fontColor);
		t.setBackground(bgColor, edgeColor);
		t.setAlignment(Chart.TopCenter);
		// The title takes the chart width at the time of this call; a later setSize does not widen
		// it.
		t.width = width;
		texts.addElement(t);
		return t;
	}

	public TextBox addTitle(String text, String font, double fontSize)
	{
		return addTitle(text, font, fontSize, Chart.TextColor, Chart.Transparent, Chart.Transparent);
	}

	public TextBox addTitle(String text)
	{
		return addTitle(text, "bold", 12);
	}

	//
	// Add a text at (x, y), where the point named by the alignment lies.
	//
	public TextBox addText(int x, int y, String text, String font, double fontSize, int fontColor,
		int alignment, double angle, boolean vertical)
	{
		TextBox t = new TextBox();
		t.setText(text);
		t.setFontStyle(font);
		t.setFontSize(fontSize);
		t.setFontColor(fontColor);
		t.setAlignment(alignment);
		t.setFontAngle(angle, vertical);
		t.setPos(x, y);
		texts.addElement(t);
		return t;
	}

	public TextBox addText(int x, int y, String text, String font, double fontSize, int fontColor)
	{
		return addText(x, y, text, font, fontSize, fontColor, Chart.TopLeft, 0, false);
	}

	public TextBox addText(int x, int y, String text)
	{
		return addText(x, y, text, null, 8, Chart.TextColor);
	}

	//
	// Add a line from (x1, y1) to (x2, y2).
	//
	public Line addLine(int x1, int y1, int x2, int y2, int color, int lineWidth)
	{
		Line l = new Line();
		l.setPos(x1, y1, x2, y2);
		l.setColor(color);
		l.setWidth(lineWidth);
		lines.addElement(l);
		return l;
	}

	public Line addLine(int x1, int y1, int x2, int y2, int color)
	{
		return addLine(x1, y1, x2, y2, color, 1);
	}

	//
	// The phases. Each runs once; a later phase runs the earlier ones first.
	//
	void prepare()
	{
		if (prepared)
			return;
		prepared = true;
		prepareCharts();
	}

	void layout()
	{
		prepare();
		if (laidOut)
			return;
		laidOut = true;
		layoutCharts();
		if (null != legend)
			legend.layoutText(compositor);
	}

	//
	// Draw the chart and return its drawing surface.
	//
	public DrawArea makeChart()
	{
		layout();
		// Drawing happens only once. Later calls return the same surface, and changes made after
		// the first call are not drawn.
		if (!drawn) {
			drawn = true;
			compositor.rect(0, 0, width - 1, height - 1, edgeColor, bgColor, raisedEffect);
			mergeCharts();
			// The order sets the stacking: background, chart layers, lines, titles and texts, and
			// then the legend on top.
			for (int i = 0; i < lines.size(); ++i)
				((Drawable)lines.elementAt(i)).draw(compositor);
			for (int i = 0; i < texts.size(); ++i)
				((TextBox)texts.elementAt(i)).drawText(compositor);
			if (null != legend)
				legend.drawText(compositor);
		}
		return compositor;
	}

	//
	// Write the chart to a file, in the format its extension names (png, gif, jpg, wbmp or bmp).
	//
	public boolean makeChart(String filename)
	{
		String name = filename.toLowerCase();
		int format = name.endsWith(".gif") ? Chart.GIF : (name.endsWith(".jpg") || name.endsWith(".jpeg")) ?
			Chart.JPG : name.endsWith(".wbmp") ? Chart.WMP : name.endsWith(".bmp") ? Chart.BMP : Chart.PNG;
		try {
			// The file is created before encoding starts, so if makeChart2 throws, an empty file
			// is left behind. An IOException from open, write or close gives false.
			FileOutputStream out = new FileOutputStream(filename);
			try {
				out.write(makeChart2(format));
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	//
	// The chart in the format Chart.PNG, GIF, JPG, WMP or BMP.
	//
	public byte[] makeChart2(int format) throws IOException
	{
		return makeChart().outImage(format);
	}

	//
	// The chart as a java.awt.Image.
	//
	public java.awt.Image makeImage()
	{
		return makeChart().makeImage();
	}

	//
	// The hooks of the three phases, for the chart types to fill
	//
	void prepareCharts()
	{
	}

	void layoutCharts()
	{
	}

	void mergeCharts()
	{
	}

	//
	// The HTML image map of the chart's hot spots. queryFormat and extraAttr are templates.
	//
	public abstract String getHTMLImageMap(String url, String queryFormat, String extraAttr, int offsetX,
		int offsetY);

	public String getHTMLImageMap(String url, String queryFormat, String extraAttr)
	{
		return getHTMLImageMap(url, queryFormat, extraAttr, 0, 0);
	}

	public String getHTMLImageMap(String url, String queryFormat)
	{
		return getHTMLImageMap(url, queryFormat, null);
	}

	public String getHTMLImageMap(String url)
	{
		return getHTMLImageMap(url, "");
	}
}
