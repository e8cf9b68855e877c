package RalriTia;

//
// A layer that fills the region between two lines, and draws the two lines in the edge colour
// unless it is -1.
//
public class InterLineLayer extends Layer
{
	private LineObj line1;
	private LineObj line2;
	private int fillColor;
	private int edgeColor;

	public InterLineLayer(LineObj line1, LineObj line2, int fillColor, int edgeColor)
	{
		this.line1 = line1;
		this.line2 = line2;
		this.fillColor = fillColor;
		this.edgeColor = edgeColor;
	}

	void draw()
	{
		LayerPainter p = createDefaultPainter();
		// The band is drawn first so the edge lines lie over its fill.
		LineObj.drawBand(p, line1, line2, fillColor, fillColor, offsetX, offsetY, width, height);
		// A value of -1 skips both edges. Otherwise each line is 1 pixel wide.
		if (edgeColor != -1) {
			LineObj.drawLine(p, line1, edgeColor, 1, offsetX, offsetY, width, height);
			LineObj.drawLine(p, line2, edgeColor, 1, offsetX, offsetY, width, height);
		}
	}

	int[] getShapeCoords(int dataSet, int item)
	{
		// This layer has no hot spots.
		return null;
	}
}
