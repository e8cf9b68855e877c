package RalriTia;

//
// Represents a 3D facet of a sector
//
class SectorSegment implements Comparable
{
	static SectorSegment newSurface(int centerX, int centerY, double a1, double a2, int r, int d, int edgeColor,
		int fillColor, double sctOrder)
	{
		// A surface has no r or d. Its r and d arguments go into the colRotateX and d1 slots,
		// which draw passes to surface.
		SectorSegment s = new SectorSegment(0, centerX, centerY, 0, 0, a1, a2, r, d, edgeColor, fillColor, sctOrder);
		return s;
	}

	static SectorSegment newCylinder(int centerX, int centerY, int r, int d, double a1, double a2, int colRotateX,
		int d1, int edgeColor, int fillColor, double sctOrder)
	{
		// d1 is stored as given; draw passes it negated to cylinder.
		SectorSegment s = new SectorSegment(1, centerX, centerY, r, d, a1, a2, colRotateX, d1, edgeColor, fillColor,
			sctOrder);
		return s;
	}

	static SectorSegment newCone(int centerX, int centerY, int r, int d, double a1, double a2, int startC, int endC,
		double sctOrder)
	{
		// startC and endC become the edge and fill colors, with sector number 0.
		return newStyledCone(centerX, centerY, r, d, a1, a2, startC, endC, sctOrder, 0);
	}

	static SectorSegment newStyledCone(int centerX, int centerY, int r, int d, double a1, double a2, int edgeColor,
		int fillColor, double sctOrder, int sectorNumber)
	{
		// The sector number is kept in colRotateX. In draw, 1 or 2 replaces one of the fill
		// arguments with 0xff000000.
		SectorSegment s = new SectorSegment(2, centerX, centerY, r, d, a1, a2, sectorNumber, 0, edgeColor, fillColor,
			sctOrder);
		return s;
	}

	private SectorSegment(int type, int centerX, int centerY, int r, int d, double a1, double a2, int colRotateX, int d1,
		int edgeColor, int fillColor, double sctOrder)
	{
		x = centerX; y = centerY;
		this.r = r; this.d = d;
		startAngle = a1; endAngle = a2;
		this.colRotateX = colRotateX; this.d1 = d1;
		color = edgeColor; fillColorTable = fillColor;
		zOrder = sctOrder; this.type = type;
	}

	void draw(DrawArea area) {
		// Create a color table containing the edge color
		area.setColorTable(new int[]{color}, Chart.SameAsMainColor);

		// Depending on the type, draw the respective shapes
		switch (type) {
		case 0:
			area.surface(x, y, startAngle, endAngle, colRotateX, d1, fillColorTable, color);
			break;

		case 1:
			// Angles are stored in radians. Cylinder and cone get degrees, while surface gets the
			// raw values.
			area.cylinder(x, y, r, d, Math.toDegrees(startAngle), Math.toDegrees(endAngle), colRotateX, -d1,
				fillColorTable, color);
			break;

		case 2:
			area.fillSector(x, y, r, d, Math.toDegrees(startAngle), Math.toDegrees(endAngle), (1 == colRotateX) ?
				Chart.Transparent : fillColorTable, (2 == colRotateX) ? Chart.Transparent : fillColorTable,
				fillColorTable, color);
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
	private int x, y, r, d, colRotateX, d1;
	private double startAngle, endAngle;
	private int color, fillColorTable;
	private double zOrder;
}
