package RalriTia;

//A polar area layer
public class PolarAreaLayer extends PolarLayer
{
	void
	drawShape()
	{
		// The polygon is filled with color and outlined with borderColor.
		area.polygon(xCoords, yCoords, borderColor, color);
	}
}
