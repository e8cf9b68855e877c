package RalriTia;

import java.util.Vector;

//
//  Legend Box
//
//  A legend box is a composition of a number of legend entries. It can be considered as a box
//  showing a number of labels to indicate the color and name of data sets or data indexes.
//
public class LegendBox extends TextBox
{
	////
	//// Keys
	////
	private Vector keys = new Vector();			// The keys (LegendKey) in the legend box.

	//
	// Key size
	//
	private int keyWidth = -1;					// The width of the key color marker.
	private int keyHeight = -1;					// The height of the key color marker.
	private int keyMargin = -1;					// The margin of the key color marker. (pixels)
	private int keySpacingX = -1;				// The horizontal spacing between keys. (pixels)
	private int keySpacingY = -1;				// The vertical spacing between keys. (pixels)

	//
	// Misc
	//
	private boolean wideKeys = false;			// Whether the keys use double width color markers.
	private boolean laidOut = false;			// Whether layout operation has been applied to the legend box or not.

	////
	//// Constructor
	////

	//
	// Create a Legend Box
	//
	public LegendBox()
	{
		fontWidth = 10;
		alignment = Chart.TopLeft;
	}

	//
	// Change the box position
	//
	public void setPos(int x, int y)
	{
		// Once laid out, the keys hold absolute positions, so they must be shifted by the same
		// offset as the box; before layout only the box origin moves.
		if (laidOut)
		{
			int xOfs = x - left;
			int yOfs = y - top;
			for (int i = 0; i < keys.size(); ++i)
				((LegendKey)keys.elementAt(i)).move(xOfs, yOfs);
		}

		// The key offsets are taken from the old left/top, so this call must come after the
		// translation.
		super.setPos(x, y);
	}

	//
	// Add a legend entry to the legend box
	//
	void addEntry(LegendEntry entry, int color, int lineWidth, DrawArea symbol)
	{
		this.keys.addElement(new LegendKey(entry, color, lineWidth, symbol));
	}

	void addEntry(LegendEntry entry, int color)
	{
		this.addEntry(entry, color, 0, null);
	}

	//
	// Add a key with specified color into the legend box.
	//
	public void addKey(String label, int color, int lineWidth, DrawArea symbol)
	{
		addEntry(new DataSetNameFormatter(label), color, lineWidth, symbol);
	}

	public void addKey(String label, int color, int lineWidth)
	{
		addKey(label, color, lineWidth, null);
	}

	public void addKey(String label, int color)
	{
		addKey(label, color, 0, null);
	}

	//
	// Set the size of the key color marker. A value of -1 means the default is used.
	//
	public void setKeySize(int width, int height, int margin)
	{
		keyWidth = width;
		keyHeight = height;
		keyMargin = margin;
	}

	public void setKeySize(int width, int height)
	{
		this.setKeySize(width, height, -1);
	}

	public void setKeySize(int width)
	{
		this.setKeySize(width, -1, -1);
	}

	//
	// Set the spacing between keys in the legend box.
	//
	public void setKeySpacing(int horizontalSpacing, int verticalSpacing)
	{
		keySpacingX = horizontalSpacing;
		keySpacingY = verticalSpacing;
	}

	public void setKeySpacing(int spacing)
	{
		this.setKeySpacing(spacing, -1);
	}

	//
	// Get the image coordinates of the key of a specific index.
	//
	//  entryPos - the entry index starting from 0
	//  xOffset/yOffset - offsets to the x and y coordinates.
	//
	//  Return the area of the key as an image map attribute string, for example,
	// shape="rect" coords="x0,y0,x1,y1", or null if the index is out of range.
	//
	public String getImageCoor(int entryPos, int xOffset, int yOffset)
	{
		// Out-of-range indexes, including any index on an empty legend, return null rather than
		// throwing.
		if ((entryPos >= 0) && (entryPos < keys.size()))
		{
			LegendKey entry = (LegendKey)keys.elementAt(entryPos);
			int xPos = entry.getX() + xOffset;
			int yPos = entry.getY() + yOffset;

			// The right and bottom coordinates are inclusive, hence the -1 on width and height.
			return (new PrintfFormat("shape=\"rect\" coords=\"%d,%d,%d,%d\"")).sprintf(
				new Object[] {new Integer(xPos), new Integer(yPos), new
				Integer(xPos + entry.getWidth() - 1), new Integer(yPos + entry.getHeight() - 1)}).toString();
		}
		else
			return null;
	}

	public String getImageCoor(int entryPos)
	{
		return getImageCoor(entryPos, 0, 0);
	}

	//
	// Get the image coordinates of the key of a specific index. Same as getImageCoor.
	//
	public String getImageCoor2(int entryPos, int xOffset, int yOffset)
	{
		return getImageCoor(entryPos, xOffset, yOffset);
	}

	public String getImageCoor2(int entryPos)
	{
		return getImageCoor(entryPos);
	}

	//
	// Generate an HTML image map for the keys in the legend box
	//
	public String getHTMLImageMap(String hrefTemplate, String queryFormat, String toolTipFormat,
		int xOffset, int yOffset)
	{
		// Null or empty query format falls back to the data set index and name parameters.
		if ((queryFormat == null) || (queryFormat.length() == 0))
			queryFormat = "dataSet={dataSet}&dataSetName={dataSetName}";
		String baseQuery = HtmlUtils.appendQueryParam(hrefTemplate, queryFormat);

		// Generate the HTML for the image map per key
		StringBuffer htmlCode = new StringBuffer();
		for (int i = 0; i < keys.size(); ++i)
		{
			String areaCoor = getImageCoor(i, xOffset, yOffset);
			// Every index here is in range, so areaCoor is never null within this loop.
			if (areaCoor != null)
			{
				LegendKey entry = (LegendKey)keys.elementAt(i);
				HtmlUtils.appendImageMapArea(htmlCode, areaCoor, entry.formatText(baseQuery,
					2), entry.formatText(toolTipFormat, 1));
			}
		}

		return htmlCode.toString();
	}

	public String getHTMLImageMap(String hrefTemplate, String queryFormat, String toolTipFormat)
	{
		return getHTMLImageMap(hrefTemplate, queryFormat, toolTipFormat, 0, 0);
	}

	public String getHTMLImageMap(String hrefTemplate, String queryFormat)
	{
		return getHTMLImageMap(hrefTemplate, queryFormat, null, 0, 0);
	}

	public String getHTMLImageMap(String hrefTemplate)
	{
		return getHTMLImageMap(hrefTemplate, null, null, 0, 0);
	}

	//
	// Do layout for rendering operations
	//
	void layoutText(DrawArea d)
	{
		// Layout runs once; later calls keep the first result, including the defaults filled in
		// below, so settings changed after the first layout have no effect.
		if (laidOut)
			return;
		else
			laidOut = true;

		//
		// Set defaults for the automatic variables
		//
		if ((content == null) || (content.length() == 0))
			content = "{dataSetName}";
		if (borderColor == -1)
			borderColor = vertical ? Chart.LineColor : Chart.Transparent;

		//
		// Determine widths and heights
		//
		boolean hasLineKey = false;
		boolean hasKeySize = false;
		// A zero font dimension falls back to the other one, so the marker stays square-ish, e.g.
		// height 0 and width 10 gives a 10x10 marker.
		int colorWidth = (int)((fontHeight == 0) ? fontWidth : fontHeight);
		int colorHeight = (int)((fontWidth == 0) ? fontHeight : fontWidth);
		for (int i = 0; i < keys.size(); ++i)
		{
			KeyShape entryDim = ((LegendKey)keys.elementAt(i)).getSize();

			// Adjust the color key width and height
			if ((entryDim.symbolHeight != 0) && (entryDim.symbolWidth != 0))
			{
				// Only entries with both symbol dimensions non-zero can enlarge the marker; a zero
				// in either leaves the font-based size.
				hasKeySize = true;
				colorWidth = Math.max(colorWidth, entryDim.symbolWidth);
				colorHeight = Math.max(colorHeight, entryDim.symbolHeight);
			}

			// Remember whether any key is drawn as a line
			hasLineKey = hasLineKey || entryDim.isLine;

			// Symbol keys combined with line keys, or a dash line key, need the wider marker
			wideKeys = wideKeys || (hasKeySize && hasLineKey) || entryDim.isDashLine;
		}

		// Double width markers
		if (wideKeys)
			colorWidth = colorWidth * 2;

		//
		// Initialize default values for positive valued variables
		//

		if (keyWidth == -1)
			keyWidth = colorWidth;
		// A value of -1 means unset; any other value set earlier, including 0, is kept as given.
		if (keyHeight == -1)
			keyHeight = colorHeight;
		if (keyMargin == -1)
			keyMargin = (int)((fontHeight == 0) ? (fontWidth / 2) : (fontHeight / 2));
		// Default horizontal spacing is three font units, e.g. font height 8 gives 24 pixels;
		// vertical spacing is a quarter, e.g. width 10 gives 2.
		if (keySpacingX == -1)
			keySpacingX = (int)((fontHeight == 0) ? (fontWidth * 3) : (fontHeight * 3));
		if (keySpacingY == -1)
			keySpacingY = (int)((fontWidth == 0) ? (fontHeight / 4) : (fontWidth / 4));
		if (marginLeft == -1)
			marginLeft = (int)((fontHeight == 0) ? fontWidth : fontHeight);
		if (marginRight == -1)
			marginRight = marginLeft;
		if (marginTop == -1)
			marginTop = (int)((fontWidth == 0) ? fontHeight : fontWidth);
		if (marginBottom == -1)
			marginBottom = marginTop;

		//
		// Calculate the layout of the keys
		//
		for (int i = 0; i < keys.size(); ++i)
		{
			((LegendKey)keys.elementAt(i)).setText(d, keyWidth, keyHeight, keyMargin, content,
				fontName, fontIndex, fontHeight, fontWidth);
		}

		// This branch picks column layout versus wrapped rows.
		if (vertical)
			layoutColumn(d);
		else
			layoutWrapped(d);
	}

	//
	// Draw legend box
	//
	void drawText(DrawArea d)
	{
		// Draw the box
		super.drawBase(d);

		// Draw the keys
		for (int i = 0; i < keys.size(); ++i)
			((LegendKey)keys.elementAt(i)).draw(d, fontColor, wideKeys);
	}

	//
	// Lay out the legend box in wrapped style
	//
	private void layoutWrapped(DrawArea d)
	{
		//
		// layout the keys left to right, top to bottom
		//
		int xPos = left + marginLeft;
		int yPos = top + marginTop;

		// The right limit of each row
		int rightLimit = left + width - marginRight;
		// With no fixed width, the right limit is derived from the alignment so the box does not
		// run past the draw area, e.g. left 100 centered on a 500 wide area gives a limit of 100 +
		// 200 - marginRight.
		if (width <= 0)
		{
			// Need to auto-adjust the right limit of the text box
			switch (alignment)
			{
				case 2:
				case 5:
				case 8:
					// The text box is horizontally centered
					rightLimit = left + Math.min(left, d.getWidth() - left) * 2 - marginRight;
					break;

				case 3:
				case 6:
				case 9:
					// The text box is right aligned at the given position
					rightLimit = left + left - marginRight;
					break;

				default:
					// Other case the text box extends to the right border of the draw area
					rightLimit = d.getWidth() - marginRight;
					break;
			}
		}

		// The largest right side position of each row
		int rightMax = xPos;

		// The height of the current row
		int rowHeight = 0;

		for (int i = 0; i < keys.size(); ++i)
		{
			LegendKey entry = (LegendKey)keys.elementAt(i);

			// Move to next row if the current row is not empty, but width exceeds limit
			if ((i != 0) && (xPos + keySpacingX + entry.getWidth() >= rightLimit))
			{
				// Move to next row
				xPos = left + marginLeft;
				yPos = yPos + rowHeight + keySpacingY;

				// Reset row height
				rowHeight = entry.getHeight();
			}
			else if (i != 0)
			{
				// Move to next column
				xPos = xPos + keySpacingX;
			}
			rowHeight = Math.max(rowHeight, entry.getHeight());

			// Set the key position
			entry.setPosition(xPos, yPos);

			// Move to next key
			xPos += entry.getWidth();
			rightMax = Math.max(rightMax, xPos);
		}

		// Postprocess to align the box to the specified coordinates
		alignBox(Math.max(0, rightMax - left + 1 - marginLeft), Math.max(0, yPos + rowHeight - top
			+ 1 - marginTop));
	}

	//
	// Lay out the legend box as a single column
	//
	private void layoutColumn(DrawArea d)
	{
		int xPos = left + marginLeft;
		int yPos = top + marginTop;
		int maxWidth = 0;

		// Lay out each entry from top to bottom
		for (int i = 0; i < keys.size(); ++i)
		{
			LegendKey entry = (LegendKey)keys.elementAt(i);

			// Set the entry position
			entry.setPosition(xPos, yPos);

			// Move to next entry
			yPos += entry.getHeight() + keySpacingY;
			maxWidth = Math.max(maxWidth, entry.getWidth());
		}

		// Postprocess to align the box to the specified coordinates
		alignBox(maxWidth, Math.max(0, yPos - keySpacingY - top + 1 - marginTop));
	}

	//
	// Postprocess to align the box to the specified coordinates
	//
	private void alignBox(int contentWidth, int contentHeight)
	{
		//
		// Adjust the x coordinate to align with the alignment point
		//
		int xAdjust = 0;
		// Auto-sized boxes take their width from the content, then shift left so x is the center
		// or right edge.
		if (width <= 0)
		{
			// Auto-adjust text box width
			width = contentWidth + marginLeft + marginRight;
			switch (alignment)
			{
				case 2:
				case 5:
				case 8:
					// The text box is horizontally centered
					xAdjust -= contentWidth / 2 + marginLeft;
					break;

				case 3:
				case 6:
				case 9:
					// Right justify
					xAdjust -= width - 1;
					break;

				default:
					// Left justify
					break;
			}
			// Only the auto-sized case moves left here; the fixed-width case moves left in its own
			// switch.
			left += xAdjust;
		}
		else
		{
			// Can just use the specified width
			switch (alignment)
			{
				case 2:
				case 5:
				case 8:
					// The text box is horizontally centered
					xAdjust = (-marginLeft - marginRight - contentWidth) / 2;
					left -= width / 2;
					break;

				case 3:
				case 6:
				case 9:
					// Right justify
					xAdjust = -marginLeft - marginRight - contentWidth;
					left -= width;
					break;

				default:
					// Left justify
					break;
			}
		}

		//
		// Adjust the y coordinate to align with the alignment point
		//
		int yAdjust = 0;
		// Alignment codes 1-3 place the box above y, 4-6 center it on y, others place it below.
		if (height <= 0)
		{
			// Auto-adjust text box height
			height = contentHeight + marginTop + marginBottom;
			switch (alignment)
			{
				case 1:
				case 2:
				case 3:
					// Bottom justify
					yAdjust -= height - 1;
					break;

				case 4:
				case 5:
				case 6:
					// Vertical centered
					yAdjust -= contentHeight / 2 + marginTop;
					break;

				default:
					// Top justify
					break;
			}
			// Keys are translated only after both box shifts are known.
			top += yAdjust;
		}
		else
		{
			// Can just use the specified height
			switch (alignment)
			{
				case 1:
				case 2:
				case 3:
					// Bottom justify
					yAdjust = -marginTop - marginBottom - contentHeight;
					top -= height;
					break;

				case 4:
				case 5:
				case 6:
					// Vertical centered
					yAdjust = (-marginTop - marginBottom - contentHeight) / 2;
					top -= height / 2;
					break;

				default:
					// Top justify
					break;
			}
		}

		//
		// Adjust all keys to align with the text box
		//
		for (int i = 0; i < keys.size(); ++i)
		{
			LegendKey entry = (LegendKey)keys.elementAt(i);
			// Keys were placed against the unadjusted origin, so they receive the same offset the
			// box got.
			entry.move(xAdjust, yAdjust);
		}
	}
}
