package RalriTia;

//
// Abstract class representing a font face
//
abstract class FontFace
{
	/**
	 * The anti-alias mode is 0 off, 1 on, other values on where the font has more than 1 bit per
	 * pixel.
	 */
	abstract GlyphBitmap getGlyph(char ch, int antiAliasMode);

	//
	// The approximate pixel bytes of the cached glyphs
	//
	abstract int getByteSize();

	int ascent;
	int descent;
	int size;
}
