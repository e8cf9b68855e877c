package RalriTia;

// Halves every colour channel unless the alpha byte is 0xff.
class DarkenFilter extends PixelOp
{

	int apply(int i, int j)
	{
		int k = source.apply(i, j);
		if((k & 0xff000000) == 0xff000000)
			return k;
		int l = k & 0xff0000;
		int i1 = k & 0xff00;
		int j1 = k & 0xff;
		// The masks on return drop bits that halving pushes out of each channel's byte.
		l /= 2;
		i1 /= 2;
		j1 /= 2;
		return k & 0xff000000 | l & 0xff0000 | i1 & 0xff00 | j1 & 0xff;
	}

	DarkenFilter(PixelOp source)
	{
		this.source = source;
	}

	private PixelOp source;
}
