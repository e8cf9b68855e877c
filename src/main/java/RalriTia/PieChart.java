package RalriTia;

import java.util.Collections;
import java.util.Vector;

/**
 * This class represents a pie chart.
 */
public class PieChart extends BaseChart
{
	//
	// Store the sectors in a pie chart.
	//
	private Sector[] sectors = null;

	//
	// Store the explode groups in the pie.
	//
	private Vector explodeGroups = new Vector();

	//
	// Legend key extra fields
	//
	private ExtraFieldStore extraFields = new ExtraFieldStore();

	//
	// The position of the pie.
	//
	private int pieRadius;
	private int centerX;
	private int centerY;
	private double startAngle;

	//
	// 3D angle and depth
	//
	private double viewAngle3D;
	private double depth3D;

	//
	// This is used for storing individual sector explode distances in 3D pies
	//
	private double[] explodeDistances = null;

	//
	// Indicates if the angle entered using set3D is an absolute angle or
	// relative to the Y-axis
	//
	private boolean absoluteAngle3D;

	//
	// The label style and the location of the labels
	//
	private TextBox labelStyle = new TextBox();
	private int labelPos;
	private int labelPosMode;
	private int labelMinX;
	private int labelMaxX;

	//
	// Line colours
	//
	private int joinLineColor;
	private int joinLineWidth;
	private int lineColor;

	//
	// Normalize the pie sector sizes
	//
	private void normalizeValues()
	{
		if (sectors != null)
		{
			//
			// get the total pie sector size
			//
			double total = 0;

			int i;
			for (i = 0; i < sectors.length; ++i)
			{
				if (sectors[i].dataValue != Chart.NoValue)
					total += sectors[i].dataValue;
			}

			//
			// normalize the sector sizes ( 0 - 1)
			//
			for (i = 0; i < sectors.length; ++i)
			{
				// A zero total, which includes the case where every value is NoValue, gives each
				// sector an equal share. Otherwise a NoValue sector gets a share of 0.
				if (total == 0)
					sectors[i].fraction = 1.0 / sectors.length;
				else if (sectors[i].dataValue != Chart.NoValue)
					sectors[i].fraction = sectors[i].dataValue / total;
				else
					sectors[i].fraction = 0;
			}
		}
	}

	//
	// Layout the sectors in the pie chart.
	//
	private void layoutSectors(double start)
	{
		//
		// Set the size of the pie
		//
		double viewAngle3DRad;
		int radiusX, radiusY;
		// In absolute mode the view angle sets the direction of the depth offset and the pie stays
		// circular. Otherwise the depth is drawn straight down and the pie is flattened vertically
		// by cos(angle). For example, 60 degrees halves radiusY.
		if (absoluteAngle3D)
		{
			viewAngle3DRad = Math.toRadians(viewAngle3D);
			radiusX = pieRadius;
			radiusY = pieRadius;
		}
		else
		{
			viewAngle3DRad = Math.PI;
			radiusX = pieRadius;
			radiusY = (int)(pieRadius * Math.abs(Math.cos(Math.toRadians(viewAngle3D))));
		}

		//
		// The 3D depth x-offset and y-offset
		//
		double sinValue = Math.sin(viewAngle3DRad);
		double cosValue = Math.cos(viewAngle3DRad);
		int offsetX3D = (int)Math.round(depth3D * sinValue);
		int offsetY3D = (int)Math.round(depth3D * cosValue);

		//
		// Layout the sectors
		//
		double startPt = 0.0;
		// A negative start angle means counter-clockwise order, as set by setStartAngle(...,
		// false). Only its absolute value is used as the offset.
		int direction = (start >= 0) ? 1 : 0;
		start = Math.abs(start);

		if (sectors != null)
		{
			int i;
			for (i = 0; i < sectors.length; ++i)
			{
				//
				// Sectors angle sizes are in proportion to the data value
				//
				double endPt;
				// A sector's span is kept slightly under a full circle, and slightly over zero, so
				// its start and end angles never coincide.
				if (sectors[i].fraction >= 1)
					endPt = startPt + Math.PI * 2 - 0.00000000001;
				else if (sectors[i].fraction <= 0)
					endPt = startPt + 0.00000000001;
				else
					endPt = startPt + sectors[i].fraction * 2.0 * Math.PI;

				//
				// The explode distances for this sector
				//
				int explodeOffsetX = 0;
				int explodeOffsetY = 0;
				// Per-sector explode distances are optional. A sector beyond the end of the array
				// gets no explode offset.
				if ((explodeDistances != null) && (i < explodeDistances.length))
				{
					explodeOffsetX = (int)Math.round(explodeDistances[i] * sinValue);
					explodeOffsetY = (int)Math.round(explodeDistances[i] * cosValue);
				}

				//
				// Set the sector geometry. If the start angle is negative (direction = 0),
				// the angles are reversed.
				//
				if (direction != 0)
				{
					sectors[i].setGeometry(centerX - explodeOffsetX, centerY + explodeOffsetY,
						radiusX, radiusY, HtmlUtils.normalizeRadians(startPt + start), HtmlUtils.normalizeRadians(endPt + start),
						offsetX3D + explodeOffsetX, offsetY3D + explodeOffsetY, viewAngle3DRad,
						(explodeDistances != null) && (explodeDistances.length > 0));
				}
				else
				{
					sectors[i].setGeometry(centerX - explodeOffsetX, centerY + explodeOffsetY,
						radiusX, radiusY, HtmlUtils.normalizeRadians(-endPt - start), HtmlUtils.normalizeRadians(-startPt - start),
						offsetX3D + explodeOffsetX, offsetY3D + explodeOffsetY, viewAngle3DRad,
						(explodeDistances != null) && (explodeDistances.length > 0));
				}

				startPt = endPt;
			}

			//
			// Explode and group the necessary sectors
			//
			if (explodeGroups != null && sectors.length > 0)
			{
				for (i = 0; i < explodeGroups.size(); ++i)
				{
					//
					// For each group, offset all sectors within the group
					//
					ExplodeGroup explodeGroup = (ExplodeGroup)(explodeGroups.elementAt(i));
					// Group indexes are brought into the range of valid sector indexes. A group
					// whose start is greater than its end wraps past the last sector.
					int startSector = MathUtil.clampInt(0, explodeGroup.startSector, sectors.length - 1);
					int endSector = MathUtil.clampInt(0, explodeGroup.endSector, sectors.length - 1);

					if ((startSector == 0 && endSector == sectors.length - 1) ||
						((startSector - endSector) == 1))
					{
						//
						// (1) The entire pie is within the group (i.e. There are no sectors outside
						// the group)
						//
						// (2) The start sector is right next to the end sector, and there are no
						// sectors between them (i.e. there are no sectors that span both this group
						// and outside this group)
						//
						// In both cases, it does not make sense to explode the sectors as the
						// sectors will never be separated from the group. We can just ignore
						// this group.
						//
						continue;
					}

					//
					// Compute the angle of displacement for the explode operation
					//
					// Counter-clockwise, the group's arc runs from the end sector to the start sector.
					double angle = (direction != 0) ? HtmlUtils.midAngle(sectors[startSector].startAngle,
						sectors[endSector].endAngle) : HtmlUtils.midAngle(sectors[endSector].startAngle,
						sectors[startSector].endAngle);

					//
					// Displace the sectors by the displacement angle. The default displacement
					// is a quarter of the pie radius.
					//
					int displacement = (explodeGroup.distance == -1) ? (radiusX / 4) : explodeGroup.distance;
					if (displacement > 0)
					{
						int dx = (int)Math.round(displacement * Math.sin(angle));
						// The vertical displacement is scaled by radiusY/radiusX so that exploded
						// sectors follow the flattened ellipse.
						int dy = (int)Math.round(displacement * Math.cos(angle) * radiusY / radiusX);

						//
						// The actual explode operation involves merely offsetting the center of the
						// pie for each sector.
						//
						if (endSector < startSector)
							endSector += sectors.length;
						for (int j = startSector; j <= endSector; ++j)
						{
							Sector current = sectors[j % sectors.length];
							current.centerX += dx;
							current.centerY -= dy;
						}
					}
				}
			}
		}
	}

	//
	// Expand the keys in a format string for the sector with the given index.
	//
	private String formatLabel(int sectorIndex, String format, int encoding)
	{
		return expandTemplate(new TemplateParser(format, encoding), sectorIndex);
	}

	String expandTemplate(TemplateParser parser, int sectorIndex)
	{
		Sector sector = sectors[sectorIndex];
		String key;

		while ((key = parser.nextKey()) != null)
		{
			// Each template key is replaced in turn. Keys that are not built in are passed to the
			// extra fields.
			if (key.equals("label") || key.equals("dataSetName"))
				parser.replaceToken(sector.name);
			else if (key.equals("value"))
				parser.replaceToken(numberFormatter.format(parser.getArgument(), sector.dataValue));
			else if (key.equals("percent"))
			{
				String format = parser.getArgument();
				// The percent value defaults to 2 decimal places when no format is given.
				if ((format == null) || format.equals(""))
					format = "2";
				parser.replaceToken(numberFormatter.format(format, sector.fraction * 100));
			}
			else if (key.equals("sector") || key.equals("dataSet"))
				parser.replaceToken(numberFormatter.format(parser.getArgument(), sectorIndex));
			else
				extraFields.evaluateToken(parser, -1, sectorIndex, key);
		}
		return parser.expand(numberFormatter);
	}

	/**
	 * Create a pie chart
	 *
	 * @param width
	 * Width of the chart
	 * @param height
	 * Height of the chart
	 * @param backgroundColor
	 * Background colour of the entire chart.
	 * @param edgeColor
	 * Border colour of the chart. Note that this is not the border colour
	 * of the plotting area, but the border of the entire chart.
	 */
	public PieChart(int width, int height, int backgroundColor, int edgeColor, int raisedEffect)
	{
		// These defaults are set before setSize and setBackground, and callers can override them
		// later.
		setPieSize(150, 100, 70);
		set3D(0);
		startAngle = 0;

		labelPos = -1;
		labelPosMode = 1;
		labelMinX = -1;
		labelMaxX = -1;
		labelStyle.borderColor = -1;

		joinLineColor = -1;
		joinLineWidth = 1;
		lineColor = -1;

		setSize(width, height);
		setBackground(backgroundColor, edgeColor, raisedEffect);
	}

	public PieChart(int width, int height, int backgroundColor, int edgeColor)
	{
		this(width, height, backgroundColor, edgeColor, 0);
	}

	public PieChart(int width, int height, int backgroundColor)
	{
		this(width, height, backgroundColor, Chart.Transparent, 0);
	}

	public PieChart(int width, int height)
	{
		this(width, height, Chart.BackgroundColor, Chart.Transparent, 0);
	}

	/**
	 * Set the radius of the pie, and the center position of the pie.
	 *
	 * @param x
	 * x-coordinate of the center
	 * @param y
	 * y-coordinate of the center
	 * @param r
	 * Radius of the pie
	 */
	public void setPieSize(int x, int y, int r)
	{
		centerX = x;
		centerY = y;
		// The radius is clamped to at least 1. radiusX is later used as a divisor in the explode
		// code.
		pieRadius = Math.max(1, r);
	}

	/**
	 * Set pie sectors to 3D pie sectors.
	 *
	 * @param depth
	 * The depth of the 3D effect. -1 means automatic.
	 * @param angle
	 * The view angle in degrees. -1 means 0 if the depth is 0, and
	 * 45 otherwise.
	 * @param bAngle
	 * true if the 3D view angle is an absolute value, false if the
	 * pie is flattened vertically by the view angle.
	 */
	public void set3D(int depth, double angle, boolean bAngle)
	{
		depth3D = depth;
		viewAngle3D = angle;
		absoluteAngle3D = bAngle;

		// An automatic depth is one twentieth of height, with a minimum of 1.
		if (depth3D == -1)
			depth3D = Math.max(height / 20, 1);

		if (viewAngle3D == -1)
		{
			// This tests the original argument, so an explicit depth of 0 gives a flat view angle
			// of 0.
			if (depth == 0)
				viewAngle3D = 0;
			else
				viewAngle3D = 45;
		}
	}

	public void set3D(int depth, double angle)
	{
		set3D(depth, angle, false);
	}

	public void set3D(int depth)
	{
		set3D(depth, -1, false);
	}

	public void set3D()
	{
		set3D(-1, -1, false);
	}

	/**
	 * Set the pie sectors to 3D pie sectors that explode from assigned
	 * positions.
	 *
	 * @param offsets
	 * Displacement distances for each sector
	 * @param angle
	 * The view angle in degrees. -1 means 45 degrees.
	 * @param bAngle
	 * true if the 3D view angle is an absolute value, false if the
	 * pie is flattened vertically by the view angle.
	 */
	public void set3D(double[] offsets, double angle, boolean bAngle)
	{
		if ((offsets == null) || (offsets.length == 0))
			explodeDistances = null;
		else
		{
			// The offsets are copied, so later changes to the caller's array have no effect.
			explodeDistances = new double[offsets.length];
			for (int i = 0; i < offsets.length; ++i)
				explodeDistances[i] = offsets[i];
		}

		viewAngle3D = (angle == -1) ? 45 : angle;
		absoluteAngle3D = bAngle;
	}

	public void set3D(double[] offsets, double angle)
	{
		set3D(offsets, angle, false);
	}

	public void set3D(double[] offsets)
	{
		set3D(offsets, 45, false);
	}

	/**
	 * Same as set3D.
	 */
	public void set3D2(double[] offsets, double angle, boolean bAngle)
	{
		set3D(offsets, angle, bAngle);
	}

	public void set3D2(double[] offsets, double angle)
	{
		set3D(offsets, angle);
	}

	public void set3D2(double[] offsets)
	{
		set3D(offsets);
	}

	/**
	 * Set the start angle of the first sector.
	 *
	 * @param startAngle
	 * The start angle of the first sector.
	 * @param clockwise
	 * true for clockwise order, false for counter-clockwise order.
	 */
	public void setStartAngle(double startAngle, boolean clockwise)
	{
		// The angle is normalised into [0, 360). For counter-clockwise order it is then moved into
		// [-360, 0), and layoutSectors reads that negative value as the direction flag. For
		// example, -30 counter-clockwise becomes 330, then -30.
		startAngle = startAngle % 360;
		if (startAngle < 0)
			startAngle += 360;
		if (!clockwise)
			startAngle -= 360;
		this.startAngle = startAngle;
	}

	public void setStartAngle(double startAngle)
	{
		setStartAngle(startAngle, true);
	}

	/**
	 * Mark a sector to be exploded out of the pie chart effect.
	 *
	 * @param sector
	 * The zero-based index of the sector.
	 * @param distance
	 * The distance between the exploded sector and the pie center.
	 * -1 means a quarter of the pie radius.
	 */
	public void setExplode(int sector, int distance)
	{
		setExplodeGroup(sector, sector, distance);
	}

	public void setExplode(int sector)
	{
		setExplode(sector, -1);
	}

	/**
	 * Mark a range of sectors to be exploded out of the pie chart effect
	 * as an unit.
	 *
	 * @param startSector
	 * The start sector of the set of sector to be exploded.
	 * @param endSector
	 * The end sector of the set of sector to be exploded.
	 * @param distance
	 * The distance between the exploded sector and the pie center.
	 * -1 means a quarter of the pie radius.
	 */
	public void setExplodeGroup(int startSector, int endSector, int distance)
	{
		explodeGroups.addElement(new ExplodeGroup(startSector, endSector, distance));
	}

	public void setExplodeGroup(int startSector, int endSector)
	{
		setExplodeGroup(startSector, endSector, -1);
	}

	/**
	 * Set the format of the sector labels.
	 *
	 * @param format
	 * The label format template.
	 */
	public void setLabelFormat(String format)
	{
		labelStyle.content = format;
	}

	/**
	 * Set the font to use in the pie chart.
	 *
	 * @param fontName
	 * The font name.
	 * @param fontWidth
	 * The font size.
	 * @param fontColor
	 * The color of the text.
	 */
	public TextBox setLabelStyle(String fontName, double fontWidth, int fontColor)
	{
		labelStyle.fontName = fontName;
		labelStyle.fontWidth = fontWidth;
		labelStyle.fontColor = fontColor;
		return labelStyle;
	}

	public TextBox setLabelStyle(String fontName, double fontWidth)
	{
		return setLabelStyle(fontName, fontWidth, Chart.TextColor);
	}

	public TextBox setLabelStyle(String fontName)
	{
		return setLabelStyle(fontName, 8, Chart.TextColor);
	}

	public TextBox setLabelStyle()
	{
		return setLabelStyle(null, 8, Chart.TextColor);
	}

	/**
	 * Set position of labels.
	 *
	 * @param radius
	 * The distance of the labels from the pie. Values above 0x7fff
	 * place the labels on the sides of the pie, using the lower 15
	 * bits as the distance.
	 * @param lineColor
	 * The color of the lines joining the sectors to the labels.
	 */
	public void setLabelPos(int radius, int lineColor)
	{
		// A radius above 0x7fff selects side labels (mode 0), and the low 15 bits give the
		// distance.
		if (radius <= 0x7fff)
		{
			labelPos = radius;
			labelPosMode = 1;
		}
		else
		{
			labelPos = radius & 0x7fff;
			labelPosMode = 0;
		}
		joinLineColor = lineColor;
	}

	public void setLabelPos(int radius)
	{
		setLabelPos(radius, -1);
	}

	/**
	 * Set the layout of the labels.
	 *
	 * @param align
	 * 0 = labels on the left and right sides of the pie.
	 * <br>1 = labels around the pie.
	 * @param topSector
	 * The distance of the labels from the pie. -1 for automatic.
	 * @param minX
	 * The top limit of the side labels. -1 for automatic.
	 * @param maxX
	 * The bottom limit of the side labels. -1 for automatic.
	 */
	public void setLabelLayout(int align, int topSector, int minX, int maxX)
	{
		labelPosMode = align;
		labelPos = topSector;
		labelMinX = minX;
		labelMaxX = maxX;
	}

	public void setLabelLayout(int align, int topSector, int minX)
	{
		setLabelLayout(align, topSector, minX, -1);
	}

	public void setLabelLayout(int align, int topSector)
	{
		setLabelLayout(align, topSector, -1, -1);
	}

	public void setLabelLayout(int align)
	{
		setLabelLayout(align, -1, -1, -1);
	}

	/**
	 * Set the color and width of the line that joins the label to the
	 * side of the sector.
	 *
	 * @param lineColor
	 * The color of the line that joins the label to the side of the
	 * sector.
	 * @param lineWidth
	 * The width of the line that joins the label to the side of the
	 * sector.
	 */
	public void setJoinLine(int lineColor, int lineWidth)
	{
		joinLineColor = lineColor;
		joinLineWidth = lineWidth;
	}

	public void setJoinLine(int lineColor)
	{
		setJoinLine(lineColor, 1);
	}

	/**
	 * Set the colour of the edges of the sectors, and optionally the
	 * colour of the join lines. -1 leaves a colour unchanged.
	 */
	public void setLineColor(int colour, int joinLineColor)
	{
		if (colour != -1)
			lineColor = colour;
		if (joinLineColor != -1)
			this.joinLineColor = joinLineColor;
	}

	public void setLineColor(int lineColor)
	{
		setLineColor(lineColor, -1);
	}

	/**
	 * Set the data to represent the pie.
	 *
	 * @param data
	 * values of the sectors
	 * @param names
	 * labels of the sectors
	 */
	public void setData(double[] data, String[] names)
	{
		// The old sectors are cleared first, so null or empty data leaves the chart with no
		// sectors.
		sectors = null;
		if ((data == null) || (data.length == 0))
			return;

		sectors = new Sector[data.length];

		for (int i = 0; i < data.length; ++i)
		{
			sectors[i] = new Sector(i);
			sectors[i].dataValue = data[i];
			if ((names != null) && (i < names.length))
				sectors[i].name = names[i];
		}
	}

	public void setData(double[] data)
	{
		setData(data, (String[])null);
	}

	/**
	 * Define one or more extra fields in legend key and label text.
	 *
	 * @param fields
	 * The array of extra field titles
	 */
	public void addExtraField(String[] fields)
	{
		extraFields.addField(fields);
	}

	/**
	 * Get a sector.
	 *
	 * @param index
	 * The index of the sector.
	 *
	 * @return the sector with the given index.
	 */
	public Sector sector(int index)
	{
		// A negative index is not checked here.
		return ((sectors == null) || (sectors.length <= index)) ? null : sectors [index];
	}

	/**
	 * Obtain the HTML image map corresponding to the pie chart.
	 *
	 * @param hrefTemplate
	 * The URL for the sectors.
	 * @param extraAttrs
	 * The query parameters added to the URL. Defaults to the sector,
	 * label, value and percent.
	 * @param tooltipText
	 * Text template for each area.
	 * @param offsetX
	 * The x-coordinate offset of the image map.
	 * @param offsetY
	 * The y-coordinate offset of the image map.
	 * @return the image map areas, or null if there are no sectors.
	 */
	public String getHTMLImageMap(String hrefTemplate, String extraAttrs, String tooltipText, int offsetX, int offsetY)
	{
		if ((sectors == null) || (sectors.length == 0))
			return null;

		// An empty extraAttrs is replaced by a query string that includes sector, label, value and
		// percent.
		if ((extraAttrs == null) || (extraAttrs.length() == 0))
			extraAttrs = "sector={sector}&label={label}&value={value}&percent={percent}";

		hrefTemplate = HtmlUtils.appendQueryParam(hrefTemplate, extraAttrs);

		StringBuffer s = new StringBuffer();

		for (int i = 0; i < sectors.length; ++i)
		{
			Sector t = sectors[i];
			String coor = t.getImageCoor(offsetX, offsetY);
			// Only sectors that have image coordinates get areas. A label area reuses the sector's
			// URL and tooltip.
			if (coor != null)
			{
				String url = formatLabel(i, hrefTemplate, 2);
				String toolTip = formatLabel(i, tooltipText, 1);
				HtmlUtils.appendImageMapArea(s, coor, url, toolTip);

				coor = t.getLabelCoor(offsetX, offsetY);
				if (coor != null)
					HtmlUtils.appendImageMapArea(s, coor, url, toolTip);
			}
		}
		return s.toString();
	}

	//
	// Normalize the sector values and register the named sectors with the chart
	//
	void prepareCharts()
	{
		normalizeValues();
		// Values are normalised even when legend is null, because layout depends on the sectors'
		// shares (their radius).
		if (legend == null || sectors == null)
			return;

		int i;
		for (i = 0; i < sectors.length; ++i)
		{
			Sector sect = sectors[i];

			// Only sectors that have a value and a non-empty label are registered with the legend.
			if (sect.dataValue != Chart.NoValue) // skip sectors without a value
			{
				if ((sect.name != null) && (sect.name.length() != 0))
					legend.addEntry(new PieLabelFormatter(this, i), sect.color);
			}
		}
	}

	//
	// Layout the sectors and their labels.
	//
	void layoutCharts()
	{
		if (sectors == null)
			return;

		//
		// Set default labels style
		//
		if (lineColor == -1)
			lineColor = Chart.SameAsMainColor;
		// Defaults are filled in only when still unset (-1 or empty), and they depend on the label
		// mode. In mode 1 the distance is radius/10, and otherwise it is 0.35 times the radius.
		if ((labelStyle.content == null) || (labelStyle.content.length() == 0))
			labelStyle.content = (labelPosMode == 1) ? "&label&\n&percent&%" : "{label} ({percent}%)";
		if (labelPos == -1)
			labelPos = (int)((labelPosMode == 1) ? (pieRadius / 10) : (pieRadius * 0.35));
		if (joinLineColor == -1)
			joinLineColor = (labelPosMode == 1) ?
				Chart.Transparent : Chart.SameAsMainColor;
		if (labelStyle.borderColor == -1)
			labelStyle.borderColor = (labelPosMode == 1) ?
				Chart.Transparent : Chart.SameAsMainColor;

		//
		// Process all the pie sectors
		//
		layoutSectors(Math.toRadians(startAngle));

		for (int i = 0; i < sectors.length; ++i)
		{
			Sector sect = sectors[i];

			if (sect.dataValue != Chart.NoValue) // skip sectors without a value
			{
				//
				// Copy values from general settings and the data set settings to the sector
				//
				setColor(Chart.SameAsMainColor, sect.color);
				if (sect.joinLineColor == -1)
					sect.joinLineColor = joinLineColor;
				if (sect.joinLineWidth == -1)
					sect.joinLineWidth = joinLineWidth;
				if (sect.borderColor == -1)
					sect.borderColor = lineColor;
				if (sect.highlightColor == -1)
					sect.highlightColor = halfColor(sect.color);
				if (sect.shadowColor == -1)
					sect.shadowColor = halfColor(sect.borderColor);
				if (sect.labelDistance == -1)
					sect.labelDistance = labelPos;
				if (sect.labelAlign == -1)
					sect.labelAlign = labelPosMode;
				if (sect.label.fontWidth < 0)
				{
					// A sector whose own style is unset takes a copy of the shared label style but
					// keeps its own format string.
					String tmp = sect.label.content;
					sect.label = (TextBox)labelStyle.clone();
					sect.label.content = tmp;
				}

				//
				// Format the labels
				//
				if ((sect.label.content == null) || (sect.label.content.length() == 0))
					sect.label.content = labelStyle.content;
				sect.label.content = formatLabel(i, sect.label.content, 4);

				//
				// Compute the positions for the labels
				//
				sect.layoutLabel(compositor);
			}
		}

		//
		// Default label region
		//
		if (labelMinX == -1)
			labelMinX = 0;
		if (labelMaxX == -1)
			labelMaxX = height;

		//
		// Collect all labels on the right side of the pie
		//
		Vector pendingLabels = new Vector();

		for (int i = 0; i < sectors.length; ++i)
		{
			Sector sect = sectors[i];

			// Only side-mode labels (labelAlign == 0) are stacked. Sectors with labelAngle up to pi go
			// on the right and the rest go on the left.
			if ((sect.dataValue != Chart.NoValue) && (sect.labelAlign == 0) &&
				(sect.anchorX >= 0) && (sect.labelAngle <= Math.PI))
			{
				sect.label.left = centerX + pieRadius + sect.labelDistance;
				pendingLabels.addElement(sect);
			}
		}

		//
		// Resolve overlapping labels
		//
		resolveLabelOverlap(pendingLabels);

		//
		// Collect all labels on the left side of the pie
		//
		pendingLabels.clear();

		for (int i = 0; i < sectors.length; ++i)
		{
			Sector sect = sectors[i];

			if ((sect.dataValue != Chart.NoValue) && (sect.labelAlign == 0) &&
				(sect.anchorX >= 0) && (sect.labelAngle > Math.PI))
			{
				// Left-side labels are right-aligned against the pie, so the label width is
				// subtracted.
				sect.label.left = centerX - pieRadius - sect.labelDistance - sect.label.width;
				pendingLabels.addElement(sect);
			}
		}

		//
		// Resolve overlapping labels
		//
		resolveLabelOverlap(pendingLabels);
	}

	// Draw the pie
	void mergeCharts()
	{
		if (sectors == null)
			return;

		//
		// Collect the shapes of all sectors
		//
		Vector shapes = new Vector(sectors.length * 5);

		for (int j = 0; j < sectors.length; ++j)
			sectors[j].collectShapes(shapes);

		//
		// Draw the shape in order
		//
		Collections.sort(shapes);
		for (int j = shapes.size() - 1; j >= 0; --j)
			((SectorSegment)(shapes.elementAt(j))).draw(compositor);

		//
		// Let each sector finish its drawing
		//
		for (int j = 0; j < sectors.length; ++j)
			sectors[j].drawJoinLine(compositor);
	}

	//
	// Adjust and resolve the top y coordinate of a label. Adjustment for the label
	// may affect other labels
	//
	private int shiftLabel(Vector pendingLabels, int startSector, int requestedShift, int minShift, int maxShift)
	{
		Sector sect = (Sector)(pendingLabels.elementAt(startSector));
		Box lb = sect.label;

		//
		// shift is the amount of shift the label needed to bring it to the ideal
		// location.
		//
		int shift = (minShift + requestedShift + sect.dataIndex + 1) / 2;

		// When the requested shift exceeds the ideal shift, the excess is carried in minShift, so
		// earlier labels still move out of the way while this label stays near its ideal position.
		if (requestedShift > shift)
		{
			//
			// Part of the requested shift is only absorbed by moving the line segment (i.e. may push
			// other labels), with the label itself remains at an ideal location.
			//
			minShift += requestedShift - shift;
			requestedShift = shift;

			//
			// Keep the line segment within the valid range
			//
			if (minShift > maxShift)
			{
				requestedShift += minShift - maxShift;
				minShift = maxShift;
			}
		}

		//
		// Bound check (the label may not move above the top of the label region)
		//
		int allowance = lb.top - labelMinX;

		//
		// Find out how much the label can shift without overlapping the previous label.
		//
		if (startSector > 0)
		{
			Box prevLb = ((Sector)(pendingLabels.elementAt(startSector - 1))).label;
			allowance = lb.top - prevLb.top - prevLb.height;

			if (allowance < requestedShift)
			{
				//
				// If the label is within the "allowance" range from the previous label, the
				// layout operation will affect the previous and possibly earlier labels.
				//
				allowance += shiftLabel(pendingLabels, startSector - 1, requestedShift - allowance, minShift, maxShift);
			}
		}

		//
		// Adjust the label top y
		//
		if (allowance > requestedShift)
			allowance = requestedShift;
		// Zero or negative room means the label does not move, and the caller receives 0 so that
		// it covers the whole overlap itself.
		if (allowance <= 0)
			return 0;

		// The box top and the sector's dataIndex are changed together, so dataIndex keeps track of
		// how far the label has been shifted.
		lb.top -= allowance;
		((Sector)(pendingLabels.elementAt(startSector))).dataIndex -= allowance;

		return allowance;
	}

	//
	// Adjust labels on a side of all the sectors to ensure no overlapping
	//
	private void resolveLabelOverlap(Vector pendingLabels)
	{
		//
		// Sort the labels
		//
		Collections.sort(pendingLabels, new SectorOrderComparator());

		//
		// Adjust each label to ensure there is no overlapping.
		//
		for (int i = 1; i < pendingLabels.size(); ++i)
		{
			Box lb = ((Sector)(pendingLabels.elementAt(i))).label;
			Box prevLb = ((Sector)(pendingLabels.elementAt(i - 1))).label;

			// This is how far the previous label's bottom reaches past this label's top. A value
			// of zero or less means there is no overlap.
			int overlap = prevLb.top + prevLb.height - lb.top;

			if (overlap > 0)
			{
				//
				// There is overlapping so we need to shift the top y coordinate of this label
				// and all previous labels until overlapping does not exist.
				//
				// Not allowed to exceed bottom position
				//
				int gap = overlap / 2;
				if (lb.top + lb.height + gap > labelMaxX)
					gap = labelMaxX - lb.top - lb.height;

				//
				// Adjust the label top y
				//
				gap = shiftLabel(pendingLabels, i - 1, overlap - gap, gap, labelMaxX - lb.top - lb.height);

				//
				// Move this label down by the part of the overlap not absorbed by the previous labels
				//
				lb.top += overlap - gap;
				((Sector)(pendingLabels.elementAt(i))).dataIndex += overlap - gap;
			}
		}
	}
}
