package RalriTia;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import javax.imageio.ImageIO;

//
// The drawing surface of a chart. A colour is 0xTTRRGGBB, where TT is the transparency (0 = opaque,
// 0xff = fully transparent). 0xffff0000 + n is entry n of the colour table; 0xfffe0000 + n is the
// dynamic colour (brush) n, whose colour comes from a PixelOp at each pixel.
//
public class DrawArea
{
	//
	// The size and the pixels, row-major, in the colour convention above.
	//
	int width;
	int height;
	/**
	 * Each pixel is ARGB with the top byte inverted. That is why output XORs it with 0xff000000,
	 * and ImageIO input is XORed the same way.
	 */
	int[] pixels = new int[0];

	//
	// The colour table, the brushes and the clip rectangle (both corners inclusive).
	//
	private int[] colorTable = new int[0];
	private Vector pixelOps = new Vector();
	/**
	 * Right and bottom start below left and top, so nothing is drawn before setSize or load sets
	 * the clip.
	 */
	private int clipLeft, clipTop, clipRight = -1, clipBottom = -1;

	//
	// The anti-alias mode (Chart.NoAntiAlias, AntiAlias, AutoAntiAlias) of lines, shapes and text.
	//
	int antiAlias = Chart.AutoAntiAlias;

	//
	// The licence and boot log, shared by all areas.
	//
	private static StringBuffer bootLog = new StringBuffer();

	public DrawArea()
	{
	}

	//
	// Licence state. This build holds no key scheme, so no code is accepted.
	//
	static void setLicenseCode(String code, StringBuffer result)
	{
		String msg = "License code not accepted: this build has no license key scheme.";
		result.append(msg);
		appendLicenseLog(msg);
	}

	static boolean isLicensed()
	{
		return false;
	}

	static String getBootLog()
	{
		return bootLog.toString();
	}

	static void appendLicenseLog(String msg)
	{
		bootLog.append(msg).append('\n');
	}

	//
	// Size
	//
	void setSize(int w, int h, int bgColor)
	{
		// Negative sizes give an empty area of 0 pixels.
		width = Math.max(0, w);
		height = Math.max(0, h);
		pixels = new int[width * height];
		// The fill is resolved at (0, 0), so a brush paints every pixel with its colour at the
		// origin.
		java.util.Arrays.fill(pixels, getARGBColor(bgColor, 0, 0));
		// setClipRect trims the MAX_VALUE corners to width - 1 and height - 1, so this clips to
		// the whole area.
		setClipRect(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	int getWidth()
	{
		return width;
	}

	int getHeight()
	{
		return height;
	}

	//
	// Colours
	//
	void setColorTable(int[] colors, int firstColor)
	{
		// Only the low 16 bits give the start, so both 0xffff0000 + n and a plain n start at entry
		// n.
		int start = firstColor & 0xffff;
		int count = 0;
		while ((count < colors.length) && (colors[count] != -1))
			++count;
		// The table only grows. Gaps left by growing read as Chart.Transparent.
		if (colorTable.length < start + count) {
			int[] t = new int[start + count];
			java.util.Arrays.fill(t, Chart.Transparent);
			System.arraycopy(colorTable, 0, t, 0, colorTable.length);
			colorTable = t;
		}
		System.arraycopy(colors, 0, colorTable, start, count);
	}

	int addPixelOp(PixelOp op)
	{
		pixelOps.addElement(op);
		// Brushes are never removed, so the codes keep counting up from 0xfffe0000.
		return 0xfffe0000 + pixelOps.size() - 1;
	}

	private static boolean isPaletteColor(int c)
	{
		return (c & 0xffff0000) == 0xffff0000;
	}

	private boolean isDynamicColor(int c)
	{
		// A brush code at or beyond the number of brushes is not dynamic. Its top byte is 0xff, so
		// it resolves as transparent.
		return ((c & 0xffff0000) == 0xfffe0000) && ((c & 0xffff) < pixelOps.size());
	}

	//
	// Resolves the colour table entries; brushes and plain colours are returned unchanged.
	//
	public int getARGBColor(int c)
	{
		// An entry may name another entry. At most 8 hops are followed, so a cycle ends as
		// Chart.Transparent instead of looping.
		for (int depth = 0; isPaletteColor(c) && (depth < 8); ++depth) {
			int index = c & 0xffff;
			// An index past the table wraps into entries 8 onwards: with 20 entries, index 25
			// reads entry 8 + 17 % 12 = 13. With 8 or fewer entries, it is transparent.
			if (index < colorTable.length)
				c = colorTable[index];
			else if (colorTable.length > 8)
				c = colorTable[8 + (index - 8) % (colorTable.length - 8)];
			else
				return Chart.Transparent;
		}
		return isPaletteColor(c) ? Chart.Transparent : c;
	}

	//
	// Resolves any colour at the pixel (x, y), brushes included.
	//
	public int getARGBColor(int c, int x, int y)
	{
		c = getARGBColor(c);
		// A brush may yield another brush or a palette entry; at most 8 levels are followed.
		for (int depth = 0; isDynamicColor(c) && (depth < 8); ++depth)
			c = getARGBColor(((PixelOp)pixelOps.elementAt(c & 0xffff)).apply(x, y));
		// Any colour with top byte 0xff is fully transparent, and each such colour is normalised
		// to Chart.Transparent.
		return ((c & 0xff000000) == 0xff000000) ? Chart.Transparent : c;
	}

	public int halfColor(int c)
	{
		c = getARGBColor(c);
		if (isDynamicColor(c))
			return addPixelOp(new DarkenFilter((PixelOp)pixelOps.elementAt(c & 0xffff)));
		if ((c & 0xff000000) == 0xff000000)
			return c;
		// The mask drops the bit shifted in from the next channel, and transparency is kept:
		// 0x00ff8040 becomes 0x007f4020.
		return (c & 0xff000000) | ((c >> 1) & 0x7f7f7f);
	}

	//
	// Pixels
	//
	private boolean inClip(int x, int y)
	{
		return (x >= clipLeft) && (x <= clipRight) && (y >= clipTop) && (y <= clipBottom);
	}

	//
	// Composites a resolved colour over the pixel at index k.
	//
	private void blend(int k, int c)
	{
		int t = c >>> 24;
		// A fully transparent source leaves the pixel unchanged.
		if (t == 0xff)
			return;
		int d = pixels[k];
		int dt = d >>> 24;
		// An opaque source, or a fully transparent destination, simply replaces the pixel.
		if ((t == 0) || (dt == 0xff)) {
			pixels[k] = c;
			return;
		}
		// Source-over compositing in opacities. A source with transparency 128 over an opaque
		// pixel gives sa 127, da 128 and a 255: the result is opaque and mixed 127:128.
		int sa = 255 - t;
		int da = (255 - dt) * t / 255;
		int a = sa + da;
		int r = (((c >> 16) & 0xff) * sa + ((d >> 16) & 0xff) * da) / a;
		int g = (((c >> 8) & 0xff) * sa + ((d >> 8) & 0xff) * da) / a;
		int b = ((c & 0xff) * sa + (d & 0xff) * da) / a;
		// sa is at least 1 and da is at most t, so a is between 1 and 255. The division is defined
		// and the top byte stays in range.
		pixels[k] = ((255 - a) << 24) | (r << 16) | (g << 8) | b;
	}

	void pixel(int x, int y, int color)
	{
		if (inClip(x, y))
			blend(y * width + x, getARGBColor(color, x, y));
	}

	void blendPixel(int x, int y, int color, double coverage)
	{
		if ((coverage <= 0) || !inClip(x, y))
			return;
		int c = getARGBColor(color, x, y);
		// Coverage scales the opacity: an opaque colour at coverage 0.5 is blended with opacity
		// 128.
		int a = (int)Math.round((255 - (c >>> 24)) * Math.min(1, coverage));
		blend(y * width + x, ((255 - a) << 24) | (c & 0xffffff));
	}

	void hline(int x1, int x2, int y, int color)
	{
		// Both ends are inclusive, in either direction; x1 == x2 draws one pixel.
		int step = (x2 >= x1) ? 1 : -1;
		for (int x = x1; x != x2 + step; x += step)
			pixel(x, y, color);
	}

	void vline(int y1, int y2, int x, int color)
	{
		int step = (y2 >= y1) ? 1 : -1;
		for (int y = y1; y != y2 + step; y += step)
			pixel(x, y, color);
	}

	void setClipRect(int left, int top, int right, int bottom)
	{
		// A rectangle outside the area leaves right < left or bottom < top, so drawing does
		// nothing.
		clipLeft = Math.max(0, left);
		clipTop = Math.max(0, top);
		clipRight = Math.min(width - 1, right);
		clipBottom = Math.min(height - 1, bottom);
	}

	//
	// Shapes. Java 2D turns a shape into a coverage mask, which is then composited into the pixels.
	//
	private void fillShape(Shape s, int color, boolean smooth)
	{
		if ((getARGBColor(color) == Chart.Transparent) || (clipRight < clipLeft) || (clipBottom < clipTop))
			return;
		Rectangle2D r = s.getBounds2D();
		int x0 = Math.max(clipLeft, (int)Math.floor(r.getMinX()));
		int y0 = Math.max(clipTop, (int)Math.floor(r.getMinY()));
		int x1 = Math.min(clipRight, (int)Math.ceil(r.getMaxX()));
		int y1 = Math.min(clipBottom, (int)Math.ceil(r.getMaxY()));
		if ((x1 < x0) || (y1 < y0))
			return;
		// The mask spans only the shape's bounds inside the clip; each grey byte is the coverage,
		// 0 to 255.
		BufferedImage mask = new BufferedImage(x1 - x0 + 1, y1 - y0 + 1, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = mask.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, smooth && (antiAlias != 0) ?
			RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		// Pure stroke control keeps the geometry unadjusted, so the half-pixel offsets used by
		// callers land on pixel centres.
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		g.setColor(java.awt.Color.white);
		g.translate(-x0, -y0);
		g.fill(s);
		g.dispose();
		byte[] cover = ((java.awt.image.DataBufferByte)mask.getRaster().getDataBuffer()).getData();
		int w = x1 - x0 + 1;
		for (int y = y0; y <= y1; ++y) {
			for (int x = x0; x <= x1; ++x) {
				int v = cover[(y - y0) * w + x - x0] & 0xff;
				// Full coverage goes through pixel, so only the colour's own transparency applies.
				if (v == 255)
					pixel(x, y, color);
				else if (v > 0)
					blendPixel(x, y, color, v / 255.0);
			}
		}
	}

	private void drawShape(Shape s, int color, double lineWidth)
	{
		// Square caps extend each end by half the line width.
		fillShape(new BasicStroke((float)lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER)
			.createStrokedShape(s), color, true);
	}

	void line(double x1, double y1, double x2, double y2, int color, int lineWidth)
	{
		if (lineWidth <= 0)
			return;
		// Brushes such as dash patterns are walked pixel by pixel instead of masked, so the
		// pattern follows the path.
		if (isDynamicColor(getARGBColor(color))) {
			orderedLine(x1, y1, x2, y2, color, lineWidth);
			return;
		}
		if ((x1 == x2) || (y1 == y2)) {
			// Horizontal and vertical lines cover whole pixels.
			int half = (lineWidth - 1) / 2;
			// The extra width goes after the centre line: width 4 gives half 1 and covers x - 1 to
			// x + 2.
			if (x1 == x2)
				rectFill((int)Math.round(x1) - half, (int)Math.round(Math.min(y1, y2)),
					(int)Math.round(x1) - half + lineWidth - 1, (int)Math.round(Math.max(y1, y2)), color);
			else
				rectFill((int)Math.round(Math.min(x1, x2)), (int)Math.round(y1) - half,
					(int)Math.round(Math.max(x1, x2)), (int)Math.round(y1) - half + lineWidth - 1, color);
			return;
		}
		// Adding 0.5 puts integer coordinates at pixel centres.
		drawShape(new Line2D.Double(x1 + 0.5, y1 + 0.5, x2 + 0.5, y2 + 0.5), color, lineWidth);
	}

	void line(int x1, int y1, int x2, int y2, int color)
	{
		line(x1, y1, x2, y2, color, 1);
	}

	//
	// Walks the line pixel by pixel in path order, so that dash brushes see adjacent pixels.
	//
	private void orderedLine(double x1, double y1, double x2, double y2, int color, int lineWidth)
	{
		int ax = (int)Math.round(x1), ay = (int)Math.round(y1);
		int bx = (int)Math.round(x2), by = (int)Math.round(y2);
		int dx = Math.abs(bx - ax), dy = Math.abs(by - ay);
		int sx = (bx >= ax) ? 1 : -1, sy = (by >= ay) ? 1 : -1;
		int steps = Math.max(dx, dy);
		int half = (lineWidth - 1) / 2;
		for (int i = 0; i <= steps; ++i) {
			// The major axis advances one pixel per step, and the minor axis is rounded. From (0,
			// 0) to (4, 2), y runs 0, 1, 1, 2, 2.
			int x = ax + ((steps == 0) ? 0 : (int)Math.round((double)i * dx / steps) * sx);
			int y = ay + ((steps == 0) ? 0 : (int)Math.round((double)i * dy / steps) * sy);
			// The brush colour is taken once per step, at the centre pixel, and shared across the
			// width.
			int c = getARGBColor(color, x, y);
			for (int j = -half; j < lineWidth - half; ++j) {
				// The width is spread across the minor axis: vertically for mostly horizontal
				// lines.
				int px = (dx >= dy) ? x : x + j, py = (dx >= dy) ? y + j : y;
				if (inClip(px, py))
					blend(py * width + px, c);
			}
		}
	}

	private void rectFill(int x1, int y1, int x2, int y2, int color)
	{
		for (int y = Math.max(Math.min(y1, y2), clipTop); y <= Math.min(Math.max(y1, y2), clipBottom); ++y)
			for (int x = Math.max(Math.min(x1, x2), clipLeft); x <= Math.min(Math.max(x1, x2), clipRight); ++x)
				pixel(x, y, color);
	}

	void rect(int x1, int y1, int x2, int y2, int edgeColor, int fillColor)
	{
		rect(x1, y1, x2, y2, edgeColor, fillColor, 0);
	}

	//
	// A filled rectangle with a 1 pixel edge. A positive raisedEffect adds a raised bevel of that
	// many pixels, a negative one a sunken bevel.
	//
	void rect(int x1, int y1, int x2, int y2, int edgeColor, int fillColor, int raisedEffect)
	{
		int l = Math.min(x1, x2), r = Math.max(x1, x2), t = Math.min(y1, y2), b = Math.max(y1, y2);
		rectFill(l, t, r, b, fillColor);
		// Raised boxes are lit top and left and darkened bottom and right; sunken boxes swap the
		// two. Both shades have transparency 0x60.
		int light = (raisedEffect > 0) ? 0x60ffffff : 0x60000000;
		int dark = (raisedEffect > 0) ? 0x60000000 : 0x60ffffff;
		// Each bevel ring sits one pixel inside the last one. The loop stops early when the
		// rectangle is too thin.
		for (int i = 0; (i < Math.abs(raisedEffect)) && (l + i < r - i) && (t + i < b - i); ++i) {
			hline(l + i, r - i, t + i, light);
			vline(t + i + 1, b - i, l + i, light);
			hline(l + i + 1, r - i, b - i, dark);
			vline(t + i + 1, b - i - 1, r - i, dark);
		}
		if (getARGBColor(edgeColor) != Chart.Transparent) {
			hline(l, r, t, edgeColor);
			// A one-row or one-column rectangle gets a single edge line, so a translucent edge is
			// not blended twice.
			if (b > t)
				hline(l, r, b, edgeColor);
			if (b - t > 1) {
				vline(t + 1, b - 1, l, edgeColor);
				if (r > l)
					vline(t + 1, b - 1, r, edgeColor);
			}
		}
	}

	//
	// The parallelogram (x1, y1), (x2, y2), (x2 + depthX, y2 - depthY), (x1 + depthX, y1 - depthY).
	//
	void surface(int x1, int y1, double x2, double y2, int depthX, int depthY, int edgeColor,
		int fillColor)
	{
		double[] x = {x1, x2, x2 + depthX, x1 + depthX};
		double[] y = {y1, y2, y2 - depthY, y1 - depthY};
		Path2D p = path(x, y, x.length);
		fillShape(p, fillColor, false);
		if (getARGBColor(edgeColor) != Chart.Transparent)
			for (int i = 0; i < 4; ++i)
				line(x[i], y[i], x[(i + 1) % 4], y[(i + 1) % 4], edgeColor, 1);
	}

	private static Path2D path(double[] x, double[] y, int n)
	{
		Path2D.Double p = new Path2D.Double();
		for (int i = 0; i < n; ++i) {
			if (i == 0)
				p.moveTo(x[i] + 0.5, y[i] + 0.5);
			else
				p.lineTo(x[i] + 0.5, y[i] + 0.5);
		}
		p.closePath();
		return p;
	}

	void polygon(double[] x, double[] y, int edgeColor, int fillColor)
	{
		int n = Math.min(x.length, y.length);
		if (n < 2)
			return;
		Path2D p = path(x, y, n);
		fillShape(p, fillColor, true);
		if (getARGBColor(edgeColor) != Chart.Transparent)
			drawShape(p, edgeColor, 1);
	}

	void circle(int cx, int cy, int rx, int ry, int edgeColor, int fillColor)
	{
		Shape s = new Ellipse2D.Double(cx + 0.5 - rx, cy + 0.5 - ry, 2.0 * rx, 2.0 * ry);
		fillShape(s, fillColor, true);
		if (getARGBColor(edgeColor) != Chart.Transparent)
			drawShape(s, edgeColor, 1);
	}

	//
	// Angles are in degrees, 0 at 12 o'clock and growing clockwise. Java 2D starts at 3 o'clock and
	// grows counter-clockwise.
	//
	private static Arc2D arc(int cx, int cy, int rx, int ry, double a1, double a2, int type)
	{
		// With a1 0 and a2 90 (12 to 3 o'clock, clockwise), Java 2D gets start 90 and extent -90.
		return new Arc2D.Double(cx + 0.5 - rx, cy + 0.5 - ry, 2.0 * rx, 2.0 * ry, 90 - a1, a1 - a2, type);
	}

	//
	// The end angle of a sector that runs clockwise from a1 to a2, at or after a1.
	//
	private static double clockwiseEnd(double a1, double a2)
	{
		// With a1 10 and a2 -30, the end becomes 330. Equal angles give an empty sector, not a
		// full circle.
		while (a2 < a1)
			a2 += 360;
		return a2;
	}

	private static double[] arcPoint(int cx, int cy, int rx, int ry, double a)
	{
		double r = Math.toRadians(a);
		// Sine for x and minus cosine for y put 0 at the top and grow clockwise, since y grows
		// downward.
		return new double[] {cx + rx * Math.sin(r), cy - ry * Math.cos(r)};
	}

	void fillSector(int cx, int cy, int rx, int ry, double a1, double a2, int startEdgeColor,
		int endEdgeColor, int arcEdgeColor, int fillColor)
	{
		a2 = clockwiseEnd(a1, a2);
		fillShape(arc(cx, cy, rx, ry, a1, a2, Arc2D.PIE), fillColor, true);
		double[] p1 = arcPoint(cx, cy, rx, ry, a1);
		double[] p2 = arcPoint(cx, cy, rx, ry, a2);
		line(cx, cy, p1[0], p1[1], startEdgeColor, 1);
		line(cx, cy, p2[0], p2[1], endEdgeColor, 1);
		if (getARGBColor(arcEdgeColor) != Chart.Transparent)
			drawShape(arc(cx, cy, rx, ry, a1, a2, Arc2D.OPEN), arcEdgeColor, 1);
	}

	//
	// The rim of a 3D pie between the angles a1 and a2: the elliptic arc extruded by (dx, dy).
	//
	void cylinder(int cx, int cy, int rx, int ry, double a1, double a2, int dx, int dy, int edgeColor,
		int fillColor)
	{
		a2 = clockwiseEnd(a1, a2);
		// One point per 2 degrees, and at least 2: a 90-degree rim uses 45 points on each arc.
		int n = Math.max(2, (int)Math.ceil((a2 - a1) / 2));
		double[] x = new double[2 * n];
		double[] y = new double[2 * n];
		for (int i = 0; i < n; ++i) {
			double[] q = arcPoint(cx, cy, rx, ry, a1 + (a2 - a1) * i / (n - 1));
			x[i] = q[0]; y[i] = q[1];
			// The extruded arc is stored in reverse, so the points trace one closed outline.
			x[2 * n - 1 - i] = q[0] + dx; y[2 * n - 1 - i] = q[1] + dy;
		}
		Path2D p = path(x, y, 2 * n);
		fillShape(p, fillColor, true);
		if (getARGBColor(edgeColor) != Chart.Transparent) {
			drawShape(arc(cx, cy, rx, ry, a1, a2, Arc2D.OPEN), edgeColor, 1);
			drawShape(arc(cx + dx, cy + dy, rx, ry, a1, a2, Arc2D.OPEN), edgeColor, 1);
			double[] ends = {a1, a2};
			for (int i = 0; i < ends.length; ++i) {
				double[] q = arcPoint(cx, cy, rx, ry, ends[i]);
				line(q[0], q[1], q[0] + dx, q[1] + dy, edgeColor, 1);
			}
		}
	}

	//
	// Text. The font size is the first of the two sizes, or the second where the first is 0 (not
	// specified).
	//
	TTFText text(String str, String fontName, int fontIndex, double fontSize, double otherSize,
		double angle, boolean vertical)
	{
		// Either size may be 0 and is then taken from the other; if both are 0, both stay 0.
		if (fontSize <= 0)
			fontSize = otherSize;
		if (otherSize <= 0)
			otherSize = fontSize;
		return TTFText.create(this, str, fontName, fontIndex, fontSize, otherSize, angle, vertical, antiAlias);
	}

	//
	// Sub-areas and images
	//
	RotatedDrawArea subDrawArea(int w, int h)
	{
		return new RotatedDrawArea(this, w, h);
	}

	//
	// The top-left corner of a w x h image whose point named by alignment (1 - 9, as on a phone
	// keypad: 7 top left, 5 center, 3 bottom right) is at (x, y).
	//
	static int alignLeft(int x, int w, int alignment)
	{
		// alignment % 3 gives 1 for left (7, 4, 1), 2 for centre and 0 for right. Right alignment
		// of width 10 at x 50 gives left 41, so the last column is 50.
		switch (alignment % 3) {
			case 2: return x - w / 2;
			case 0: return x - (w - 1);
			default: return x;
		}
	}

	static int alignTop(int y, int h, int alignment)
	{
		// 7 to 9 align the top, 4 to 6 the middle and 1 to 3 the bottom.
		if (alignment >= 7)
			return y;
		return (alignment >= 4) ? y - h / 2 : y - (h - 1);
	}

	//
	// Composites src into this area, adding the given transparency (0 - 255) to its own.
	//
	void merge(DrawArea src, int x, int y, int alignment, int transparency)
	{
		int left = alignLeft(x, src.width, alignment);
		int top = alignTop(y, src.height, alignment);
		for (int sy = 0; sy < src.height; ++sy)
			for (int sx = 0; sx < src.width; ++sx)
				if (inClip(left + sx, top + sy))
					blend((top + sy) * width + left + sx, addTransparency(src.pixels[sy * src.width + sx],
						transparency));
	}

	private static int addTransparency(int c, int transparency)
	{
		if (transparency <= 0)
			return c;
		// Opacities multiply: an opaque pixel with transparency 128 gets opacity 127.
		int a = (255 - (c >>> 24)) * (255 - Math.min(255, transparency)) / 255;
		return ((255 - a) << 24) | (c & 0xffffff);
	}

	//
	// Repeats src over the clip rectangle.
	//
	void tile(DrawArea src, int transparency)
	{
		if ((src.width <= 0) || (src.height <= 0))
			return;
		// Tiles are anchored at (0, 0) of this area, not at the clip corner.
		for (int y = clipTop; y <= clipBottom; ++y)
			for (int x = clipLeft; x <= clipRight; ++x)
				blend(y * width + x, addTransparency(src.pixels[(y % src.height) * src.width + x % src.width],
					transparency));
	}

	//
	// Draws this area into dest, resized to newW x newH.
	//
	void clone(DrawArea dest, int x, int y, int alignment, int newW, int newH)
	{
		if ((newW == width) && (newH == height)) {
			clone(dest, x, y, alignment);
			return;
		}
		DrawArea resized = new DrawArea();
		resized.setSize(newW, newH, Chart.Transparent);
		// The scales are source pixels per destination pixel, so above 1 means shrinking. Math.max
		// avoids dividing by zero for a 0 size.
		double scaleX = (double)width / Math.max(1, newW), scaleY = (double)height / Math.max(1, newH);
		// Pixel centres map to centres: shrinking 4 to 2, destination pixel 0 samples source 0.5.
		for (int j = 0; j < newH; ++j)
			for (int i = 0; i < newW; ++i)
				resized.pixels[j * newW + i] = samplePixel((i + 0.5) * scaleX - 0.5, (j + 0.5) * scaleY - 0.5,
					1, Math.max(1, scaleX), Math.max(1, scaleY));
		dest.merge(resized, x, y, alignment, 0);
	}

	void clone(DrawArea dest, int x, int y, int alignment)
	{
		dest.merge(this, x, y, alignment, 0);
	}

	/**
	 * Indexed by filter code; a null entry falls back to the linear weight unless the code is
	 * Chart.BoxFilter.
	 */
	private static final ValueMapping[] filters = {null, null, null, new CubicKernel(), null, null,
		new MitchellFilter(), new SincFilter(), null, null, new CosineCurve(), new HammingWindow(),
		new BlackmanWindow(), new JincWindow()};

	//
	// The weight of a source pixel at distance d for the filter (Chart.BoxFilter ... BesselFilter).
	// Filters without a kernel of their own are linear.
	//
	private static double filterWeight(int filter, double d)
	{
		if (filter == Chart.BoxFilter)
			return (Math.abs(d) <= 0.5) ? 1 : 0;
		ValueMapping f = kernel(filter);
		return (null == f) ? Math.max(0, 1 - Math.abs(d)) : f.evaluate(d);
	}

	private static double filterRange(int filter)
	{
		if (filter == Chart.BoxFilter)
			return 0.5;
		ValueMapping f = kernel(filter);
		return (null == f) ? 1 : f.getRange();
	}

	private static ValueMapping kernel(int filter)
	{
		return ((filter > 0) && (filter < filters.length)) ? filters[filter] : null;
	}

	//
	// The colour at the continuous position (x, y), pixel i centred at i. scaleX and scaleY widen the
	// filter when shrinking. Positions outside the image are transparent.
	//
	int samplePixel(double x, double y, int filter, double scaleX, double scaleY)
	{
		double rx = filterRange(filter) * scaleX, ry = filterRange(filter) * scaleY;
		int x0 = (int)Math.ceil(x - rx), x1 = (int)Math.floor(x + rx);
		int y0 = (int)Math.ceil(y - ry), y1 = (int)Math.floor(y + ry);
		double sw = 0, sa = 0, sr = 0, sg = 0, sb = 0;
		for (int j = y0; j <= y1; ++j) {
			double wy = filterWeight(filter, (j - y) / scaleY);
			if (wy == 0)
				continue;
			for (int i = x0; i <= x1; ++i) {
				double w = wy * filterWeight(filter, (i - x) / scaleX);
				if (w == 0)
					continue;
				// Weights outside the image still count in sw, so edges fade toward transparent
				// instead of stretching.
				sw += w;
				if ((i < 0) || (j < 0) || (i >= width) || (j >= height))
					continue;
				int c = pixels[j * width + i];
				// Colours are weighted by opacity, so transparent pixels add no colour.
				double a = w * (255 - (c >>> 24));
				sa += a;
				sr += a * ((c >> 16) & 0xff);
				sg += a * ((c >> 8) & 0xff);
				sb += a * (c & 0xff);
			}
		}
		int a = (sw <= 0) ? 0 : (int)Math.round(Math.min(255, Math.max(0, sa / sw)));
		if (a == 0)
			return Chart.Transparent;
		// a > 0 means sa > 0, so dividing the channels by the opacity sum is defined.
		return ((255 - a) << 24) | (channel(sr / sa) << 16) | (channel(sg / sa) << 8) | channel(sb / sa);
	}

	private static int channel(double v)
	{
		return (int)Math.round(Math.min(255, Math.max(0, v)));
	}

	//
	// Opens a file; null if it cannot be opened.
	//
	InputStream openStream(String url)
	{
		try {
			return new FileInputStream(url);
		} catch (IOException e) {
			return null;
		}
	}

	//
	// Loads a PNG, GIF, WBMP, JPG or BMP image into this area. Returns false on any failure.
	//
	boolean load(String file)
	{
		if (null == file)
			return false;
		InputStream in = openStream(file);
		if (null == in)
			return false;
		try {
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			byte[] block = new byte[32768];
			int n;
			while ((n = in.read(block, 0, block.length)) > 0)
				all.write(block, 0, n);
			byte[] data = all.toByteArray();
			int w, h;
			int[] p;
			// The format is detected by the leading bytes. Anything else, JPG and BMP included,
			// goes to ImageIO.
			if ((data.length > 3) && ((data[0] & 0xff) == 0x89) && (data[1] == 'P')) {
				PngDecoder d = new PngDecoder(new ByteArrayInputStream(data));
				d.decode();
				w = d.getWidth(); h = d.getHeight(); p = d.getPixels();
			} else if ((data.length > 3) && (data[0] == 'G') && (data[1] == 'I') && (data[2] == 'F')) {
				GifDecoder d = new GifDecoder(new ByteArrayInputStream(data));
				d.decodeFrames(1);
				w = d.getWidth(); h = d.getHeight(); p = d.getPixels();
			} else if ((data.length > 1) && (data[0] == 0)) {
				WbmpReader d = new WbmpReader();
				p = d.readPixels(new ByteArrayInputStream(data));
				w = d.getWidth(); h = d.getHeight();
			} else {
				BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
				if (null == img)
					return false;
				w = img.getWidth(); h = img.getHeight();
				p = img.getRGB(0, 0, w, h, null, 0, w);
				// Flipping the top byte turns ImageIO's alpha into this area's transparency.
				for (int i = 0; i < p.length; ++i)
					p[i] ^= 0xff000000;
			}
			// Fields change only after a full decode, so on any failure the area keeps its old
			// image.
			if ((null == p) || (p.length < w * h))
				return false;
			width = w;
			height = h;
			pixels = p;
			setClipRect(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	//
	// Output
	//

	//
	// The image as a java.awt.Image.
	//
	BufferedImage makeImage()
	{
		BufferedImage img = new BufferedImage(Math.max(1, width), Math.max(1, height),
			BufferedImage.TYPE_INT_ARGB);
		// Flipping the top byte turns transparency back into alpha. An empty area still gives a 1
		// x 1 image, left fully transparent.
		int[] p = new int[pixels.length];
		for (int i = 0; i < p.length; ++i)
			p[i] = pixels[i] ^ 0xff000000;
		img.setRGB(0, 0, width, height, p, 0, Math.max(1, width));
		return img;
	}

	//
	// The image in the format Chart.PNG, GIF, JPG, WMP or BMP.
	//
	byte[] outImage(int format) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		switch (format) {
			case Chart.GIF:
				outGIF(out);
				break;
			case Chart.JPG:
			case Chart.BMP:
				// JPG and BMP are written without alpha, so pixels are flattened over white.
				BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
				for (int y = 0; y < height; ++y)
					for (int x = 0; x < width; ++x)
						img.setRGB(x, y, overWhite(pixels[y * width + x]));
				ImageIO.write(img, (format == Chart.JPG) ? "jpeg" : "bmp", out);
				break;
			case Chart.WMP:
				byte[] bits = new byte[width * height];
				// A pixel becomes 1 when its 30/59/11 weighted brightness reaches 128; mid grey
				// 0x808080 gives exactly 12800.
				for (int i = 0; i < bits.length; ++i) {
					int c = overWhite(pixels[i]);
					bits[i] = (byte)((((c >> 16) & 0xff) * 30 + ((c >> 8) & 0xff) * 59 + (c & 0xff) * 11 >= 12800)
						? 1 : 0);
				}
				BitStreamWriter.writePackedBits(out, bits, width);
				break;
			default:
				outPNG(out);
		}
		return out.toByteArray();
	}

	//
	// The colour composited over white, as RGB.
	//
	private static int overWhite(int c)
	{
		int a = 255 - (c >>> 24);
		int r = (((c >> 16) & 0xff) * a + 255 * (255 - a)) / 255;
		int g = (((c >> 8) & 0xff) * a + 255 * (255 - a)) / 255;
		int b = ((c & 0xff) * a + 255 * (255 - a)) / 255;
		return (r << 16) | (g << 8) | b;
	}

	//
	// The distinct colours of the image, if there are at most max of them; else null.
	//
	private HashMap exactPalette(int max, boolean gif)
	{
		HashMap map = new HashMap();
		for (int i = 0; i < pixels.length; ++i) {
			// For GIF, colours are first reduced to opaque or Chart.Transparent, which gives fewer
			// distinct keys.
			Integer key = new Integer(gifColor(pixels[i], gif));
			if (!map.containsKey(key)) {
				// The scan stops at the first colour beyond max.
				if (map.size() >= max)
					return null;
				// Indices follow the order in which colours first appear in the image.
				map.put(key, new Integer(map.size()));
			}
		}
		return map;
	}

	//
	// The palette index of a colour in a map from exactPalette.
	//
	private static int paletteIndex(HashMap map, int c)
	{
		return ((Integer)map.get(new Integer(c))).intValue();
	}

	//
	// GIF has only one fully transparent index: mostly transparent pixels become it, the others opaque.
	//
	private static int gifColor(int c, boolean gif)
	{
		if (!gif)
			return c;
		// Transparency 0x80 or more becomes fully transparent; anything below is written fully
		// opaque.
		return ((c >>> 24) >= 0x80) ? Chart.Transparent : (c & 0xffffff);
	}

	private void outPNG(ByteArrayOutputStream out) throws IOException
	{
		PngEncoder enc = new PngEncoder(out);
		// Up to 256 distinct colours, transparencies included, give an 8-bit palette image; more
		// give direct RGB or RGBA.
		HashMap map = exactPalette(256, false);
		if (null != map) {
			int[] pal = new int[map.size()];
			byte[] alpha = new byte[map.size()];
			boolean transparent = false;
			Iterator keys = map.keySet().iterator();
			while (keys.hasNext()) {
				int c = ((Integer)keys.next()).intValue(), i = paletteIndex(map, c);
				pal[i] = c & 0xffffff;
				alpha[i] = (byte)(255 - (c >>> 24));
				transparent |= (c >>> 24) != 0;
			}
			byte[] indices = new byte[pixels.length];
			for (int i = 0; i < pixels.length; ++i)
				indices[i] = (byte)paletteIndex(map, pixels[i]);
			enc.writeHeader(width, height, 8, PngEncoder.PNGConstants.PNG_COLOR_TYPE_PALETTE, false);
			enc.writePalette(pal, pal.length);
			// The transparency chunk is written only when some palette colour is not opaque.
			if (transparent)
				enc.writeTransparencyPalette(alpha);
			enc.writeImageData(indices);
		} else {
			boolean transparent = false;
			for (int i = 0; i < pixels.length; ++i)
				transparent |= (pixels[i] >>> 24) != 0;
			enc.writeHeader(width, height, 8, transparent ? PngEncoder.PNGConstants.PNG_COLOR_TYPE_RGBA :
				PngEncoder.PNGConstants.PNG_COLOR_TYPE_RGB, false);
			enc.writeImageData(pixels);
		}
		enc.writeEnd();
	}

	private void outGIF(ByteArrayOutputStream out) throws IOException
	{
		HashMap map = exactPalette(256, true);
		int[] colorMap = new int[256];
		byte[] indices = new byte[pixels.length];
		int colorCount;
		int transparent = -1;
		if (null != map) {
			colorCount = map.size();
			Iterator keys = map.keySet().iterator();
			while (keys.hasNext()) {
				int c = ((Integer)keys.next()).intValue(), i = paletteIndex(map, c);
				colorMap[i] = c & 0xffffff;
				// Only an exact Chart.Transparent key marks the GIF transparent index.
				if (c == Chart.Transparent)
					transparent = i;
			}
			for (int i = 0; i < pixels.length; ++i)
				indices[i] = (byte)paletteIndex(map, gifColor(pixels[i], true));
		} else {
			OctreeQuantizer q = new OctreeQuantizer();
			// Mostly transparent pixels stay out of the octree; they take the extra index after
			// the reduced colours.
			for (int i = 0; i < pixels.length; ++i)
				if ((pixels[i] >>> 24) < 0x80)
					q.add(pixels[i]);
			colorCount = q.reduce(255, colorMap);
			// 255 colours plus the transparent index fit in 256, even when no pixel is
			// transparent.
			transparent = colorCount++;
			for (int i = 0; i < pixels.length; ++i)
				indices[i] = (byte)(((pixels[i] >>> 24) >= 0x80) ? transparent : q.indexOf(pixels[i]));
		}
		// At least 2 colours are declared, even for a one-colour image.
		new GifEncoder(out).encode(indices, width, height, colorMap, Math.max(2, colorCount), false, 0,
			transparent);
	}

	//
	// Reduces the colours of an image to a palette with an octree of OctreeNode.
	//
	private static class OctreeQuantizer
	{
		private OctreeNode root = new OctreeNode(0, false);
		private OctreeNode[] reducible = new OctreeNode[8];
		private int leafCount;

		void add(int c)
		{
			OctreeNode node = root;
			while (!node.isLeaf()) {
				int i = node.childIndex(c);
				OctreeNode child = node.getChild(i);
				if (null == child) {
					int level = node.getLevel() + 1;
					// Nodes at level 8 are leaves. Other new nodes are queued by level for reduce.
					child = new OctreeNode(level, level == 8);
					node.setChild(i, child);
					if (child.isLeaf())
						++leafCount;
					else {
						child.setReducible(true);
						child.setNextNode(reducible[level]);
						reducible[level] = child;
					}
				}
				node = child;
			}
			node.addColor(c);
		}

		//
		// Merges the deepest nodes until at most maxColors leaves are left, then numbers them into
		// palette. Returns the number of colours.
		//
		int reduce(int maxColors, int[] palette)
		{
			// The deepest levels merge first. The root at level 0 is never merged, so it can stay
			// above maxColors.
			for (int level = 7; (leafCount > maxColors) && (level > 0); ) {
				OctreeNode node = reducible[level];
				if (null == node) {
					--level;
					continue;
				}
				reducible[level] = node.getNextNode();
				node.setReducible(false);
				for (int i = 0; i < 8; ++i) {
					OctreeNode child = node.getChild(i);
					if (null == child)
						continue;
					int c = child.averageColor();
					// Re-adding each child's average once per pixel keeps the merged colour
					// weighted by pixel count.
					for (int n = child.getPixelCount(); --n >= 0; )
						node.addColor(c);
					node.setChild(i, null);
					--leafCount;
				}
				node.setLeaf(true);
				++leafCount;
			}
			return number(root, palette, 0);
		}

		private int number(OctreeNode node, int[] palette, int next)
		{
			if (node.isLeaf()) {
				// Leaves without pixels get no palette entry.
				if (node.getPixelCount() > 0) {
					node.setIndex(next);
					palette[next++] = node.averageColor();
				}
				return next;
			}
			for (int i = 0; i < 8; ++i)
				if (null != node.getChild(i))
					next = number(node.getChild(i), palette, next);
			return next;
		}

		int indexOf(int c)
		{
			OctreeNode node = root;
			// c must have been passed to add before reduce, so every child on its path exists.
			while (!node.isLeaf())
				node = node.getChild(node.childIndex(c));
			return node.getIndex();
		}
	}
}
