package RalriTia;

import java.io.InputStream;

class RotatedDrawArea extends DrawArea {

	/*
	 * Constructor for RotatedDrawArea. The area is initialized with the color 0xff000000.
	 * 
	 * @param parent the parent DrawArea that this area is merged into.
	 * @param w the width of the drawing area
	 * @param h the height of the drawing area
	 */
	RotatedDrawArea(DrawArea parent, int w, int h) {
		parentArea = parent;
		setSize(w, h, Chart.Transparent);
	}

	// overrides DrawArea::getARGBColor so it get the color from the parent area
	public int getARGBColor(int c) {
		// Colors are resolved by the parent area, so merged pixels mean the same there.
		return parentArea.getARGBColor(c);
	}

	// overrides DrawArea::getARGBColor so it get the color from the parent area
	public int getARGBColor(int c, int x, int y) {
		return parentArea.getARGBColor(c, x, y);
	}

	// overrides DrawArea::halfColor so it uses the halfColor from the parent area
	public int halfColor(int c) {
		return parentArea.halfColor(c);
	}

	//
	// Merge the content of this rotated draw area into the parent area, at the given
	// (left, top) coordinate, with the given angle of rotation.
	//
	public void mergeParent(int destX, int destY, double angle) {
		DrawArea dest = parentArea;

		// The angle is brought into 0 - 360 degrees. Within 0.1 degree of a right angle, a direct
		// pixel copy is used instead of resampling.
		angle = MathUtil.positiveMod(angle, 360.0);

		// right angle fast paths
		if (Math.abs(angle - 0) < 0.1) {
			// horizontal right
			int maxWidth = Math.min(width, dest.getWidth() - destX);
			int maxHeight = Math.min(height, dest.getHeight() - destY);
			for (int yy = 0; yy < maxHeight; ++yy) {
				for (int xx = 0, k = yy * width; xx < maxWidth; ++xx, ++k)
					dest.pixel(destX + xx, destY + yy, pixels[k]);
			}
			return;
		}

		if (Math.abs(angle - 180) < 0.1) {
			// horizontal left
			destX += width;
			destY += height;
			// The image is drawn reversed from (destX + width, destY + height) back toward the
			// origin. The limits keep the leftmost column and top row at or above 0.
			int maxWidth = Math.min(width, destX + 1);
			int maxHeight = Math.min(height, destY + 1);
			for (int yy = 0; yy < maxHeight; ++yy) {
				for (int xx = 0, k = yy * width; xx < maxWidth; ++xx, ++k)
					dest.pixel(destX - xx, destY - yy, pixels[k]);
			}
			return;
		}

		if (Math.abs(angle - 90) < 0.1) {
			// vertical top
			destX += 0;
			// At 90 degrees, source x runs upward from destY + width, so the image turns
			// counter-clockwise on screen and takes height columns and width rows.
			destY += width;
			int maxWidth = Math.min(width, destY + 1);
			int maxHeight = Math.min(height, dest.getWidth() - destX);
			for (int yy = 0; yy < maxHeight; ++yy) {
				for (int xx = 0, k = yy * width; xx < maxWidth; ++xx, ++k)
					dest.pixel(destX + yy, destY - xx, pixels[k]);
			}
			return;
		}

		if (Math.abs(angle - 270) < 0.1) {
			// vertical bottom
			destX += height;
			destY += 0;
			int maxWidth = Math.min(width, dest.getHeight() - destY);
			int maxHeight = Math.min(height, destX + 1);
			for (int yy = 0; yy < maxHeight; ++yy) {
				for (int xx = 0, k = yy * width; xx < maxWidth; ++xx, ++k)
					dest.pixel(destX - yy, destY + xx, pixels[k]);
			}
			return;
		}

		//
		// General rotation path
		//
		double radian = Math.toRadians(angle);
		double cosTheta = Math.cos(radian);
		double sinTheta = Math.sin(radian);

		//
		// Compute the start point
		//
		double startX;
		double startY;

		if (angle <= 90) {
			// Bottom-left corner is pivot
			startX = destX;
			startY = destY + (width * sinTheta);

		} else if (angle <= 180) {
			// Bottom-right corner is pivot
			startX = destX - (width * cosTheta);
			startY = destY + (width * sinTheta) - (height * cosTheta);

		} else if (angle <= 270) {
			// Top-right corner is pivot
			startX = destX - (width * cosTheta) - (height * sinTheta);
			startY = destY - (height * cosTheta);

		} else {
			// Top-left corner is pivot
			startX = destX - (height * sinTheta);
			startY = destY;
		}

		//
		// Compute the reverse transform coordinates
		//
		double cxx = cosTheta;
		double cxy = -sinTheta;
		// Each destination pixel is mapped back to the source by rotating its offset from (startX,
		// startY) back by the angle, so every covered pixel gets a sample with no gaps.
		double cx = -startX * cosTheta + startY * sinTheta;
		double cyx = sinTheta;
		double cyy = cosTheta;
		double cy = -startX * sinTheta - startY * cosTheta;

		//
		// Perform affine transform on the drawing area
		//
		int maxX = Math.min(destX + (int)Math.ceil(Math.abs(width * cosTheta) + Math.abs(height * sinTheta)), dest.getWidth() -
			1);
		// The rotated box is width * |cos| + height * |sin| wide. Example: 100 by 50 at 45 degrees
		// gives about 107 by 107, clipped to the parent's last column and row.
		int maxY = Math.min(destY + (int)Math.ceil(Math.abs(height * cosTheta) + Math.abs(width * sinTheta)), dest.getHeight() -
			1);

		for (int dy = destY; dy <= maxY; ++dy) {
			for (int dx = destX; dx <= maxX; ++dx)
				dest.pixel(dx, dy, samplePixel(cxx * dx + cxy * dy + cx, cyx * dx + cyy * dy + cy, 1, 1.0, 1.0));
		}
	}

	InputStream openStream(String url) {
		return parentArea.openStream(url);
	}

	private DrawArea parentArea;
}
