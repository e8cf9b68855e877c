package RalriTia;

//
// The Line class represents a line.
//
public class Line extends Drawable
{
	// The end points of the line.
	private int x1 = 0;
	private int y1 = 0;
	private int x2 = 0;
	private int y2 = 0;

	// The color of the line.
	private int color = Chart.LineColor;

	// The width of the line (in pixels).
	private int lineWidth = 1;

	//
	// Create a line with default (0, 0)-(0, 0) line with default color
	//
	public Line()
	{
	}

	//
	// Set the end points of the line.
	//
	public void setPos(int x1, int y1, int x2, int y2)
	{
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	//
	// Set the color of the line.
	//
	public void setColor(int color)
	{
		this.color = color;
	}

	//
	// Set the width of the line.
	//
	public void setWidth(int lineWidth)
	{
		this.lineWidth = lineWidth;
	}

	/**
	 * Draws one segment between the two end points using the stored color and width; with the
	 * defaults this is a single point at (0, 0).
	 */
	void draw(DrawArea d)
	{
		d.line(x1, y1, x2, y2, color, lineWidth);
	}
}
