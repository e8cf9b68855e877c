package RalriTia;

//
// Pixel source that tiles an image
//
class TileTexture extends PixelOp
{
	private int[] pixels;
	private int width, height;
	private int originX, originY;

	//
	// Constructor
	//
	TileTexture(int[] p, int w, int h, int xOrigin, int yOrigin)
	{
		originX = xOrigin; originY = yOrigin;
		// Sizes outside 1..65535 leave pixels null, so apply returns 0xff000000 for every point.
		if ((w > 0) && (w < 65536) && (h > 0) && (h < 65536)) {
			// The pixel array is cloned, so later changes to the caller's array are not seen.
			width = w; height = h; pixels = p.clone();
		} else {
			width = height = 0; pixels = null;
		}
	}

	//
	// Apply the pixel op to a pixel
	//
	int apply(int x, int y) {
		if (null == pixels)
			return Chart.Transparent;
		int tx = (x - originX) % width, ty = (y - originY) % height;
		return pixels[(ty < 0 ? ty + height : ty) * width + (tx < 0 ? tx + width : tx)];
	}
}
