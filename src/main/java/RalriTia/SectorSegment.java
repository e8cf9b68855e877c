package RalriTia;

//
// Represents a 3D facet of a sector
//
class SectorSegment implements Comparable
{
	static SectorSegment newSurface(int centerX, int centerY, double a1, double a2, int depthX, int depthY,
		int fillColor, int edgeColor, double zOrder)
	{
		// A surface has no radii. a1 and a2 are the far corner, which draw passes to surface with
		// the depths.
		SectorSegment s = new SectorSegment(0, centerX, centerY, 0, 0, a1, a2, depthX, depthY, fillColor, edgeColor,
			zOrder);
		return s;
	}

	static SectorSegment newCylinder(int centerX, int centerY, int radiusX, int radiusY, double a1, double a2,
		int depthX, int depthY, int fillColor, int edgeColor, double zOrder)
	{
		// depthY is stored as given; draw passes it negated to cylinder.
		SectorSegment s = new SectorSegment(1, centerX, centerY, radiusX, radiusY, a1, a2, depthX, depthY, fillColor,
			edgeColor, zOrder);
		return s;
	}

	static SectorSegment newCone(int centerX, int centerY, int radiusX, int radiusY, double a1, double a2,
		int fillColor, int edgeColor, double zOrder)
	{
		// A cone with sector number 0 draws both of its straight edges.
		return newStyledCone(centerX, centerY, radiusX, radiusY, a1, a2, fillColor, edgeColor, zOrder, 0);
	}

	static SectorSegment newStyledCone(int centerX, int centerY, int radiusX, int radiusY, double a1, double a2,
		int fillColor, int edgeColor, double zOrder, int sectorNumber)
	{
		// The sector number is kept in depthX. In draw, 1 or 2 replaces the start or the end edge
		// color with Chart.Transparent.
		SectorSegment s = new SectorSegment(2, centerX, centerY, radiusX, radiusY, a1, a2, sectorNumber, 0, fillColor,
			edgeColor, zOrder);
		return s;
	}

	private SectorSegment(int type, int centerX, int centerY, int radiusX, int radiusY, double a1, double a2,
		int depthX, int depthY, int fillColor, int edgeColor, double zOrder)
	{
		x = centerX; y = centerY;
		this.radiusX = radiusX; this.radiusY = radiusY;
		startAngle = a1; endAngle = a2;
		this.depthX = depthX; this.depthY = depthY;
		this.fillColor = fillColor; this.edgeColor = edgeColor;
		this.zOrder = zOrder; this.type = type;
	}

	void draw(DrawArea area) {
		// Create a color table containing the fill color
		area.setColorTable(new int[]{fillColor}, Chart.SameAsMainColor);

		// Depending on the type, draw the respective shapes
		switch (type) {
		case 0:
			area.surface(x, y, startAngle, endAngle, depthX, depthY, edgeColor, fillColor);
			break;

		case 1:
			// Angles are stored in radians. Cylinder and cone get degrees, while surface gets the
			// raw values.
			area.cylinder(x, y, radiusX, radiusY, Math.toDegrees(startAngle), Math.toDegrees(endAngle), depthX, -depthY,
				edgeColor, fillColor);
			break;

		case 2:
			area.fillSector(x, y, radiusX, radiusY, Math.toDegrees(startAngle), Math.toDegrees(endAngle), (1 == depthX) ?
				Chart.Transparent : edgeColor, (2 == depthX) ? Chart.Transparent : edgeColor,
				edgeColor, fillColor);
			break;
		}
	}

	private boolean isBefore(SectorSegment that) {
		// zOrders within 1e-10 count as equal. Then the higher type comes first: cone (2), then
		// cylinder (1), then surface (0).
		if (Math.abs(zOrder - that.zOrder) < 1e-10)
			// When shapes have the same zOrder, order is based on their types in the order cone, cylinder and surface
			return that.type < this.type;
		else
			return zOrder < that.zOrder;
	}

	//
	// Ordering by zOrder.
	//
	public int compareTo(Object obj) {
		// Any other type throws ClassCastException. The result is 0 only when neither segment is
		// before the other.
		SectorSegment that = (SectorSegment)obj;
		if (isBefore(that))
			return -1;
		else if (that.isBefore(this))
			return 1;
		else
			return 0;
	}

	private int type;
	private int x, y, radiusX, radiusY, depthX, depthY;
	private double startAngle, endAngle;
	private int fillColor, edgeColor;
	private double zOrder;
}
