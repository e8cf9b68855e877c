package RalriTia;

//
// A high-low-open-close layer. Its data sets are the high, low, open and close values. The layer
// style draws each item as a HLOC bar (0), a candlestick (1, up and down colours from the fill
// colours of data sets 0 and 1) or a box-whisker (2, data sets q1, q3, median, min and max).
//
public class HLOCLayer extends Layer
{
	private int layerStyle = 0;
	private double dataGap = 0.2;

	public HLOCLayer()
	{
	}

	void setLayerStyle(int style)
	{
		layerStyle = style;
	}

	//
	// Set the part of each x slot left empty between the items (0 - 1).
	//
	public void setDataGap(double gap)
	{
		dataGap = gap;
	}

	//
	// The default query of the image map: the values of the item's data sets
	//
	String getDefaultLabelFormat()
	{
		return "x={x}&xLabel={xLabel}&value0={value0}&value1={value1}&value2={value2}&value3={value3}";
	}

	//
	// Only the aggregate hot spots (one per x position) are used.
	//
	boolean isValidFormat(String s)
	{
		return false;
	}

	//
	// Half the item width, from the data gap, as BarLayer sizes its bars
	//
	private int halfWidth()
	{
		// This spans the x range widened by half a slot on each side. For example, 300 pixels with
		// a data gap of 0.2 and 10 items gives 300 * 0.8 / 10 = 24, so half is 12.
		int maxWidth = Math.abs(getXCoor(getMaxValue() + 0.5) - getXCoor(getMinValue() - 0.5));
		// The floor of 1 applies before halving, so an item width of 1 still gives a half of 0.
		return Math.max(1, (int)(maxWidth * (1 - dataGap) / Math.max(1, dataCount))) / 2;
	}

	//
	// The pixel y of data set i at item j, or NaN where there is no value
	//
	private double pixel(int i, int j)
	{
		double v = getValue(i, j);
		// NaN lets the callers skip any line or box that touches a missing value.
		return (v == Chart.NoValue) ? Double.NaN : yToPixel(v, getDataSet(i).primaryYAxis);
	}

	//
	// A filled rectangle in layer coordinates, transposed when the axes are swapped
	//
	private void rect(double x1, double y1, double x2, double y2, int edgeColor, int fillColor)
	{
		// Corners are rounded before the swap, and the swap exchanges x and y of both corners.
		int[] c = {(int)Math.round(x1), (int)Math.round(y1), (int)Math.round(x2), (int)Math.round(y2)};
		if (swapAxes)
			drawArea.rect(c[1], c[0], c[3], c[2], edgeColor, fillColor);
		else
			drawArea.rect(c[0], c[1], c[2], c[3], edgeColor, fillColor);
	}

	void draw()
	{
		// Without data there is nothing to draw
		if (dataCount <= 0)
			return;
		LayerPainter p = createDefaultPainter();
		int half = halfWidth();
		DataSet first = getDataSet(0);
		int w = Math.max(1, first.lineWidth);
		for (int j = 0; j < dataCount; ++j) {
			double x = xToPixel(getXValue(j));
			double a = pixel(0, j), b = pixel(1, j), c = pixel(2, j), d = pixel(3, j);
			drawArea.setColorTable(new int[] {first.fillColor}, Chart.SameAsMainColor);
			if (layerStyle == 2) {
				// Whiskers from min and max to the box, with caps, then the box and the median
				double top = Math.min(a, b), bottom = Math.max(a, b);
				double max = pixel(4, j);
				if (!Double.isNaN(d) && !Double.isNaN(bottom)) {
					p.drawLine(x, d, x, bottom, first.symbolColor, w);
					// Each cap spans half/2 on each side of x. With integer division, a half of 5
					// gives caps of 2.
					p.drawLine(x - half / 2, d, x + half / 2, d, first.symbolColor, w);
				}
				if (!Double.isNaN(max) && !Double.isNaN(top)) {
					p.drawLine(x, max, x, top, first.symbolColor, w);
					p.drawLine(x - half / 2, max, x + half / 2, max, first.symbolColor, w);
				}
				if (!Double.isNaN(top) && !Double.isNaN(bottom))
					rect(x - half, top, x + half, bottom, first.symbolColor, first.fillColor);
				if (!Double.isNaN(c))
					p.drawLine(x - half, c, x + half, c, getDataSet(1).fillColor, w);
			} else if (layerStyle == 1) {
				// Data sets 0 and 1 are the high and low, joined by the wick.
				if (!Double.isNaN(a) && !Double.isNaN(b))
					p.drawLine(x, a, x, b, first.symbolColor, w);
				if (!Double.isNaN(c) && !Double.isNaN(d))
					rect(x - half, Math.min(c, d), x + half, Math.max(c, d), first.symbolColor,
						(getValue(3, j) > getValue(2, j)) ? first.fillColor : getDataSet(1).fillColor);
			} else {
				if (!Double.isNaN(a) && !Double.isNaN(b))
					p.drawLine(x, a, x, b, first.fillColor, w);
				// The open tick is drawn left of x and the close tick right of it.
				if (!Double.isNaN(c))
					p.drawLine(x - half, c, x, c, first.fillColor, w);
				if (!Double.isNaN(d))
					p.drawLine(x, d, x + half, d, first.fillColor, w);
			}
		}
	}

	//
	// The hot spot of an x position: the item's width over the range of its values.
	//
	int[] getShapeCoords(int dataSet, int item)
	{
		// Only the aggregate hot spot (a negative data set) has a shape.
		if (dataSet >= 0)
			return null;
		// If no data set has a value at this item, top stays above bottom and the item gets no hot
		// spot.
		double top = Double.MAX_VALUE, bottom = -Double.MAX_VALUE;
		for (int i = 0; i < dataSets.size(); ++i) {
			double y = pixel(i, item);
			if (!Double.isNaN(y)) {
				top = Math.min(top, y);
				bottom = Math.max(bottom, y);
			}
		}
		if (top > bottom)
			return null;
		int x = getXCoor(getXValue(item)), half = halfWidth();
		int[] c = {x - half, (int)Math.round(top), x + half, (int)Math.round(bottom)};
		// The shape is transposed the same way as rect when the axes are swapped.
		return swapAxes ? new int[] {c[1], c[0], c[3], c[2]} : c;
	}
}
