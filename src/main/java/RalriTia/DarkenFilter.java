package RalriTia;

// Halves every colour channel unless the alpha byte is 0xff.
class DarkenFilter extends PixelOp
{

	int apply(int x, int y)
	{
		int color = source.apply(x, y);
		if((color & 0xff000000) == 0xff000000)
			return color;
		int red = color & 0xff0000;
		int green = color & 0xff00;
		int blue = color & 0xff;
		// The masks on return drop bits that halving pushes out of each channel's byte.
		red /= 2;
		green /= 2;
		blue /= 2;
		return color & 0xff000000 | red & 0xff0000 | green & 0xff00 | blue & 0xff;
	}

	DarkenFilter(PixelOp source)
	{
		this.source = source;
	}

	private PixelOp source;
}
