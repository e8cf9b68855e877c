package RalriTia;

//A polar area layer
public class PolarAreaLayer extends PolarLayer
{
	void
	drawShape()
	{
		// The polygon is filled with color and outlined with borderColor. Only the first pointCount
		// coordinates belong to points with values.
		area.polygon(java.util.Arrays.copyOf(xCoords, pointCount), java.util.Arrays.copyOf(yCoords, pointCount),
			borderColor, color);
	}
}
