package RalriTia;

//
// Abstract class representing a font face
//
abstract class FontFace
{
	/**
	 * In FontTable, 1 forces bold, 0 forces regular, and other values use the font's own weight.
	 */
	abstract Raster getGlyph(char ch, int boldAttr);

	int ascent;
	int descent;
	int size;
}
