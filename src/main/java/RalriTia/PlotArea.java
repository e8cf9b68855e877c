package RalriTia;

import java.util.Vector;

/**
 * <p>The plot area of an XY chart, with its four axes, its layers, its background and its grid
 * lines.</p>
 */
public class PlotArea
{
	/**
	 * <p>Adds a new layer to the plot area.</p>
	 * @param layer The layer to add to the plot area.
	 * @return the Layer object
	 */
	Layer
	addLayer
	(
		XYChart	chart,
		Layer	layer
		)
	{
		layers.addElement(layer);
		// The layer's index is its position after appending, so the first layer gets 0; layers are
		// never removed here, so indexes stay stable.
		layer.initialize(layers.size() - 1, chart, area, valueFormatter);
		return layer;
	}

	/**
	 * Lets every layer prepare its data sets.
	 */
	void
	prepareLayers()
	{
		for (int i = 0; i < layers.size(); ++i)
			((Layer)layers.elementAt(i)).prepareDataSets();
	}

	/**
	 * Lays out the layers and the axes from the data ranges of the layers.
	 */
	void
	layoutAxes()
	{

		//
		// update min and max values for x axis and y axis.
		//

		double xMin = Chart.NoValue;
		double xMax = -Chart.NoValue;
		boolean xDataOnly = true;
		double yMinHorz1 = Chart.NoValue;
		double yMaxHorz1 = -Chart.NoValue;
		double yMinHorz2 = Chart.NoValue;
		double yMaxHorz2 = -Chart.NoValue;
		boolean hasHorz1 = false;
		boolean hasHorz2 = false;

		// The min and max start at plus and minus 1.7E308, so with no layers the x range stays
		// inverted (min greater than max) and each axis gets that empty range.
		for (int i = 0; i < layers.size(); ++i)
		{
			Layer currentLayer = (Layer)layers.elementAt(i);

			xMin = Math.min(xMin, currentLayer.getMinValue());
			xMax = Math.max(xMax, currentLayer.getMaxValue());

			if (!currentLayer.isXDataAuto())
				xDataOnly = false;

			// Once a layer with data on the first horizontal axis is found, its range replaces
			// whatever was merged from earlier layers without data, and later layers no longer
			// change it. Example: layer 0 without data gives 0..5, layer 1 with data gives 10..20,
			// layer 2 with data gives 0..50; the result is 10..20.
			if (!hasHorz1)
				if (currentLayer.hasDataOnAxis(true))
				{
					hasHorz1 = true;
					yMinHorz1 = currentLayer.getMinValueForAxis(true);
					yMaxHorz1 = currentLayer.getMaxValueForAxis(true);
				}
				else
				{
					yMinHorz1 = Math.min(yMinHorz1, currentLayer.getMinValueForAxis(true));
					yMaxHorz1 = Math.max(yMaxHorz1, currentLayer.getMaxValueForAxis(true));
				}
			// Same rule as above, for the second horizontal axis.
			if (!hasHorz2)
				if (currentLayer.hasDataOnAxis(false))
				{
					hasHorz2 = true;
					yMinHorz2 = currentLayer.getMinValueForAxis(false);
					yMaxHorz2 = currentLayer.getMaxValueForAxis(false);
				}
				else
				{
					yMinHorz2 = Math.min(yMinHorz2, currentLayer.getMinValueForAxis(false));
					yMaxHorz2 = Math.max(yMaxHorz2, currentLayer.getMaxValueForAxis(false));
				}

			// place the layer at the depth offset reached so far
			currentLayer.setBounds(left + offsetX, top - offsetY, width, height, transposed);

			// accumulate the depth of the layers
			offsetX += currentLayer.getEndX();
			offsetY += currentLayer.getEndY();
		}

		//
		// set axis positions and lengths, taking the accumulated depth into account.
		//

		// bottom axis.
		getBottomAxis().setPos(left, top + height, Chart.Bottom);
		getBottomAxis().setLength(width);

		// top axis.
		getTopAxis().setPos(left + offsetX, top - offsetY, Chart.Top);
		getTopAxis().setLength(width);

		// left axis.
		getLeftAxis().setPos(left, top + height, Chart.Left);
		getLeftAxis().setLength(height);

		// right axis.
		getRightAxis().setPos(left + width + offsetX, top + height - offsetY, Chart.Right);
		getRightAxis().setLength(height);

		// unify indent settings for y-axes
		if (getVerticalAxis().getIndent() == -1 && getSecondVerticalAxis().getIndent() != -1)
			getVerticalAxis().setIndent(getSecondVerticalAxis().getIndent() == 1);
		if (getSecondVerticalAxis().getIndent() == -1 && getVerticalAxis().getIndent() != -1)
			getSecondVerticalAxis().setIndent(getVerticalAxis().getIndent() == 1);

		// flag the vertical axes that have a scale
		int vertScaleType = getVerticalAxis().getScaleType();
		int secondVertScaleType = getSecondVerticalAxis().getScaleType();
		getVerticalAxis().setLabelsInside(vertScaleType != Chart.AxisNoScale);
		getSecondVerticalAxis().setLabelsInside(secondVertScaleType != Chart.AxisNoScale);

		// axes with enumerated labels widen the data range by their own range
		if (vertScaleType == Chart.AxisEnumeratedScale)
		{
			xMin = Math.min(xMin, getVerticalAxis().getMinValue());
			xMax = Math.max(xMax, getVerticalAxis().getMaxValue());
		}
		if (secondVertScaleType == Chart.AxisEnumeratedScale)
		{
			xMin = Math.min(xMin, getSecondVerticalAxis().getMinValue());
			xMax = Math.max(xMax, getSecondVerticalAxis().getMaxValue());
		}
		if (vertScaleType == Chart.AxisEnumeratedScale)
			getVerticalAxis().setLinearScale(xMin, xMax, Chart.NoValue);
		if (secondVertScaleType == Chart.AxisEnumeratedScale)
			getSecondVerticalAxis().setLinearScale(xMin, xMax, Chart.NoValue);

		// a vertical axis with no scale takes the range of the other one
		if (secondVertScaleType == Chart.AxisNoScale)
		{
			if (vertScaleType == Chart.AxisNoScale && xDataOnly)
				getVerticalAxis().setLinearScale(xMin, xMax, Chart.NoValue);

			getVerticalAxis().updateLayout(xMin, xMax, 0);
			getSecondVerticalAxis().setLinearScale(getVerticalAxis().getMinValue(),
				getVerticalAxis().getMaxValue(), Chart.NoValue);
			getSecondVerticalAxis().updateLayout(xMin, xMax, 0);
		}
		else if (vertScaleType == Chart.AxisNoScale)
		{
			getSecondVerticalAxis().updateLayout(xMin, xMax, 0);
			getVerticalAxis().setLinearScale(getSecondVerticalAxis().getMinValue(),
				getSecondVerticalAxis().getMaxValue(), Chart.NoValue);
			getVerticalAxis().updateLayout(xMin, xMax, 0);
		}
		else
		{
			getVerticalAxis().updateLayout(xMin, xMax, 0);
			getSecondVerticalAxis().updateLayout(xMin, xMax, 0);
		}

		//
		// default scaling and percentage labels for the horizontal axes that have data
		//
		if (hasHorz1 && getHorizontalAxis().getScaleType() == Chart.AxisNoScale)
			getHorizontalAxis().setAutoScale(0, 0, 0);
		if (hasHorz1)
		{
			String dateFormat = getHorizontalAxis().getLabelFormat();
			// A null or empty label format is replaced by the percentage format; a format that was
			// already set is kept.
			if (dateFormat == null || dateFormat.length() == 0)
				getHorizontalAxis().setLabelFormat("{value}%");
		}

		if (hasHorz2 && getSecondHorizontalAxis().getScaleType() == Chart.AxisNoScale)
			getSecondHorizontalAxis().setAutoScale(0, 0, 0);
		if (hasHorz2)
		{
			String dateFormat = getSecondHorizontalAxis().getLabelFormat();
			if (dateFormat == null || dateFormat.length() == 0)
				getSecondHorizontalAxis().setLabelFormat("{value}%");
		}

		// update the x-axes
		getHorizontalAxis().setLabelsInside(yMinHorz1 <= yMaxHorz1);
		getHorizontalAxis().updateLayout(yMinHorz1, yMaxHorz1, 0);
		getSecondHorizontalAxis().setLabelsInside(yMinHorz2 <= yMaxHorz2);
		getSecondHorizontalAxis().updateLayout(yMinHorz2, yMaxHorz2, 0);

		//
		// let the layers finish their layout now that the axes are laid out.
		//
		for (int j = 0; j < layers.size(); ++j)
			((Layer)layers.elementAt(j)).drawDataSets();
	}

	/**
	 * Draws the background, the layers (clipped to the plot area plus the clip margin) and the
	 * border.
	 */
	void
	draw()
	{
		drawBackgroundAndGrid();
		// Clipping is turned on only when a margin was set; the clip rectangle covers the front
		// face and the depth offsets, plus the margin on every side.
		if (clipMargin < Integer.MAX_VALUE)
			area.setClipRect(left - clipMargin, top - offsetY - clipMargin, left + width + offsetX +
				clipMargin, top + height + clipMargin);

		// layers are drawn from the last one to the first one
		for (int i = layers.size() - 1; i >= 0; --i)
			((Layer)layers.elementAt(i)).draw();

		// The clip is reset to the full area so that the border and axis labels drawn next are not
		// clipped.
		if (clipMargin < Integer.MAX_VALUE)
			area.setClipRect(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
		drawBorder();
	}

	/**
	 * Collects the HTML image maps of all layers.
	 * @return null if there are no layers
	 */
	String
	getHTMLImageMap
	(
		String url,
		String queryFormat,
		String extraAttr,
		int xOffset,
		int yOffset
		)
	{
		if (layers.size() == 0)
			return null;
		// A single layer's map is returned as is; with more layers their maps are joined in layer
		// order.
		if (layers.size() == 1)
			return ((Layer)layers.firstElement()).getHTMLImageMap(url, queryFormat, extraAttr,
				xOffset, yOffset);

		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < layers.size(); ++i)
			buffer.append(((Layer)layers.elementAt(i)).getHTMLImageMap(url, queryFormat, extraAttr,
				xOffset, yOffset));
		return buffer.toString();
	}

	private void
	drawBackgroundAndGrid()
	{
		//
		// draw background
		//

		boolean topRectDrawn = false;
		// When the image loads, it takes the place of the fill color and the alternate bands.
		if ((null != backgroundImage) && (backgroundImage.length() > 0))
		{
			DrawArea img = area.subDrawArea(0, 0);
			if (img.load(backgroundImage))
			{
				topRectDrawn = true;
				// The image is kept inside the plot area, where the fill color would go.
				area.setClipRect(left + offsetX, top - offsetY, left + offsetX + width, top + height -
					offsetY);
				// Alignments 1 to 9 pick an anchor on the back face: 1 to 3 along the bottom edge,
				// 4 to 6 across the middle, 7 to 9 along the top, each going left, center, right.
				// Any other value tiles the image.
				switch (backgroundAlignment)
				{
				case 1:
					area.merge(img, left + offsetX, top + height - offsetY, backgroundAlignment, 0);
					break;
				case 2:
					area.merge(img, left + offsetX + width / 2, top + height - offsetY,
						backgroundAlignment, 0);
					break;
				case 3:
					area.merge(img, left + offsetX + width, top + height - offsetY,
						backgroundAlignment, 0);
					break;
				case 4:
					area.merge(img, left + offsetX, top + height / 2 - offsetY, backgroundAlignment,
						0);
					break;
				case 5:
					area.merge(img, left + offsetX + width / 2, top + height / 2 - offsetY,
						backgroundAlignment, 0);
					break;
				case 6:
					area.merge(img, left + offsetX + width, top + height / 2 - offsetY,
						backgroundAlignment, 0);
					break;
				case 7:
					area.merge(img, left + offsetX, top - offsetY, backgroundAlignment, 0);
					break;
				case 8:
					area.merge(img, left + offsetX + width / 2, top - offsetY, backgroundAlignment,
						0);
					break;
				case 9:
					area.merge(img, left + offsetX + width, top - offsetY, backgroundAlignment, 0);
					break;
				default:
					area.tile(img, 0);
					break;
				}
				area.setClipRect(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
			}
		}

		// Use the axis that has tick marks
		Axis gridAxis = getHorizontalAxis();
		// If the horizontal axis has no ticks, the grid falls back to the second horizontal axis.
		double[] gridTicks = gridAxis.getTicks();
		if (gridTicks == null || gridTicks.length == 0)
		{
			gridAxis = getSecondHorizontalAxis();
			gridTicks = gridAxis.getTicks();
		}

		// Fill the plot area (and the alternate bands between ticks) unless a background image
		// was drawn.
		if (!topRectDrawn)
		{
			// 0xff000000 is passed wherever nothing should be drawn; the same value turns off grid
			// lines in the checks below.
			area.rect(left + offsetX, top + height - offsetY, left + offsetX + width, top -
				offsetY, Chart.Transparent, borderColor);
			if ((offsetX != 0) || (offsetY != 0))
			{
				area.surface(left, top + height, left, top, offsetX, offsetY, Chart.Transparent, borderColor);
				area.surface(left, top + height, left + width, top + height, offsetX, offsetY,
					Chart.Transparent, borderColor);
			}

			// A band color equal to the fill color would make no visible bands, so bands are
			// skipped in that case.
			if ((minorGridColor != -1) && (minorGridColor != borderColor))
			{
				// alternate bands
				boolean gridPainted = true;
				// On an inverted axis the bands are walked from the far end, so prevCoor starts at
				// the axis length.
				boolean gridInverted = gridAxis.getMinValue() > gridAxis.getMaxValue();
				int prevCoor = gridInverted ? gridAxis.getLength() : 0;

				if (gridTicks != null)
				{
					// The loop runs one step past the last tick so that the band from the last
					// tick to the end of the axis is closed.
					for (int i = 0; i <= gridTicks.length; ++i)
					{
						int nextCoor = prevCoor;
						if (i < gridTicks.length)
						{
							String gridLabel = gridAxis.getLabel(gridTicks[i]);
							if (gridLabel == null || gridLabel.length() == 0 || '-' != gridLabel.
								charAt(0))
								nextCoor = gridAxis.getCoor(gridTicks[i]);
							else
								// no band boundary at a tick whose label starts with '-'
								continue;
						}
						else
							nextCoor = gridInverted ? 0 : gridAxis.getLength();

						// fill every second band with minorGridColor
						if (nextCoor != prevCoor)
						{
							// The flag starts at true and flips on every band that is not empty,
							// so the first band is left unfilled, the second is filled, and so on.
							// Ticks at the same coordinate do not flip it.
							gridPainted = !gridPainted;
							if (gridPainted)
							{
								if (!transposed)
								{
									area.rect(left + offsetX, top + height - nextCoor - offsetY, left +
										offsetX + width, top + height - offsetY - prevCoor,
										Chart.Transparent, minorGridColor);
									if ((offsetX != 0) || (offsetY != 0))
										area.surface(left, top + height - prevCoor, left, top +
											height - nextCoor, offsetX, offsetY, Chart.Transparent,
											minorGridColor);
								}
								else
								{
									area.rect(left + offsetX + nextCoor, top + height - offsetY, left +
										offsetX + prevCoor, top - offsetY, Chart.Transparent,
										minorGridColor);
									if ((offsetX != 0) || (offsetY != 0))
										area.surface(left + prevCoor, top + height, left + nextCoor,
											top + height, offsetX, offsetY, Chart.Transparent, minorGridColor);
								}
							}
							prevCoor = nextCoor;
						}
					}
				}
			}
		}

		// axis parts drawn below the grid lines
		getRightAxis().drawGrid(left, top + height, width, offsetX, offsetY);
		getLeftAxis().drawGrid(left, top + height, width, offsetX, offsetY);
		getTopAxis().drawTicks(left, top + height, height, offsetX, offsetY);
		getBottomAxis().drawTicks(left, top + height, height, offsetX, offsetY);

		// Get the actual grid and tick colors / widths to use
		int majorColor = majorGridColor;
		// A -1 here means use the fallback: ticks with a '-' label use the normal grid color and
		// width of the same axis.
		int majorFalseColor = (primaryTickColor == -1) ? majorGridColor :
			primaryTickColor;
		int minorColor = (altGridColor == -1) ? majorGridColor : altGridColor;
		int minorFalseColor = (secondaryTickColor == -1) ? minorColor :
			secondaryTickColor;
		int majorWidth = gridWidth;
		int majorFalseWidth = (primaryTickWidth == -1) ? gridWidth : primaryTickWidth;
		int minorWidth = (altGridWidth == -1) ? gridWidth : altGridWidth;
		int minorFalseWidth = (secondaryTickWidth == -1) ? minorWidth : secondaryTickWidth;

		// grid lines at the ticks of the horizontal axis
		if (((majorColor != Chart.Transparent) && (majorWidth > 0)) || ((majorFalseColor !=
			Chart.Transparent) && (majorFalseWidth > 0)))
		{
			// A tick whose label starts with '-' gets the separate color and width; the grid line
			// is still drawn.
			if (null != gridTicks)
			{
				for (int i = 0; i < gridTicks.length; ++i)
				{
					String gridLabel = gridAxis.getLabel(gridTicks[i]);
					boolean isFalse = (gridLabel != null) && (gridLabel.length() != 0) && ('-' ==
						gridLabel.charAt(0));
					int col = isFalse ? majorFalseColor : majorColor;
					int wid = isFalse ? majorFalseWidth : majorWidth;
					if (!transposed)
						drawHorizontalGridLine(top + height - gridAxis.getCoor(gridTicks[i]), col,
							wid);
					else
						drawVerticalGridLine(left + gridAxis.getCoor(gridTicks[i]), col, wid);
				}
			}
		}

		// grid lines at the ticks of the vertical axis
		if (((minorColor != Chart.Transparent) && (minorWidth > 0)) || ((minorFalseColor !=
			Chart.Transparent) && (minorFalseWidth > 0)))
		{
			// Use the vertical axis that has tick marks
			Axis gridAxis2 = getVerticalAxis();
			double[] gridTicks2 = gridAxis2.getTicks();
			if (gridTicks2 == null || gridTicks2.length == 0)
			{
				gridAxis2 = getSecondVerticalAxis();
				gridTicks2 = gridAxis2.getTicks();
			}

			if (null != gridTicks2)
			{
				for (int i = 0; i < gridTicks2.length; ++i)
				{
					String gridLabel = gridAxis2.getLabel(gridTicks2[i]);
					boolean isFalse = (gridLabel != null) && (gridLabel.length() != 0) && ('-' ==
						gridLabel.charAt(0));
					int col = isFalse ? minorFalseColor : minorColor;
					int wid = isFalse ? minorFalseWidth : minorWidth;
					if (!transposed)
						drawVerticalGridLine(left + gridAxis2.getCoor(gridTicks2[i]), col, wid);
					else
						drawHorizontalGridLine(top + height - gridAxis2.getCoor(gridTicks2[i]), col,
							wid);
				}
			}
		}

		// draw the plot area edges
		int areaColor = (backgroundColor == -1) ? Chart.LineColor : backgroundColor;
		area.rect(left + offsetX, top + height - offsetY, left + offsetX + width, top - offsetY,
			areaColor, Chart.Transparent);
		if ((offsetX != 0) || (offsetY != 0))
		{
			area.surface(left, top + height, left, top, offsetX, offsetY, areaColor, Chart.Transparent);
			area.surface(left, top + height, left + width, top + height, offsetX, offsetY,
				areaColor, Chart.Transparent);
		}

		// draw the labels
		getRightAxis().drawTicksWithLabels(left, top + height, width, offsetX, offsetY, false,
			false);
		getLeftAxis().drawTicksWithLabels(left, top + height, width, offsetX, offsetY, false,
			false);
		getTopAxis().drawGridWithLabels(left, top + height, height, offsetX, offsetY, false, false);
		getBottomAxis().drawGridWithLabels(left, top + height, height, offsetX, offsetY, false, false);
	}

	private void
	drawHorizontalGridLine
	(
		int yCoor,
		int col,
		int wid
		)
	{
		// Nothing is drawn for the no-color value or for a width of zero or less.
		if (col == Chart.Transparent || wid <= 0)
			return ;
		area.line(left + offsetX, yCoor - offsetY, left + offsetX + width, yCoor - offsetY, col, wid)
			;
		// The extra line joins the front edge to the back plane, so it is drawn only when there is
		// depth.
		if ((offsetX > 0) || (offsetY > 0))
			area.line(left, yCoor, left + offsetX, yCoor - offsetY, col, wid);
	}

	private void
	drawVerticalGridLine
	(
		int xCoor,
		int col,
		int wid
		)
	{
		if (col == Chart.Transparent || wid <= 0)
			return ;
		area.line(xCoor + offsetX, top + height - offsetY, xCoor + offsetX, top - offsetY, col, wid)
			;
		if ((offsetX > 0) || (offsetY > 0))
			area.line(xCoor, top + height, xCoor + offsetX, top + height - offsetY, col, wid);
	}

	private void
	drawBorder()
	{
		//
		// draw border
		//

		int areaColor = (backgroundColor == -1) ? Chart.LineColor : backgroundColor;
		// Without depth the border is a single rectangle; with depth the front edges and the right
		// connecting edge are drawn as lines.
		if ((offsetX == 0) && (offsetY == 0))
			area.rect(left + offsetX, top + height - offsetY, left + offsetX + width, top - offsetY,
				areaColor, Chart.Transparent);
		else
		{
			area.line(left + offsetX + width, top + height - offsetY, left + offsetX + width, top -
				offsetY, areaColor);
			area.line(left, top + height, left, top, areaColor);
			area.line(left, top + height, left + width, top + height, areaColor);
			area.line(left + width, top + height, left + offsetX + width, top - offsetY + height,
				areaColor);
		}

		// draw the axis border lines
		getSecondHorizontalAxis().drawAxis();
		getHorizontalAxis().drawAxis();
		getSecondVerticalAxis().drawAxis();
		getVerticalAxis().drawAxis();

		// draw the labels
		getRightAxis().drawTicksWithLabels(left, top + height, width, offsetX, offsetY, true, true);
		getLeftAxis().drawTicksWithLabels(left, top + height, width, offsetX, offsetY, true, false);
		getTopAxis().drawGridWithLabels(left, top + height, height, offsetX, offsetY, true, true);
		getBottomAxis().drawGridWithLabels(left, top + height, height, offsetX, offsetY, true, false);
	}

	/**
	 * @return the horizontal axis
	 */
	Axis
	getHorizontalAxis()
	{
		return horizontalAxis;
	}

	/**
	 * @return the second horizontal axis
	 */
	Axis
	getSecondHorizontalAxis()
	{
		return secondHorizontalAxis;
	}

	/**
	 * @return the vertical axis
	 */
	Axis
	getVerticalAxis()
	{
		return verticalAxis;
	}

	/**
	 * @return the second vertical axis
	 */
	Axis
	getSecondVerticalAxis()
	{
		return secondVerticalAxis;
	}

	/**
	 * Sets whether the horizontal axes swap their sides. By default, it is off.
	 * @param swap - true to swap the sides of the horizontal axes.
	 */
	void
	setSwapped
	(
		boolean swap
		)
	{
		swapped = swap;
	}

	/**
	 * Sets whether the vertical axes swap their sides. By default, it is off.
	 * @param reverse - true to swap the sides of the vertical axes.
	 */
	void
	setReversed
	(
		boolean reverse
		)
	{
		reversed = reverse;
	}

	/**
	 * Sets whether the x-axis and y-axis are transposed. The default is false.
	 * @param transpose - true will transpose the x-axis and y-axis.
	 */
	void
	setTransposed
	(
		boolean transpose
		)
	{
		transposed = transpose;
	}

	/**
	 * <p>Sets the position and size of the plot area.</p>
	 * @param left the top left corner x-coordinate
	 * @param top the top left corner y-coordinate
	 * @param width the width of the plot area
	 * @param height the height of the plot area.
	 */
	void
	setBounds
	(
		int left,
		int top,
		int width,
		int height
		)
	{
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	/**
	 * <p>Sets the fill, alternate band and edge colors of the plot area.</p>
	 * @param edgeColor the fill color of the plot area
	 * @param radialColor the color of every second band between grid lines, -1 for none
	 * @param circularColor the edge color of the plot area
	 */
	public void
	setBackground
	(
		int edgeColor,
		int radialColor,
		int circularColor
		)
	{
		borderColor = edgeColor;
		minorGridColor = radialColor;
		backgroundColor = circularColor;
	}

	/**
	 * <p>Sets the fill and alternate band colors of the plot area.</p>
	 * @param edgeColor the fill color of the plot area
	 * @param radialColor the color of every second band between grid lines, -1 for none
	 */
	public void
	setBackground
	(
		int edgeColor,
		int radialColor
		)
	{
		setBackground(edgeColor, radialColor, Chart.LineColor);
	}

	/**
	 * <p>Sets the fill color of the plot area.</p>
	 * @param edgeColor the fill color of the plot area
	 */
	public void
	setBackground
	(
		int edgeColor
		)
	{
		setBackground(edgeColor, -1, Chart.LineColor);
	}

	/**
	 * <p>Sets the background picture and its alignment.</p>
	 * @param pictureAlignment 1 to 9 to align the picture, any other value to tile it
	 * @param backgroundImage the background image filename
	 */
	public void
	setBackground
	(
		String backgroundImage,
		int pictureAlignment
		)
	{
		this.backgroundImage = backgroundImage;
		backgroundAlignment = pictureAlignment;
	}

	/**
	 * <p>Sets the background picture, aligned with alignment 5.</p>
	 * @param backgroundImage the background image filename
	 */
	public void
	setBackground
	(
		String backgroundImage
		)
	{
		setBackground(backgroundImage, 5);
	}

	/**
	 * Same as setBackground(String, int).
	 * @param backgroundImage the background image filename
	 * @param pictureAlignment 1 to 9 to align the picture, any other value to tile it
	 */
	public void
	setBackground2
	(
		String backgroundImage,
		int pictureAlignment
		)
	{
		setBackground(backgroundImage, pictureAlignment);
	}

	/**
	 * Same as setBackground(String).
	 * @param backgroundImage the background image filename
	 */
	public void
	setBackground2
	(
		String backgroundImage
		)
	{
		setBackground(backgroundImage);
	}

	/**
	 * <p>Set the grid line colors.</p>
	 * @param majorColor color of the grid lines at the ticks of the horizontal axis
	 * @param minorColor color of the grid lines at the ticks of the vertical axis, -1 for
	 * majorColor
	 * @param majorFalseColor color of the horizontal axis grid lines at ticks whose label starts
	 * with '-', -1 for majorColor
	 * @param minorFalseColor color of the vertical axis grid lines at ticks whose label starts
	 * with '-', -1 for the vertical axis grid color
	 */
	public void
	setGridColor
	(
		int majorColor,
		int minorColor,
		int majorFalseColor,
		int minorFalseColor
		)
	{
		majorGridColor = majorColor;
		altGridColor = minorColor;
		primaryTickColor = majorFalseColor;
		secondaryTickColor = minorFalseColor;
	}

	/**
	 * <p>Set the grid line colors.</p>
	 * @param majorColor color of the grid lines at the ticks of the horizontal axis
	 * @param minorColor color of the grid lines at the ticks of the vertical axis
	 * @param majorFalseColor color of the horizontal axis grid lines at ticks whose label starts
	 * with '-'
	 */
	public void
	setGridColor
	(
		int majorColor,
		int minorColor,
		int majorFalseColor
		)
	{
		setGridColor(majorColor, minorColor, majorFalseColor, -1);
	}

	/**
	 * <p>Set the grid line colors.</p>
	 * @param majorColor color of the grid lines at the ticks of the horizontal axis
	 * @param minorColor color of the grid lines at the ticks of the vertical axis
	 */
	public void
	setGridColor
	(
		int majorColor,
		int minorColor
		)
	{
		setGridColor(majorColor, minorColor, -1, -1);
	}

	/**
	 * <p>Set the grid line color of the horizontal axis; the vertical axis gets no grid
	 * lines.</p>
	 * @param majorColor color of the grid lines at the ticks of the horizontal axis
	 */
	public void
	setGridColor
	(
		int majorColor
		)
	{
		setGridColor(majorColor, Chart.Transparent, -1, -1);
	}

	/**
	 * <p>Set the grid line widths.</p>
	 * @param majorWidth width of the grid lines at the ticks of the horizontal axis
	 * @param minorWidth width of the grid lines at the ticks of the vertical axis, -1 for
	 * majorWidth
	 * @param majorFalseWidth width of the horizontal axis grid lines at ticks whose label starts
	 * with '-', -1 for majorWidth
	 * @param minorFalseWidth width of the vertical axis grid lines at ticks whose label starts
	 * with '-', -1 for the vertical axis grid width
	 */
	public void
	setGridWidth
	(
		int majorWidth,
		int minorWidth,
		int majorFalseWidth,
		int minorFalseWidth
		)
	{
		gridWidth = majorWidth;
		altGridWidth = minorWidth;
		primaryTickWidth = majorFalseWidth;
		secondaryTickWidth = minorFalseWidth;
	}

	/**
	 * <p>Set the grid line widths.</p>
	 * @param majorWidth width of the grid lines at the ticks of the horizontal axis
	 * @param minorWidth width of the grid lines at the ticks of the vertical axis
	 * @param majorFalseWidth width of the horizontal axis grid lines at ticks whose label starts
	 * with '-'
	 */
	public void
	setGridWidth
	(
		int majorWidth,
		int minorWidth,
		int majorFalseWidth
		)
	{
		setGridWidth(majorWidth, minorWidth, majorFalseWidth, -1);
	}

	/**
	 * <p>Set the grid line widths.</p>
	 * @param majorWidth width of the grid lines at the ticks of the horizontal axis
	 * @param minorWidth width of the grid lines at the ticks of the vertical axis
	 */
	public void
	setGridWidth
	(
		int majorWidth,
		int minorWidth
		)
	{
		setGridWidth(majorWidth, minorWidth, -1, -1);
	}

	/**
	 * <p>Set the grid line width.</p>
	 * @param majorWidth width of the grid lines
	 */
	public void
	setGridWidth
	(
		int majorWidth
		)
	{
		setGridWidth(majorWidth, -1, -1, -1);
	}

	/**
	 * <p>Sets the clipping margin of the plot area.</p>
	 * <p>The layers are clipped to the plot area extended by this margin on every side.
	 * Integer.MAX_VALUE disables clipping.</p>
	 * @param margin the margin around the plot area
	 */
	void
	setClipMargin
	(
		int margin
		)
	{
		clipMargin = margin;
	}

	private DrawArea		area;
	private ValueFormatter		valueFormatter;

	private Axis			verticalAxis;
	private Axis			secondVerticalAxis;
	private Axis			horizontalAxis;
	private Axis			secondHorizontalAxis;

	private boolean			swapped;
	private boolean			reversed;
	private boolean			transposed;
	private Vector			layers = new Vector();

	private int			left;
	private int			top;
	private int			width;
	private int			height;
	private int			offsetX;
	private int			offsetY;
	private int			clipMargin;

	private int			backgroundColor;
	private int			borderColor;
	private int			minorGridColor;
	private String			backgroundImage;
	private int			backgroundAlignment;

	private int			majorGridColor;
	private int			primaryTickColor;
	/**
	 * A value of -1 in these color and width fields means "use the fallback" when grid lines are
	 * drawn.
	 */
	private int			altGridColor;
	private int			secondaryTickColor;
	private int			gridWidth;
	private int			primaryTickWidth;
	private int			altGridWidth;
	private int			secondaryTickWidth;

	PlotArea
	(
		DrawArea ca,
		ValueFormatter formatter
		)
	{
		// parameters
		area = ca;
		valueFormatter = formatter;

		// the 4 axes
		verticalAxis = new Axis(ca, formatter);
		secondVerticalAxis = new Axis(ca, formatter);
		horizontalAxis = new Axis(ca, formatter);
		secondHorizontalAxis = new Axis(ca, formatter);

		verticalAxis.setAutoMode(1);
		secondVerticalAxis.setAutoMode(1);

		// other flags
		swapped = false;
		reversed = false;
		transposed = false;

		// initialize view port
		left = 0;
		top = 0;
		width = 0;
		height = 0;
		offsetX = 0;
		offsetY = 0;
		// Integer.MAX_VALUE means layers are not clipped.
		clipMargin = Integer.MAX_VALUE;

		// colors and others
		backgroundColor = Chart.LineColor;
		borderColor = Chart.Transparent;
		minorGridColor = Chart.Transparent;
		backgroundAlignment = 5;

		// The default grid is drawn at the ticks of the horizontal axis in color 0xe0e0e0, 1 pixel
		// wide; the others fall back to it.
		majorGridColor = 0xe0e0e0;
		primaryTickColor = -1;
		altGridColor = -1;
		secondaryTickColor = -1;
		gridWidth = 1;
		primaryTickWidth = -1;
		altGridWidth = -1;
		secondaryTickWidth = -1;
	}

	private Axis
	getLeftAxis()
	{
		// The axis on each side depends on transposed. Not transposed: left and right are the
		// horizontal axes (swapped by swapped), and top and bottom are the vertical ones (swapped
		// by reversed). Transposed: these roles are exchanged.
		return transposed ? (reversed ? secondVerticalAxis : verticalAxis) : (swapped ?
			secondHorizontalAxis : horizontalAxis);
	}

	private Axis
	getRightAxis()
	{
		return transposed ? (reversed ? verticalAxis : secondVerticalAxis) : (swapped ?
			horizontalAxis : secondHorizontalAxis);
	}

	private Axis
	getTopAxis()
	{
		return transposed ? (swapped ? horizontalAxis : secondHorizontalAxis) : (reversed ?
			verticalAxis : secondVerticalAxis);
	}

	private Axis
	getBottomAxis()
	{
		return transposed ? (swapped ? secondHorizontalAxis : horizontalAxis) : (reversed ?
			secondVerticalAxis : verticalAxis);
	}
}
