package RalriTia;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public abstract class Layer
{
    //
	// the index of the layer within the chart
    //
	int layerIndex;

	//
	// the parent chart and/or the DrawArea
    //
	XYChart chart;
	DrawArea drawArea;

	//
	// the valueformatter
    //
	ValueFormatter valueFormatter;

	//
	// the coordinates of the plot area
    //
	int offsetX;
	int offsetY;
	int width;
	int height;
	
	//
	// the data sets of the layer
    //
	Vector dataSets;

	//
	// the names of the data groups
    //
	Vector dataGroups;

	//
	// the x axis data common to all data sets
    //
	double[] xData;
	double xMin;
	double xMax;
	int dataCount;

	//
	// the extra fields associated with the data items
    //
	ExtraFieldStore extraFields;

	//
	// depthX and depthY are the 3D depths in the x and y directions.
    //
	int depthX;
	int depthY;

	//
	// endX and endY are the 3D depths plus the extra gap in the x and y directions.
    //
	private int endX;
	private int endY;

	//
	// swapAxes indicates if the X and Y axes have been swapped. That is, if swapAxes is false,
	// the x axis is horizontal, and the y axis is vertical. Otherwise the y axis is
	// horizontal, and the x axis is vertical.
    //
	boolean swapAxes;

	//
	// the line width
    //
	int lineWidth;

	//
	// the border color
    //
	int borderColor;

	//
	// the border depth
    //
	int borderDepth;

	//
	// the labels
    //
	private TextBox aggregateLabel;
	private TextBox dataLabel;
	private Hashtable customLabels;

	//
	// looks up the label style for a data item
    //
	private TextBox getDataLabel(int dataSetIndex, int itemIndex)
	{
		// Custom labels are keyed by (data set << 20) | item, so an item index must fit in 20
		// bits. For example, data set 2, item 5 gives key 0x200005.
		TextBox textbox = (TextBox)customLabels.get(new Integer((dataSetIndex << 20) | itemIndex));
		if(textbox != null)
			return textbox;
		// A negative data set index means an aggregate label. Its key 0xfff00000 | itemIndex equals
		// (-1 << 20) | itemIndex, which is the key addCustomAggregateLabel stores.
		if(dataSetIndex < 0)
		{
			textbox = (TextBox)customLabels.get(new Integer(0xfff00000 | itemIndex));
			if(textbox != null)
				return textbox;
			else
				return aggregateLabel;
		}
		// An out-of-range data set index falls back to the shared data label style.
		if(dataSetIndex >= dataSets.size())
		{
			return dataLabel;
		} else
		{
			TextBox style = getDataSet(dataSetIndex).labelStyle;
			// A data set style whose font color is still 0xff000000 marks it as not customised, so
			// the shared data label style is used instead.
			if(style.fontColor == Chart.Transparent)
				return dataLabel;
			// This writes the shared format into the data set's own style object, so later lookups
			// see the copied content.
			if(style.content == null || style.content.length() == 0)
				style.content = dataLabel.content;
			return style;
		}
	}

	//
	// the order of the data sets in the legend: 0 = in order, 1 = reversed
    //
	private int legendPosition;

	//
	// for a combination chart, the combineMethod determines how the charts should be combined.
	// 1 stacks the values, 4 shows them as percentages
    //
	int combineMethod;

	//
	// whether new data sets use the primary y-axis
    //
	private boolean useYAxis1;

	//
	// the cached zero y-axis position
    //
	private double cachedLimit;

	//
	// a flag indicate if the y axis is reversed
    //
	private boolean reversedAxis;


	/**
	 * Create a LayerPainter object for performing layer related painting operations
	 * @param colorFirst the first color passed to surface drawing
	 * @param colorSecond the second color passed to surface drawing
	 * @return the LayerPainter object
	 */
	LayerPainter createPainter(int colorFirst, int colorSecond)
	{
		return new LayerPainter(drawArea, swapAxes, colorFirst, colorSecond);
	}
	/***
	 * Create a LayerPainter object for performing layer related painting operations
	 * @return the LayerPainter object
	 */
	LayerPainter createDefaultPainter()
	{
		return createPainter(0, 0);
	}


	/**
	 * Initialize the layer with the chart it belongs to.
	 * @param index the index of the Layer within the Chart
	 * @param xyChart the chart that this layer is added to
	 * @param area the output surface
	 * @param formatter the formatter of the chart
	 */
	void initialize(int index, XYChart xyChart, DrawArea area, ValueFormatter formatter)
	{
		layerIndex = index;
		chart = xyChart;
		drawArea = area;
		valueFormatter = formatter;
	}

	/**
	 * Get the y-value of a data item in a data set
	 * @param dataSetIndex the index of the data series
	 * @param itemIndex the index of the X-value
	 * @return the value at the ordinal value. can be 1.7E308 if there is no value at that position.
	 */
	double getValue(int dataSetIndex, int itemIndex)
	{
		if(dataSetIndex >= 0 && dataSetIndex < dataSets.size())
		{
			DataSet dataset = getDataSet(dataSetIndex);
			if(itemIndex >= 0 && dataset.data != null && itemIndex < dataset.data.length)
				return dataset.data[itemIndex];
			else
				return Chart.NoValue;
		} else
		{
			return Chart.NoValue;
		}
	}

	/**
	 * A Legend Entry for the layer
	 */
	class LayerLegend extends LegendEntry
	{
		private Layer layer;
		private int index;
		LayerLegend(Layer a_layer, int index)
		{
			this.layer = a_layer;
			this.index = index;
		}
		String format(String format, int encoding)
		{
			TemplateParser p = new TemplateParser(format, encoding);
			return layer.evaluateTemplate(p, index);
		}
	}

	/**
	 * Add a LegendEntry for a series in the layer
	 * @param dataSetIndex the index of the data set
	 */
	void addLegendEntry(int dataSetIndex)
	{
		chart.getLegend().addEntry(new LayerLegend(this, dataSetIndex), getDataSet(dataSetIndex).fillColor);
	}

	/**
	 * Get the label style for a data item, or null if the label is hidden
	 */
	TextBox getVisibleLabel(int dataSetIndex, int itemIndex)
	{
		TextBox textbox = getDataLabel(dataSetIndex, itemIndex);
		// An alignment of -1 means it was never set. It is resolved once and stored back into the
		// style object.
		if(textbox.alignment == -1)
			textbox.alignment = swapAxes ? Chart.Left : Chart.Bottom;
		// Font color 0xff000000 marks the label as hidden, and callers skip drawing on null.
		if(textbox.fontColor == Chart.Transparent)
			return null;
		else
			return textbox;
	}

	/**
	 * Get the y-axis coordinate of the zero point
	 */
	double getLimit()
	{
		// 1.7E308 means not yet computed. The zero line and reversedAxis are worked out on the
		// first call only.
		if(cachedLimit == Chart.NoValue)
		{
			boolean primaryAxis = false;
			// This takes the axis of the first data set on the primary axis. In stacked mode (1)
			// it stops at the first data set, whatever its axis.
			for(int i = 0; i < dataSets.size(); i++)
			{
				primaryAxis = getDataSet(i).primaryYAxis;
				if(primaryAxis || combineMethod == Chart.Stack)
					break;
			}

			cachedLimit = yToPixel(0.0D, primaryAxis);
			reversedAxis = swapAxes ^ (primaryAxis ? chart.yAxis() : chart.yAxis2()).isInverted();
			// A zero outside the plot area is clamped to the nearer edge. The reversed flag is
			// then forced so that bars grow away from that edge.
			if(cachedLimit <= offsetY)
			{
				cachedLimit = offsetY;
				reversedAxis = true;
			}
			if(cachedLimit >= offsetY + height)
			{
				cachedLimit = offsetY + height;
				reversedAxis = false;
			}
		}
		return cachedLimit;
	}

	/**
	 * Check if the y-axis coordinate is reversed
	 */
	boolean isReversedAxis()
	{
		return reversedAxis;
	}

	/**
	 * Convert an x value to a pixel coordinate
	 */
	double xToPixel(double x)
	{
		// With swapped axes the x axis runs right to left from the far edge of the plot area.
		if(!swapAxes)
			return offsetX + chart.xAxis().toRatio(x);
		else
			return offsetX + width - chart.xAxis().toRatio(x);
	}

	/**
	 * Convert a y value to a pixel coordinate
	 */
	double yToPixel(double y, boolean primaryAxis)
	{

		Axis axis = primaryAxis ? chart.yAxis() : chart.yAxis2();
		// Unswapped, y pixels grow downward, so values are measured up from the bottom edge.
		if(!swapAxes)
			return (offsetY + height) - axis.toRatio(y);
		else
			return offsetY + axis.toRatio(y);
	}

	/**
	 * The default query format for image map links
	 */
	String getDefaultLabelFormat()
	{
		String s = "x={x}&xLabel={xLabel}&dataSet={dataSet}&dataSetName={dataSetName}&value={value}";
		// Percentage mode (4) also exposes {percent} in image map links.
		if(combineMethod == Chart.Percentage)
			s = s + "&percent={percent}";
		return s;
	}

	/**
	 * The default value format of data labels
	 */
	String getDefaultValueFormat()
	{
		return combineMethod != Chart.Percentage ? "{value}" : "{percent}%";
	}

	/**
	 * Check if a format string is usable
	 * @param format is the input format string
	 * @return always true
	 */
	boolean isValidFormat(String format)
	{
		return true;
	}

	//
	// return the pixel coordinates of a data point, used as hot spots on the image map
    //
	abstract int[] getShapeCoords(int dataSetIndex, int itemIndex);


	//
	// draw the layer onto the image
    //
	abstract void draw();

	/**
	 * Obtain the first dataSet in the specified group
	 * @param group the index of the dataGroup
	 * @return the first dataSet within the dataGroup
	 */
	int getFirstDataSetIndex(int group)
	{
		// Group -1 stands for all data sets, so the range starts at 0.
		if(group == -1)
			return 0;
		for(int j = 0; j < dataSets.size(); j++)
			if(getDataSet(j).id == group)
				return j;

		// An unknown group yields an empty range, since first and last both equal size.
		return dataSets.size();
	}

	/**
	 * Obtain an upper bound of the dataSets in the dataGroup
	 * @param group the index of the dataGroup
	 * @return the dataSet immediately after the last dataSet index of the dataGroup
	 */
	int getLastDataSetIndex(int group)
	{
		if(group == -1)
			return dataSets.size();
		// The search runs backwards, and the returned value is one past the last matching data
		// set.
		for(int j = dataSets.size(); j > 0; j--)
			if(getDataSet(j - 1).id == group)
				return j;

		return dataSets.size();
	}

	/**
	 * Evaluate a parser token
	 * @param parser the templateParser associated with the format
	 * @param token the token to be evaluated. It excludes the surrounding {}
	 * @param dataSetIndex the index of the dataSet
	 * @param itemIndex the index of the dataItem
	 * @param y the y-value of the specified data item in the dataSet
	 */
	void evaluateToken(TemplateParser parser, String token, int dataSetIndex, int itemIndex, double y)
	{
		int valueIndex;
		// "value" alone gives -1 and keeps the passed y. "valueN" gives N and reads data set N at
		// the same item instead.
		if((valueIndex = HtmlUtils.parseIntAfterPrefix(token, "value")) >= -1)
		{
			if(valueIndex >= 0)
				y = getValue(valueIndex, itemIndex);
			parser.replaceToken(valueFormatter.format(parser.getArgument(), y));
			return;
		}
		if(token.equals("layerId"))
		{
			parser.replaceToken(valueFormatter.format(parser.getArgument(), layerIndex));
			return;
		}
		// For an aggregate (dataSetIndex < 0) the group becomes -dataSetIndex - 2. So dataSetIndex
		// = -1 gives group -1 (all data sets), and dataSetIndex = -2 gives group 0.
		int group = -dataSetIndex - 2;
		if(dataSetIndex >= 0 && dataSetIndex < dataSets.size())
		{
			group = getDataSet(dataSetIndex).id;
			if(token.equals("dataSet"))
			{
				parser.replaceToken(valueFormatter.format(parser.getArgument(), dataSetIndex));
				return;
			}
			if(token.equals("dataSetName"))
			{
				parser.replaceToken(getDataSet(dataSetIndex).dataName);
				return;
			}
			// The cumulative value sums from the first data set of the group up to and including
			// data set dataSetIndex.
			if(itemIndex >= 0 && token.equals("accValue"))
			{
				parser.replaceToken(valueFormatter.format(parser.getArgument(),
						getSum(getFirstDataSetIndex(group), dataSetIndex + 1, itemIndex)));
				return;
			}
			if(itemIndex >= 0 && token.equals("accPercent"))
			{
				int first = getFirstDataSetIndex(group);
				int last = getLastDataSetIndex(group);
				double total = getSum(first, last, itemIndex);
				double percent;
				// For example, group values 10, 30, 60 with dataSetIndex at the second set give
				// (10 + 30) / 100 = 40%.
				if(total != 0.0D)
					percent = (getSum(first, dataSetIndex + 1, itemIndex) / total) * 100D;
				else
				{
					// When the group sums to zero, the percentage comes from counting zeros
					// instead. -1 means a non-zero value exists, so the percentage is undefined.
					int zeros = countZeros(first, last, itemIndex);
					if(zeros < 0)
					{
						parser.replaceToken("[undef]");
						return;
					}
					if(zeros == 0)
						percent = 100D;
					else
						percent = (countZeros(first, dataSetIndex + 1, itemIndex) * 100D) / zeros;
				}
				String argument = parser.getArgument();
				// Only an empty argument defaults to two decimals here; a null argument is passed
				// on as is.
				if(argument != null && argument.length() == 0)
					argument = "2";
				parser.replaceToken(valueFormatter.format(argument, percent));
				return;
			}
		}
		if(itemIndex >= 0)
		{
			if(token.equals("x"))
			{
				parser.replaceToken(valueFormatter.format(parser.getArgument(), getXValue(itemIndex)));
				return;
			}
			if(token.equals("dataItem"))
			{
				parser.replaceToken(valueFormatter.format(parser.getArgument(), itemIndex));
				return;
			}
			if(token.equals("xLabel"))
			{
				parser.replaceToken(chart.xAxis().getDrawnLabel(getXValue(itemIndex)));
				return;
			}
			if(token.equals("x2Label"))
			{
				parser.replaceToken(chart.xAxis2().getDrawnLabel(getXValue(itemIndex)));
				return;
			}
			if(token.equals("totalValue"))
			{
				parser.replaceToken(valueFormatter.format(parser.getArgument(), getSum(getFirstDataSetIndex(group),
						getLastDataSetIndex(group), itemIndex)));
				return;
			}
			if(token.equals("percent"))
			{
				int first = getFirstDataSetIndex(group);
				int last = getLastDataSetIndex(group);
				double total = getSum(first, last, itemIndex);
				double percent;
				if(total != 0.0D)
				{
					// Percentage mode divides the absolute value, to match getSum, which sums
					// absolute values in that mode.
					if(combineMethod == Chart.Percentage)
						percent = (Math.abs(y) / total) * 100D;
					else
						percent = (y / total) * 100D;
				} else
				{
					int zeros = countZeros(first, last, itemIndex);
					// A zero-sum group can only give a percentage for a zero item, and only when
					// every present value is zero.
					if(y != 0.0D || zeros < 0)
					{
						parser.replaceToken("[undef]");
						return;
					}
					// With no counted zeros, or for an aggregate label, the result is the whole,
					// 100%. Otherwise each zero item gets an equal share.
					if(zeros == 0 || dataSetIndex < 0)
						percent = 100D;
					else
						percent = 100D / zeros;
				}
				String argument = parser.getArgument();
				if(argument == null || argument.length() == 0)
					argument = "2";
				parser.replaceToken(valueFormatter.format(argument, percent));
				return;
			}
		}
		// dataGroup tokens resolve only when the group index is valid. All other tokens are handed
		// on to the extra fields.
		if(group >= 0 && group < dataGroups.size())
		{
			if(token.equals("dataGroup"))
			{
				parser.replaceToken(valueFormatter.format(parser.getArgument(), group));
				return;
			}
			if(token.equals("dataGroupName"))
			{
				parser.replaceToken((String)dataGroups.elementAt(group));
				return;
			}
		}
		extraFields.evaluateToken(parser, dataSetIndex, itemIndex, token);
	}

	/**
	 * Get the x-value for a given data item
	 * @param itemIndex the index of the data item
	 * @return the x-value
	 */
	double getXValue(int itemIndex)
	{
		if(xData == null || xData.length == 0)
		{
			// Without explicit x data or a range, the x value is just the item index.
			if(xMin == Chart.NoValue || xMax == Chart.NoValue)
				return itemIndex;
			else
				return xMin + ((xMax - xMin) * itemIndex) / (dataCount - 1);
		}
		// Indexes outside xData give the 1.7E308 no-value marker.
		if(itemIndex >= 0 && itemIndex < xData.length)
			return xData[itemIndex];
		else
			return Chart.NoValue;
	}

	/**
	 * Format a data label using a TemplateParser object
	 * @param format the format
	 * @param dataSetIndex the index of the data series
	 * @param itemIndex the index of the x-value
	 * @param y the y-value of the data item
	 * @param encoding the TemplateParser flags (1 HTML, 2 URL, 4 inline)
	 * @return the formatted text
	 */
	String formatLabel(String format, int dataSetIndex, int itemIndex, double y, int encoding)
	{
		TemplateParser parser = new TemplateParser(format, encoding);
		for(String token; (token = parser.nextKey()) != null;)
			evaluateToken(parser, token, dataSetIndex, itemIndex, y);

		return parser.expand(valueFormatter);
	}

	/**
	 * Draw a data label, skipping it if it does not fit the given limits
	 * @param dataSetIndex the index of the data series
	 * @param itemIndex the index of the x-value
	 * @param y the y-value of the data item
	 * @param style the static definition of how the label used be drawn
	 * @param xOffset the x offset of the textbox
	 * @param yOffset the y offset of the textbox
	 * @param alignment the relative alignment w.r.t the anchor point
	 * @param maxHeight the height to hide the label
	 * @param maxWidth the width to hide the label
	 */
	void drawLabel(int dataSetIndex, int itemIndex, double y, TextBox style, int xOffset, int yOffset, int alignment, int maxHeight, int maxWidth)
	{
		if(style == null)
			return;
		// The label is cloned so that the offsets and content below don't change the shared style.
		style = (TextBox)style.clone();
		String format;
		if(style.content != null && style.content.length() != 0)
			format = style.content;
		else
			format = getDefaultValueFormat();
		// Data labels are expanded inline (flag 4), so &...& tokens are read too.
		style.content = formatLabel(format, dataSetIndex, itemIndex, y, 4);
		style.left += xOffset;
		style.top += yOffset;
		style.alignment = alignment;
		style.layoutText(drawArea);
		// A negative limit disables that check. Otherwise a label bigger than the limit plus its
		// margins is not drawn.
		if((maxHeight < 0 || style.height <= maxHeight + style.marginTop + style.marginBottom)
				&& (maxWidth < 0 || style.width <= maxWidth + style.marginLeft + style.marginRight))
			style.drawText(drawArea);
	}

	/**
	 * Draw a data label without size limits
	 * @param dataSetIndex the index of the data series
	 * @param itemIndex the index of the x-value
	 * @param y the y-value of the data item
	 * @param style the static definition of how the label used be drawn
	 * @param xOffset the x offset of the textbox
	 * @param yOffset the y offset of the textbox
	 * @param alignment the relative alignment w.r.t the anchor point
	 */
	void drawLabel(int dataSetIndex, int itemIndex, double y, TextBox style, int xOffset, int yOffset, int alignment)
	{
		drawLabel(dataSetIndex, itemIndex, y, style, xOffset, yOffset, alignment, -1, -1);
	}

	/**
	 * Sums all the values at a certain x-index among a contiguous list of data sets
	 * @param first the index of the first data series
	 * @param last the upper bound of the range of data series
	 * @param itemIndex the index of the x-value
	 * @return the sum
	 */
	double getSum(int first, int last, int itemIndex)
	{
		double sum = 0.0D;
		for(int dataSetIndex = first; dataSetIndex < last; dataSetIndex++)
		{
			DataSet dataset = getDataSet(dataSetIndex);
			// Items missing from shorter arrays and 1.7E308 entries are skipped. Percentage mode
			// sums magnitudes so that negative values don't cancel.
			if(dataset.data != null && dataset.data.length > itemIndex && dataset.data[itemIndex] != Chart.NoValue)
				if(combineMethod == Chart.Percentage)
					sum += Math.abs(dataset.data[itemIndex]);
				else
					sum += dataset.data[itemIndex];
		}

		return sum;
	}

	/**
	 * Count the number of zeros at a certain x-index among a contiguous list of data sets.
	 * @param first the index of the first data series
	 * @param last the upper bound of the range of data series
	 * @param itemIndex the index of the x-value
	 * @return the number of zeros, or -1 if there is a non-zero value
	 */
	int countZeros(int first, int last, int itemIndex)
	{
		int zeros = 0;
		for(int dataSetIndex = first; dataSetIndex < last; dataSetIndex++)
		{
			DataSet dataset = getDataSet(dataSetIndex);
			// Missing items are ignored. Any present non-zero value ends the count with -1.
			if(dataset.data != null && dataset.data.length > itemIndex && dataset.data[itemIndex] != Chart.NoValue)
				if(dataset.data[itemIndex] != 0.0D)
					return -1;
				else
					zeros++;
		}

		return zeros;
	}

	/**
	 * Set the position of the plot area.
	 * @param left the x-position of the upper left coordinate
	 * @param top the y-position of the upper left coordinate
	 * @param plotWidth the width of the plot area
	 * @param plotHeight the height of the plot area
	 * @param swap if true the x and y axis are swapped.
	 */
	void setBounds(int left, int top, int plotWidth, int plotHeight, boolean swap)
	{
		// With swapped axes the plot rectangle is stored transposed, so the rest of the layer
		// always works in unswapped terms.
		if(swap)
		{
			int temp = left;
			left = top;
			top = temp;
			temp = plotWidth;
			plotWidth = plotHeight;
			plotHeight = temp;
		}
		offsetX = left;
		offsetY = top;
		width = plotWidth;
		height = plotHeight;
		swapAxes = swap;
		// A depth of -1 asks for an automatic depth. The divisor shrinks from 40 to 30 to 20 until
		// the depth reaches 4. For example, a 384x252 area gives 252 / 40 = 6.
		if(depthX == -1)
		{
			depthX = Math.max(Math.min(width, height) / 40, 1);
			if(depthX < 4)
				depthX = Math.max(Math.min(width, height) / 30, 1);
			if(depthX < 4)
				depthX = Math.max(Math.min(width, height) / 20, 1);
		}
		// An unset y depth, x gap or y gap follows the x depth computed above.
		if(depthY == -1)
			depthY = depthX;
		if(endX == -1)
			endX = depthX;
		if(endY == -1)
			endY = depthY;
	}

	/**
	 * Sets the effective 3D spacing of the plot area
	 * @param depthX is the x depth
	 * @param depthY is the y depth
	 * @param gapX is the extra x depth used
	 * @param gapY is the extra y depth used
	 */
	void setSpacing(int depthX, int depthY, int gapX, int gapY)
	{
		// Spacing is given in screen terms and transposed into layer terms when the axes are
		// swapped, matching setBounds.
		if(swapAxes)
		{
			int temp = depthX;
			depthX = depthY;
			depthY = temp;
			temp = gapX;
			gapX = gapY;
			gapY = temp;
		}
		this.depthX = depthX;
		this.depthY = depthY;
		// endX and endY hold the depth plus the extra gap. For example, a depth of 5 with an extra
		// of 3 gives 8.
		endX = depthX + gapX;
		endY = depthY + gapY;
	}

	/**
	 * Sets the effective 3D spacing of the plot area
	 * @param depth is the 3D depth
	 * @param gap is the extra depth
	 */
	public void set3D(int depth, int gap)
	{
		setSpacing(depth, depth, gap, gap);
	}

	/**
	 * Sets the effective 3D spacing of the plot area
	 * @param depth is the 3D depth
	 */
	public void set3D(int depth)
	{
		set3D(depth, 0);
	}

	/**
	 * Use a default effective 3D spacing for the plot area
	 */
	public void set3D()
	{
		// -1 defers the depth to the automatic choice in setBounds.
		set3D(-1, 0);
	}

	/**
	 * Set the width of the lines representing the data
	 */
	public void setLineWidth(int width)
	{
		lineWidth = width;
	}

	/**
	 * Set the border color
	 */
	public void setBorderColor(int color, int depth)
	{
		borderColor = color;
		borderDepth = depth;
	}

	/**
	 * Set the border color
	 */
	public void setBorderColor(int color)
	{
		setBorderColor(color, 0);
	}

	/**
	 * Set the order in which the data sets are added to the legend
	 */
	public void setLegend(int order)
	{
		legendPosition = order;
	}

	/**
	 * Set the method for building the chart from data sets
	 * @param method 1 stacks the values, 4 shows them as percentages
	 */
	public void setDataCombineMethod(int method)
	{
		combineMethod = method;
	}

	/**
	 * Add a new dataSet to the last data group of the layer
	 * @throws CloneNotSupportedException
	 */
	public DataSet addDataSet(double data[], int color, String name) throws CloneNotSupportedException
	{
		// A first data set with no group creates an unnamed group, so every data set has a valid
		// group id.
		if(dataGroups.size() <= 0)
			addDataGroup("");
		// The new data set joins the last group. Groups are therefore contiguous runs of data sets
		// in insertion order.
		DataSet ds = new DataSet(dataGroups.size() - 1);
		dataSets.addElement(ds);
		ds.setData(data);
		ds.setDataColor(color);
		ds.setDataName(name);
		ds.setUseYAxis2(!useYAxis1);
		// dataCount tracks the longest data array, and a null array counts as 0.
		dataCount = Math.max(dataCount, data == null ? 0 : data.length);
		return ds;
	}

	/**
	 * Add a new dataSet to the last data group of the layer
	 * @throws CloneNotSupportedException
	 */
	public DataSet addDataSet(double data[], int color) throws CloneNotSupportedException
	{
		return addDataSet(data, color, null);
	}

	/**
	 * Add a new dataSet to the last data group of the layer
	 * @throws CloneNotSupportedException
	 */
	public DataSet addDataSet(double data[]) throws CloneNotSupportedException
	{
		return addDataSet(data, -1, null);
	}

	/**
	 * Start a new data group
	 * @param name the name of the data group
	 */
	public void addDataGroup(String name)
	{
		dataGroups.addElement(name);
	}

	/**
	 * Start a new data group
	 */
	public void addDataGroup()
	{
		addDataGroup(null);
	}

	/**
	 * Define extra fields with each data item
	 * @param texts the extra field
	 */
	public void addExtraField(String texts[])
	{
		extraFields.addField(texts);
	}

	/**
	 * Get the index-th dataset
	 * @param index the index of the data sets added to the layer. The 1st dataset would be at 0.
	 * @return the DataSet object
	 */
	public DataSet getDataSet(int index)
	{
		if(index >= 0 && index < dataSets.size())
			return (DataSet)dataSets.elementAt(index);
		else
			return null;
	}

	/**
	 * Whether the datasets use the secondary y-axis
	 */
	public void setUseYAxis2(boolean useYAxis2)
	{
		// This applies to existing data sets and is remembered for data sets added later.
		useYAxis1 = !useYAxis2;
		for(int i = 0; i < dataSets.size(); i++)
			getDataSet(i).setUseYAxis2(useYAxis2);

	}

	/**
	 * Make the dataSets use the secondary y axis.
	 */
	public void setUseYAxis2()
	{
		setUseYAxis2(true);
	}

	/**
	 * Set the x-axis data into the layer
	 * @param values x-value of each data point, or null to clear them
	 * @throws CloneNotSupportedException
	 */
	public void setXData(double values[]) throws CloneNotSupportedException
	{
		// Explicit x values clear any min/max range. The array is cloned so that later changes by
		// the caller don't affect the layer.
		xMin = Chart.NoValue;
		xMax = Chart.NoValue;
		if(values == null)
			xData = null;
		else
			xData = (double[])values.clone();
	}

	/**
	 * Set the x-axis data into the layer
	 * @throws CloneNotSupportedException
	 */
	public void setXData(Date dates[]) throws CloneNotSupportedException
	{
		setXData(Chart.CTime(dates));
	}

	/**
	 * Set the minimum and maximum values of the x-axis range
	 * @param minX the minimum x value
	 * @param maxX the maximum x value
	 */
	public void setXData(double minX, double maxX)
	{
		xMin = minX;
		xMax = maxX;
		xData = null;
	}

	/**
	 * Set the minimum and maximum values of the x-axis range
	 * @param minX the minimum x value
	 * @param maxX the maximum x value
	 */
	public void setXData2(double minX, double maxX)
	{
		setXData(minX, maxX);
	}

	/**
	 * Set the minimum and maximum values of the x-axis range
	 */
	public void setXData(Date minDate, Date maxDate)
	{
		setXData(Chart.CTime(minDate), Chart.CTime(maxDate));
	}

	/**
	 * Set the minimum and maximum values of the x-axis range
	 */
	public void setXData2(Date minDate, Date maxDate)
	{
		setXData(minDate, maxDate);
	}


	/**
	 * Find the minimum/maximum x value of the layer
	 * @param minmax the function selecting the minimum or maximum
	 */
	private double findExtreme(MinMax minmax)
	{
		// The start value is the identity of the combine: 1.7E308 for min and -1.7E308 for max. It
		// is returned unchanged when there is no data.
		double extreme = -minmax.combine(Chart.NoValue, -Chart.NoValue);
		if(xData == null || xData.length == 0)
		{
			if(xMin != Chart.NoValue && xMax != Chart.NoValue)
				extreme = minmax.combine(xMin, xMax);
			else
			if(dataCount > 0)
				extreme = minmax.combine(0.0D, dataCount - 1);
		} else
		{
			for(int i = 0; i < xData.length; i++)
				if(xData[i] != Chart.NoValue)
					extreme = minmax.combine(extreme, xData[i]);

		}
		return extreme;
	}

	/**
	 * Find the minimum/maximum y value of the data sets on an axis
	 * @param primaryAxis whether the primary y-axis is used
	 * @param minmax the function selecting the minimum or maximum
	 */
	private double findStackedExtreme(boolean primaryAxis, MinMax minmax)
	{
		double extreme = -minmax.combine(Chart.NoValue, -Chart.NoValue);
		// In stacked mode (1) each group's positive and negative sums widen the extent, along with
		// the single values.
		if(combineMethod == Chart.Stack)
		{
			for(int itemIndex = 0; itemIndex < dataCount; itemIndex++)
			{
				int groupStart = 0;
				int groupEnd = 0;
				for(int group = 0; group < dataGroups.size(); group++)
				{
					// This advances groupEnd past the run of data sets in this group. It relies on
					// groups being contiguous and ascending by id.
					for(; groupEnd < dataSets.size() && getDataSet(groupEnd).id == group; groupEnd++);
					if(groupStart < groupEnd)
					{
						// A group counts only if its first data set is on the requested axis.
						if(getDataSet(groupStart).primaryYAxis == primaryAxis)
						{
							double positiveSum = 0.0D;
							double negativeSum = 0.0D;
							for(int dataSetIndex = groupStart; dataSetIndex < groupEnd; dataSetIndex++)
							{
								double value = getValue(dataSetIndex, itemIndex);
								if(value != Chart.NoValue)
								{
									extreme = minmax.combine(extreme, value);
									if(value >= 0.0D)
										positiveSum += value;
									else
										negativeSum += value;
								}
							}

							// The extent is widened by the positive stack when it is above zero
							// and by the negative stack when it is below zero. For example, values
							// 3 and 4 give a max of 7.
							if(extreme != -minmax.combine(Chart.NoValue, -Chart.NoValue))
							{
								if(extreme > 0.0D)
									extreme = minmax.combine(extreme, positiveSum);
								if(extreme < 0.0D)
									extreme = minmax.combine(extreme, negativeSum);
							}
						}
						groupStart = groupEnd;
					}
				}

			}

		} else
		{
			// hasDataOnAxis is true only in percentage mode. In that case the axis range is fixed
			// at 0 to 100.
			if(!hasDataOnAxis(primaryAxis))
			{
				for(int dataSetIndex = 0; dataSetIndex < dataSets.size(); dataSetIndex++)
				{
					DataSet dataset = getDataSet(dataSetIndex);
					if(dataset.primaryYAxis == primaryAxis && dataset.data != null)
					{
						for(int itemIndex = 0; itemIndex < dataset.data.length; itemIndex++)
							if(dataset.data[itemIndex] != Chart.NoValue)
								extreme = minmax.combine(extreme, dataset.data[itemIndex]);

					}
				}

			} else
			{
				extreme = minmax.combine(0.0D, 100D);
			}
		}
		return extreme;
	}

	/**
	 * Obtain the minimum x value of the layer
	 * @return the min value
	 */
	double getMinValue()
	{
		return findExtreme(new GetMin());
	}

	/**
	 * Obtain the maximum x value of the layer
	 * @return the max value
	 */
	double getMaxValue()
	{
		return findExtreme(new GetMax());
	}

	/**
	 * Check if the x-axis range of the layer is determined automatically from the data
	 */
	boolean isXDataAuto()
	{
		// The x range is automatic only when there are no x values and both range ends are still
		// unset.
		return (xData == null || xData.length <= 0) && xMin == Chart.NoValue && xMax == Chart.NoValue;
	}

	/**
	 * Obtain the maximum visible value for the axis on the layer
	 */
	double getMaxValueForAxis(boolean primaryAxis)
	{
		return findStackedExtreme(primaryAxis, new GetMax());
	}

	/**
	 * Obtain the minimum visible value for the axis on the layer
	 */
	double getMinValueForAxis(boolean primaryAxis)
	{
		return findStackedExtreme(primaryAxis, new GetMin());
	}

	/**
	 * Check if percentage data are plotted using a certain axis
	 */
	boolean hasDataOnAxis(boolean primaryAxis)
	{
		if(combineMethod == Chart.Percentage)
		{
			for(int itemIndex = 0; itemIndex < dataCount; itemIndex++)
			{
				int groupStart = 0;
				int groupEnd = 0;
				for(int group = 0; group < dataGroups.size(); group++)
				{
					for(; groupEnd < dataSets.size() && getDataSet(groupEnd).id == group; groupEnd++);
					if(groupStart < groupEnd)
					{
						if(getDataSet(groupStart).primaryYAxis == primaryAxis)
							return true;
						groupStart = groupEnd;
					}
				}

			}

			return false;
		} else
		{
			return false;
		}
	}

	//
	// get the spacing - for width and height depending on swapAxes
    //
	int getEndX()
	{
		return !swapAxes ? endX : endY;
	}

	//
	// get the spacing - for width and height depending on swapAxes
    //
	int getEndY()
	{
		return !swapAxes ? endY : endX;
	}

	/**
	 * Compute the Screen coordinate of the X a given value
	 * @param value the value on the axis
	 * @return the screen coordinate
	 */
	public int getXCoor(double value)
	{
		return (int)Math.round(xToPixel(value));
	}

	/**
	 * Compute the Screen coordinate of the Y a given value
	 * @param value the value on the axis
	 * @param primaryAxis which axis is to use
	 * @return the screen coordinate
	 */
	public int getYCoor(double value, boolean primaryAxis)
	{
		return (int)Math.round(yToPixel(value, primaryAxis));
	}

	/**
	 * Compute the Screen coordinate of the Y a given value
	 * @param value the value on the axis
	 * @return the screen coordinate
	 */
	public int getYCoor(double value)
	{
		return getYCoor(value, true);
	}

	/**
	 * Create a color that changes at a value on the x-axis
	 * @return a PixelOp brush
	 */
	public int xZoneColor(double value, int belowColor, int aboveColor)
	{
		return drawArea.addPixelOp(new LayerZoneBrush(this, 0, value, belowColor, aboveColor));
	}

	/**
	 * Create a color that changes at a value on a y-axis
	 * @return a PixelOp brush
	 */
	public int yZoneColor(double value, int belowColor, int aboveColor, boolean primaryAxis)
	{
		return drawArea.addPixelOp(new LayerZoneBrush(this, primaryAxis ? 1 : 2, value, belowColor, aboveColor));
	}

	/**
	 * Create a color that changes at a value on the y-axis
	 * @return a PixelOp brush
	 */
	public int yZoneColor(double value, int belowColor, int aboveColor)
	{
		return yZoneColor(value, belowColor, aboveColor, true);
	}

	/**
	 * Returns the image coordinate of a data item as used for image maps.
	 * @param dataSetIndex the index of the dataSet if < 0 then index specifies the x-index
	 * @param itemIndex used when dataSetIndex >= 0 to index the x-value
	 * @param xOffset X-offset of the draw area
	 * @param yOffset Y-offset of the draw area
	 * @return the coordinate string for an image item in HTML (x,y,radius), (x1,y1,x2,y2) or a polygon
	 */
	public String getImageCoor(int dataSetIndex, int itemIndex, int xOffset, int yOffset)
	{
		// 0x80000001 as the item index is a marker that redirects to the aggregate form, with
		// dataSetIndex as the item.
		if(itemIndex == 0x80000001)
			return getImageCoor2(dataSetIndex, xOffset, yOffset);
		// Aggregate hot spots require an item within dataCount. Data set hot spots require that
		// the data set has that item.
		if(dataSetIndex < 0 && (itemIndex < 0 || itemIndex >= dataCount))
			return null;
		if(dataSetIndex >= 0 && (dataSetIndex >= dataSets.size() || itemIndex < 0 || getDataSet(dataSetIndex).data == null || itemIndex >= getDataSet(dataSetIndex).data.length))
			return null;
		int coords[] = getShapeCoords(dataSetIndex, itemIndex);
		if(coords == null || coords.length == 0)
			return null;
		// a shape whose coordinates are all zero has no hot spot
		int nonZero;
		for(nonZero = 0; nonZero < coords.length && coords[nonZero] == 0; nonZero++);
		if(nonZero == coords.length)
			return null;
		// The number of coordinates chooses the shape: 3 makes a circle, 4 makes a rectangle, and
		// any other count makes a polygon of x,y pairs.
		if(3 == coords.length)
			return new PrintfFormat("shape=\"circle\" coords=\"%d,%d,%d\"").sprintf(new Object[] {
					new Integer(coords[0] + xOffset), new Integer(coords[1] + yOffset), new Integer(coords[2])
			});
		if(4 == coords.length)
			return new PrintfFormat("shape=\"rect\" coords=\"%d,%d,%d,%d\"").sprintf(new Object[] {
					new Integer(Math.min(coords[0], coords[2]) + xOffset), new Integer(Math.min(coords[1], coords[3]) + yOffset), new Integer(Math
							.max(coords[0], coords[2])
							+ xOffset), new Integer(Math.max(coords[1], coords[3]) + yOffset)
			});
		StringBuffer buffer = new StringBuffer("shape=\"poly\" coords=\"");
		PrintfFormat pairFormat = new PrintfFormat("%d,%d,");
		for(int i = 0; i < coords.length; i += 2)
			buffer.append(pairFormat.sprintf(new Object[] {
					new Integer(coords[i] + xOffset), new Integer(coords[i + 1] + yOffset)
			}));

		// This removes the trailing comma left by the last "%d,%d," pair.
		buffer.deleteCharAt(buffer.length() - 1);
		buffer.append('"');
		return buffer.toString();
	}

	/**
	 * Returns the image coordinate of a data item as used for image maps.
	 * @param dataSetIndex the index of the dataSet if < 0 then index specifies the x-index
	 * @param itemIndex used when dataSetIndex >= 0 to index the x-value
	 */
	public String getImageCoor(int dataSetIndex, int itemIndex)
	{
		return getImageCoor(dataSetIndex, itemIndex, 0, 0);
	}

	/**
	 * Returns the image coordinate of an aggregate item as used for image maps.
	 * @param itemIndex the index of the x-value
	 */
	public String getImageCoor(int itemIndex)
	{
		return getImageCoor(itemIndex, 0x80000001, 0, 0);
	}

	/**
	 * Returns the image coordinate of an aggregate item as used for image maps.
	 * @param itemIndex the index of the x-value
	 * @param xOffset X-offset of the draw area
	 * @param yOffset Y-offset of the draw area
	 */
	public String getImageCoor2(int itemIndex, int xOffset, int yOffset)
	{
		return getImageCoor(-1, itemIndex, xOffset, yOffset);
	}

	/**
	 * Returns the image coordinate of an aggregate item as used for image maps.
	 * @param itemIndex the index of the x-value
	 */
	public String getImageCoor2(int itemIndex)
	{
		return getImageCoor2(itemIndex, 0, 0);
	}

	//
	// attributes controlling the hot spots
    //
	private String imageMapKeyFormat;
	private String imageMapHrefFormat;
	private String imageMapAltFormat;

	/**
	 * Sets image map parameters at the layer level
	 * @param url the key format
	 * @param queryFormat the default href format
	 * @param extraAttr the default alt format
	 */
	public void setHTMLImageMap(String url, String queryFormat, String extraAttr)
	{
		imageMapKeyFormat = url;
		imageMapHrefFormat = queryFormat;
		imageMapAltFormat = extraAttr;
	}

	/**
	 * Generates the image map coordinates of data point hot spots for HTML.
	 * @param url the formatting mark up of the key string
	 * @param queryFormat the formatting markup for the HREF string
	 * @param extraAttr the formatting markup for string in the alt tag
	 * @param xOffset X-offset of the draw area
	 * @param yOffset Y-offset of the draw area
	 */
	public String getHTMLImageMap(String url, String queryFormat, String extraAttr, int xOffset, int yOffset)
	{
		// Formats set on the layer override the ones passed in. An empty href falls back to the
		// default query.
		if(imageMapKeyFormat != null && imageMapKeyFormat.length() != 0)
			url = imageMapKeyFormat;
		if(imageMapHrefFormat != null && imageMapHrefFormat.length() != 0)
			queryFormat = imageMapHrefFormat;
		if(imageMapAltFormat != null && imageMapAltFormat.length() != 0)
			extraAttr = imageMapAltFormat;
		if(queryFormat == null || queryFormat.length() == 0)
			queryFormat = getDefaultLabelFormat();
		// "{none}" turns that part of the map off.
		if(url != null && url.equals("{none}"))
			url = null;
		if(queryFormat.equals("{none}"))
			queryFormat = null;
		if(extraAttr != null && extraAttr.equals("{none}"))
			extraAttr = null;
		url = HtmlUtils.appendQueryParam(url, queryFormat);
		// With the base isValidFormat this is always true, so per-data-set areas are generated. A
		// false value would give only aggregate (-1) areas.
		boolean perDataSet = isValidFormat(url) || isValidFormat(extraAttr);
		StringBuffer buffer = new StringBuffer();
		int itemCount = 0;
		// Items are scanned up to the longest data array. getImageCoor skips items that a data set
		// lacks.
		for(int dataSetIndex = 0; dataSetIndex < dataSets.size(); dataSetIndex++)
			itemCount = Math.max(itemCount, getDataSet(dataSetIndex).data != null ? getDataSet(dataSetIndex).data.length : 0);

		for(int itemIndex = 0; itemIndex < itemCount; itemIndex++)
		{
			int firstDataSet = perDataSet ? 0 : -1;
			int endDataSet = perDataSet ? dataSets.size() : 0;
			for(int dataSetIndex = firstDataSet; dataSetIndex < endDataSet; dataSetIndex++)
			{
				String coords = getImageCoor(dataSetIndex, itemIndex, xOffset, yOffset);
				if(coords != null)
					HtmlUtils.appendImageMapArea(buffer, coords, formatLabel(url, dataSetIndex, itemIndex, getValue(dataSetIndex, itemIndex), 2),
							formatLabel(extraAttr, dataSetIndex, itemIndex, getValue(dataSetIndex, itemIndex), 1));
			}

		}

		return buffer.toString();
	}

	/**
	 * Generates the image map coordinates of data point hot spots for HTML.
	 */
	public String getHTMLImageMap(String url, String queryFormat, String extraAttr)
	{
		return getHTMLImageMap(url, queryFormat, extraAttr, 0, 0);
	}

	/**
	 * Generates the image map coordinates of data point hot spots for HTML.
	 */
	public String getHTMLImageMap(String url, String queryFormat)
	{
		return getHTMLImageMap(url, queryFormat, null, 0, 0);
	}

	/**
	 * Generates the image map coordinates of data point hot spots for HTML.
	 */
	public String getHTMLImageMap(String url)
	{
		return getHTMLImageMap(url, null, null, 0, 0);
	}

	//
	// data labels
    //
	/**
	 * Specify a text format for the data labels
	 * @param format is the formatting string for the data labels
	 */
	public void setDataLabelFormat(String format)
	{
		dataLabel.content = format;
		// Setting a format makes a hidden label visible by replacing the hidden color 0xff000000
		// with 0xffff0002.
		if(dataLabel.fontColor == Chart.Transparent)
			dataLabel.fontColor = Chart.TextColor;
	}

	/**
	 * Specify the font style of the data labels
	 * @param fontName is the font style of the data labels
	 * @param fontSize is the font size of the data labels
	 * @param fontColor is the font color of the data labels
	 * @param fontAngle is the angle of the text label
	 */
	public TextBox setDataLabelStyle(String fontName, double fontSize, int fontColor, double fontAngle)
	{
		dataLabel.fontName = fontName;
		dataLabel.fontWidth = fontSize;
		// Font height is reset to 0 so that only the given size applies.
		dataLabel.fontHeight = 0.0D;
		dataLabel.fontColor = fontColor;
		dataLabel.fontAngle = fontAngle;
		return dataLabel;
	}

	/**
	 * Specify the font style of the data labels
	 * @param fontName is the font style of the data labels
	 * @param fontSize is the font size of the data labels
	 * @param fontColor is the font color of the data labels
	 */
	public TextBox setDataLabelStyle(String fontName, double fontSize, int fontColor)
	{
		return setDataLabelStyle(fontName, fontSize, fontColor, 0.0D);
	}

	/**
	 * Specify the font style of the data labels
	 * @param fontName is the font style of the data labels
	 * @param fontSize is the font size of the data labels
	 */
	public TextBox setDataLabelStyle(String fontName, double fontSize)
	{
		return setDataLabelStyle(fontName, fontSize, Chart.TextColor, 0.0D);
	}

	/**
	 * Specify the font style of the data labels
	 * @param fontName is the font style of the data labels
	 */
	public TextBox setDataLabelStyle(String fontName)
	{
		return setDataLabelStyle(fontName, 8D, Chart.TextColor, 0.0D);
	}

	/**
	 * Specify the font style of the data labels
	 */
	public TextBox setDataLabelStyle()
	{
		return setDataLabelStyle(null, 8D, Chart.TextColor, 0.0D);
	}

	/**
	 * Specify a text format for the aggregated data labels
	 * @param format is the formatting string for the aggregate labels
	 */
	public void setAggregateLabelFormat(String format)
	{
		aggregateLabel.content = format;
		if(aggregateLabel.fontColor == Chart.Transparent)
			aggregateLabel.fontColor = Chart.TextColor;
	}

	/**
	 * Specify the font style of the aggregated data labels
	 * @param fontName is the font style of the aggregate labels
	 * @param fontSize is the font size of the aggregate labels
	 * @param fontColor is the font color of the aggregate labels
	 * @param fontAngle is the angle of the text label
	 */
	public TextBox setAggregateLabelStyle(String fontName, double fontSize, int fontColor, double fontAngle)
	{
		aggregateLabel.fontName = fontName;
		aggregateLabel.fontWidth = fontSize;
		aggregateLabel.fontHeight = 0.0D;
		aggregateLabel.fontColor = fontColor;
		aggregateLabel.fontAngle = fontAngle;
		return aggregateLabel;
	}

	/**
	 * Specify the font style of the aggregated data labels
	 * @param fontName is the font style of the aggregate labels
	 * @param fontSize is the font size of the aggregate labels
	 * @param fontColor is the font color of the aggregate labels
	 */
	public TextBox setAggregateLabelStyle(String fontName, double fontSize, int fontColor)
	{
		return setAggregateLabelStyle(fontName, fontSize, fontColor, 0.0D);
	}

	/**
	 * Specify the font style of the aggregated data labels
	 * @param fontName is the font style of the aggregate labels
	 * @param fontSize is the font size of the aggregate labels
	 */
	public TextBox setAggregateLabelStyle(String fontName, double fontSize)
	{
		return setAggregateLabelStyle(fontName, fontSize, Chart.TextColor, 0.0D);
	}

	/**
	 * Specify the font style of the aggregated data labels
	 * @param fontName is the font style of the aggregate labels
	 */
	public TextBox setAggregateLabelStyle(String fontName)
	{
		return setAggregateLabelStyle(fontName, 8D, Chart.TextColor, 0.0D);
	}

	/**
	 * Specify the font style of the aggregated data labels
	 */
	public TextBox setAggregateLabelStyle()
	{
		return setAggregateLabelStyle(null, 8D, Chart.TextColor, 0.0D);
	}

	/**
	 * Specify the format of the data labels for a particular data item
	 * @param dataSetIndex the index of the dataSet. If dataSetIndex < 0, then itemIndex is index of the x-value
	 * and a custom data label for all dataSets will be created.
	 * @param itemIndex used when dataSetIndex >= 0 to index the x-value
	 * @param format the format string for the custom data label
	 * @param fontName the font style of the custom data label
	 * @param fontSize the font size
	 * @param fontColor the color of the font
	 * @param fontAngle the angle of the font
	 */
	public TextBox addCustomDataLabel(int dataSetIndex, int itemIndex, String format, String fontName, double fontSize, int fontColor, double fontAngle)
	{
		TextBox textbox = new TextBox();
		// Adding again for the same data set and item replaces the earlier custom label.
		customLabels.put(new Integer((dataSetIndex << 20) | itemIndex), textbox);
		textbox.setText(format);
		textbox.setFontStyle(fontName);
		textbox.setFontSize(fontSize);
		textbox.setFontColor(fontColor);
		textbox.setFontAngle(fontAngle);
		// Alignment -1 is resolved by getVisibleLabel according to swapAxes.
		textbox.setAlignment(-1);
		return textbox;
	}

	/**
	 * Specify the format of the data labels for a particular data item
	 * @param dataSetIndex the index of the dataSet. If dataSetIndex < 0, then itemIndex is index of the x-value
	 * and a custom data label for all dataSets will be created.
	 * @param itemIndex used when dataSetIndex >= 0 to index the x-value
	 * @param format the format string for the custom data label
	 * @param fontName the font style of the custom data label
	 * @param fontSize the font size
	 * @param fontColor the color of the font
	 */
	public TextBox addCustomDataLabel(int dataSetIndex, int itemIndex, String format, String fontName, double fontSize, int fontColor)
	{
		return addCustomDataLabel(dataSetIndex, itemIndex, format, fontName, fontSize, fontColor, 0.0D);
	}

	/**
	 * Specify the format of the data labels for a particular data item
	 * @param dataSetIndex the index of the dataSet. If dataSetIndex < 0, then itemIndex is index of the x-value
	 * and a custom data label for all dataSets will be created.
	 * @param itemIndex used when dataSetIndex >= 0 to index the x-value
	 * @param format the format string for the custom data label
	 * @param fontName the font style of the custom data label
	 * @param fontSize the font size
	 */
	public TextBox addCustomDataLabel(int dataSetIndex, int itemIndex, String format, String fontName, double fontSize)
	{
		return addCustomDataLabel(dataSetIndex, itemIndex, format, fontName, fontSize, Chart.TextColor, 0.0D);
	}

	/**
	 * Specify the format of the data labels for a particular data item
	 * @param dataSetIndex the index of the dataSet. If dataSetIndex < 0, then itemIndex is index of the x-value
	 * and a custom data label for all dataSets will be created.
	 * @param itemIndex used when dataSetIndex >= 0 to index the x-value
	 * @param format the format string for the custom data label
	 * @param fontName the font style of the custom data label
	 */
	public TextBox addCustomDataLabel(int dataSetIndex, int itemIndex, String format, String fontName)
	{
		return addCustomDataLabel(dataSetIndex, itemIndex, format, fontName, 8D, Chart.TextColor, 0.0D);
	}

	/**
	 * Specify the format of the data labels for a particular data item
	 * @param dataSetIndex the index of the dataSet. If dataSetIndex < 0, then itemIndex is index of the x-value
	 * and a custom data label for all dataSets will be created.
	 * @param itemIndex used when dataSetIndex >= 0 to index the x-value
	 * @param format the format string for the custom data label
	 */
	public TextBox addCustomDataLabel(int dataSetIndex, int itemIndex, String format)
	{
		return addCustomDataLabel(dataSetIndex, itemIndex, format, null, 8D, Chart.TextColor, 0.0D);
	}

	/**
	 * Specify the aggregated data label for a particular x-value
	 * @param itemIndex the index of the x-value position in the data
	 * @param format the format string for the custom data label
	 * @param fontName the font style of the custom data label
	 * @param fontSize the font size of the custom data label
	 * @param fontColor the color of the font of the custom data label
	 * @param fontAngle the angle of the text
	 */
	public TextBox addCustomAggregateLabel(int itemIndex, String format, String fontName, double fontSize, int fontColor, double fontAngle)
	{
		return addCustomDataLabel(-1, itemIndex, format, fontName, fontSize, fontColor, fontAngle);
	}

	/**
	 * Specify the aggregated data label for a particular x-value
	 * @param itemIndex the index of the x-value position in the data
	 * @param format the format string for the custom data label
	 * @param fontName the font style of the custom data label
	 * @param fontSize the font size of the custom data label
	 * @param fontColor the color of the font of the custom data label
	 */
	public TextBox addCustomAggregateLabel(int itemIndex, String format, String fontName, double fontSize, int fontColor)
	{
		return addCustomAggregateLabel(itemIndex, format, fontName, fontSize, fontColor, 0.0D);
	}

	/**
	 * Specify the aggregated data label for a particular x-value
	 * @param itemIndex the index of the x-value position in the data
	 * @param format the format string for the custom data label
	 * @param fontName the font style of the custom data label
	 * @param fontSize the font size of the custom data label
	 */
	public TextBox addCustomAggregateLabel(int itemIndex, String format, String fontName, double fontSize)
	{
		return addCustomAggregateLabel(itemIndex, format, fontName, fontSize, Chart.TextColor, 0.0D);
	}

	/**
	 * Specify the aggregated data label for a particular x-value
	 * @param itemIndex the index of the x-value position in the data
	 * @param format the format string for the custom data label
	 * @param fontName the font style of the custom data label
	 */
	public TextBox addCustomAggregateLabel(int itemIndex, String format, String fontName)
	{
		return addCustomAggregateLabel(itemIndex, format, fontName, 8D, Chart.TextColor, 0.0D);
	}

	/**
	 * Specify the aggregated data label for a particular x-value
	 * @param itemIndex the index of the x-value position in the data
	 * @param format the format string for the custom data label
	 */
	public TextBox addCustomAggregateLabel(int itemIndex, String format)
	{
		return addCustomAggregateLabel(itemIndex, format, null, 8D, Chart.TextColor, 0.0D);
	}

	/**
	 * Assign default colors and line widths to the data sets and add them to the legend
	 */
	void prepareDataSets()
	{
		// -1 is turned into 0xff000000 before data sets take it as their edge color.
		if(borderColor == -1)
			borderColor = Chart.Transparent;
		for(int i = 0; i < dataSets.size(); i++)
		{
			DataSet dataset = getDataSet(i);
			// A value of -1 in any data set field means unset, so it is filled from chart or layer
			// defaults.
			if(dataset.fillColor == -1)
				dataset.fillColor = chart.autoColor();
			chart.setColor(Chart.SameAsMainColor, dataset.fillColor);
			if(dataset.symbolColor == -1)
				dataset.symbolColor = borderColor;
			if(dataset.lineColor == -1)
				dataset.lineColor = chart.halfColor(dataset.fillColor);
			if(dataset.labelColor == -1)
				dataset.labelColor = chart.halfColor(dataset.symbolColor);
			if(dataset.lineWidth == -1)
				dataset.lineWidth = lineWidth;
			dataset.symbol.createSubArea(drawArea);
		}
		// legendPosition 0 adds legend entries in order and 1 in reverse. Data sets with no name
		// are left out of the legend.
		if(legendPosition == Chart.NormalLegend)
		{
			for(int i = 0; i < dataSets.size(); i++)
			{
				DataSet dataset = getDataSet(i);
				if(chart.getLegend() != null && dataset.dataName != null && dataset.dataName.length() > 0)
					addLegendEntry(i);
			}
			return;
		}
		if(legendPosition == Chart.ReverseLegend)
		{
			for(int i = dataSets.size() - 1; i >= 0; i--)
			{
				DataSet dataset = getDataSet(i);
				if(chart.getLegend() != null && dataset.dataName != null && dataset.dataName.length() > 0)
					addLegendEntry(i);
			}
		}
	}

	/**
	 * Draw the symbols of all data sets
	 */
	void drawDataSets()
	{
		for(int i = 0; i < dataSets.size(); i++)
		{
			DataSet dataset = getDataSet(i);
			dataset.symbol.resolveColors(drawArea, dataset.fillColor, dataset.symbolColor);
		}
	}

	/**
	 * Expand a template for a data set, without a data item
	 */
	private String evaluateTemplate(TemplateParser parser, int dataSetIndex)
	{
		for(String token; (token = parser.nextKey()) != null;)
			evaluateToken(parser, token, dataSetIndex, -1, 0.0D);

		return parser.expand(valueFormatter);
	}

	/**
	 * In the constructor, 1.7E308 marks an unset x range and an uncomputed zero line. Both labels
	 * start hidden through font color 0xff000000.
	 */
	Layer()
	{
		aggregateLabel = new TextBox();
		dataLabel = new TextBox();
		customLabels = new Hashtable();
		dataGroups = new Vector();
		extraFields = new ExtraFieldStore();
		dataSets = new Vector();
		useYAxis1 = true;
		layerIndex = 0;
		drawArea = null;
		chart = null;
		valueFormatter = null;
		offsetX = 0;
		offsetY = 0;
		aggregateLabel.fontWidth = 8D;
		aggregateLabel.fontColor = Chart.Transparent;
		aggregateLabel.alignment = -1;
		dataLabel.fontWidth = 8D;
		dataLabel.fontColor = Chart.Transparent;
		dataLabel.alignment = -1;
		borderColor = Chart.LineColor;
		borderDepth = 0;
		width = 384;
		height = 252;
		xMin = Chart.NoValue;
		xMax = Chart.NoValue;
		dataCount = 0;
		depthX = 0;
		depthY = 0;
		swapAxes = false;
		lineWidth = 1;
		endX = 0;
		endY = 0;
		// Stacking (1) is the default combine method.
		combineMethod = Chart.Stack;
		legendPosition = Chart.NormalLegend;
		cachedLimit = Chart.NoValue;
	}

	/**
	 * Private interface for finding extremes
	 */
	private interface MinMax
	{
		public abstract double combine(double a, double b);
	}

	/**
	 * Private implementation of finding the minimum value of two numbers
	 */
	private class GetMin implements MinMax
	{
		public double combine(double a, double b)
		{
			return Math.min(a, b);
		}
	}

	/**
	 * Private implementation of finding the maximum value of two numbers
	 */
	private class GetMax implements MinMax
	{
		public double combine(double a, double b)
		{
			return Math.max(a, b);
		}
	}

	/**
	 * Helper for painting that takes swapped axes into account.
	 */
	class LayerPainter
	{
		private DrawArea drawArea;
		private boolean swapped;
		private int colorFirst;
		private int colorSecond;

		/**
		 *
		 * @param a_drawArea the output target
		 * @param swapped whether the X and Y axes have been swapped
		 * @param colorFirst the first color passed to surface drawing
		 * @param colorSecond the second color passed to surface drawing
		 */
		LayerPainter(DrawArea a_drawArea, boolean swapped, int colorFirst, int colorSecond)
		{
			this.drawArea = a_drawArea;
			this.swapped = swapped;
			this.colorFirst = colorFirst;
			this.colorSecond = colorSecond;
		}

		/**
		 * Blend a color into a pixel with the given coverage
		 */
		void drawPoint(int x, int y, int color, double coverage)
		{
			// The painter works in layer coordinates and transposes to screen coordinates when the
			// axes are swapped.
			if(swapped)
			{
				int x1 = x;
				x = y;
				y = x1;
			}
			drawArea.blendPixel(x, y, color, coverage);
		}

		/**
		 * Draw a straight line either vertically or horizontally at the device coordinates
		 */
		void drawStraightLine(int fromCoor, int toCoor, int constCoor, int color)
		{
			// In layer terms the line is always vertical, so it becomes horizontal on screen when
			// the axes are swapped.
			if(swapped)
				drawArea.hline(fromCoor, toCoor, constCoor, color);
			else
				drawArea.vline(fromCoor, toCoor, constCoor, color);
		}

		/**
		 * Draw a line, swapping the coordinates if the axes are swapped
		 */
		void drawLine(double x1, double y1, double x2, double y2, int color, int thickness)
		{
			if(swapped)
			{
				double swap = x1;
				x1 = y1;
				y1 = swap;
				swap = x2;
				x2 = y2;
				y2 = swap;
			}
			drawArea.line(x1, y1, x2, y2, color, thickness);
		}

		/**
		 * Draw a line of thickness 1
		 */
		void drawLine(double x1, double y1, double x2, double y2, int color)
		{
			drawLine(x1, y1, x2, y2, color, 1);
		}

		/**
		 * Draw a pixel interpolated line between (x, fromCoor) and (x, toCoor)
		 * @param x the constant x position of the line to draw
		 * @param fromCoor the starting y position
		 * @param toCoor the ending y position
		 * @param fromGrad the gradient at the start of the line
		 * @param toGrad the gradient at the end of the line
		 * @param color the color of the line
		 */
		void drawAntialiasedLine(int x, double fromCoor, double toCoor, double fromGrad, double toGrad, int color)
		{
			// The ends are ordered so that fromCoor is the smaller one; the gradients are swapped
			// with them.
			if(fromCoor > toCoor)
			{
				double swap = fromCoor;
				fromCoor = toCoor;
				toCoor = swap;
				swap = fromGrad;
				fromGrad = toGrad;
				toGrad = swap;
			}
			// Each gradient becomes a coverage step per pixel, 1 / sqrt(1 + g^2). A flat gradient
			// of 0 gives 1, and a gradient of 1 gives about 0.707.
			fromGrad = 1.0D / Math.sqrt(1.0D + fromGrad * fromGrad);
			toGrad = 1.0D / Math.sqrt(1.0D + toGrad * toGrad);
			// Each end is moved inward by half a pixel of line width, measured along the slope.
			fromCoor += 0.5D / fromGrad;
			toCoor -= 0.5D / toGrad;
			int startPixel = (int)Math.floor(fromCoor);
			int endPixel = (int)Math.ceil(toCoor);
			if(endPixel < startPixel)
				endPixel = startPixel + 1;
			int pixel = startPixel;
			double startCoverage = 1.0D - (fromCoor - startPixel) * fromGrad;
			double startOverlap = (startPixel - toCoor) * toGrad;
			// This fades pixels outward from the start end until coverage reaches zero. Coverage
			// from the far end is subtracted so that short lines aren't overdrawn.
			while(startCoverage > 0.0D)
			{
				drawPoint(x, pixel--, color, startCoverage - Math.max(0.0D, startOverlap));
				startCoverage -= fromGrad;
				startOverlap -= toGrad;
			}
			pixel = endPixel;
			double endOverlap = (fromCoor - endPixel) * fromGrad;
			double endCoverage = 1.0D - (endPixel - toCoor) * toGrad;
			while(endCoverage > 0.0D)
			{
				drawPoint(x, pixel++, color, endCoverage - Math.max(0.0D, endOverlap));
				endOverlap -= fromGrad;
				endCoverage -= toGrad;
			}
			// The solid middle runs strictly between the two faded ends and is drawn only if it
			// isn't empty.
			startPixel++;
			if(startPixel <= --endPixel)
				drawStraightLine(startPixel, endPixel, x, color);
		}

		/**
		 * Draw a surface, swapping the coordinates and colors if the axes are swapped
		 */
		void drawSurface(int x1, int y1, int width, int height, int colOffset, int depth)
		{
			if(swapped)
			{
				int swap = x1;
				x1 = y1;
				y1 = swap;
				swap = width;
				width = height;
				height = swap;
			}
			// When the axes are swapped the two colors trade places, so the gradient keeps its
			// direction relative to the data.
			int startColor = swapped ? colorSecond : colorFirst;
			int endColor = swapped ? colorFirst : colorSecond;
			drawArea.surface(x1, y1, width, height, startColor, endColor, colOffset, depth);
		}
	}

	/**
	 * The private implementation of a pixel operation that picks one of two colors
	 * depending on which side of an axis value a pixel lies, using data from computeZone
	 */
	private class LayerZoneBrush extends PixelOp
	{
		int zoneType; //0 = x axis, 1 = y axis, 2 = y2 axis
		double value;
		boolean inverted;
		int pixel;
		int colorAbove;
		int colorBelow;
		private Layer layer;
		private boolean initialized;

		LayerZoneBrush(Layer a_layer, int a_type, double a_value, int a_color1, int a_color2)
		{
			this.layer = a_layer;
			this.initialized = false;
			this.zoneType = a_type;
			this.value = a_value;
			this.colorAbove = a_color1;
			this.colorBelow = a_color2;
		}

		/**
		 * Gets called by the drawArea to select the pixel color
		 */
		int apply(int x, int y)
		{
			// The zone is computed on first use, when the layer bounds and axes are already set
			// up.
			if(!initialized)
			{
				initialized = true;
				layer.computeZone(this);
			}
			// The brush compares a single coordinate, y or x depending on inverted, against the
			// zone pixel.
			return pixel >= (inverted ? y : x) ? colorAbove : colorBelow;
		}
	}

	/**
	 * Compute the pixel position and color order of a zone brush
	 */
	private void computeZone(LayerZoneBrush theDesc)
	{
		Axis theAxis;
		switch(theDesc.zoneType)
		{
		default:
			theAxis = chart.yAxis();
			// Zone types other than 0 and 2 fall back to the primary y axis.
			theDesc.inverted = !swapAxes;
			theDesc.pixel = (int)Math.ceil(yToPixel(theDesc.value, true));
			break;
		case 0: // x
			theAxis = chart.xAxis();
			theDesc.inverted = swapAxes;
			theDesc.pixel = (int)Math.ceil(xToPixel(theDesc.value));
			break;
		case 2: // y2
			theAxis = chart.yAxis2();
			theDesc.inverted = !swapAxes;
			theDesc.pixel = (int)Math.ceil(yToPixel(theDesc.value, false));
			break;
		}
		// The two colors are swapped so that "above" follows axis values rather than pixel
		// direction, for both inverted axes and flipped pixel orientation.
		if(theAxis.isInverted() ^ theDesc.inverted)
		{
			int color = theDesc.colorAbove;
			theDesc.colorAbove = theDesc.colorBelow;
			theDesc.colorBelow = color;
		}
	}
}
