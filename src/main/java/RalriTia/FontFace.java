package RalriTia;

//
// Abstract class representing a font face
//
abstract class FontFace
{
	/**
	 * The int is the anti-alias mode: 0 off, 1 on, other values on where the font has more than 1
	 * bit per pixel.
	 */
	abstract GlyphBitmap getGlyph(char ch, int boldAttr);

	//
	// The approximate pixel bytes of the cached glyphs
	//
	abstract int getByteSize();

	int ascent;
	int descent;
	int size;
}
