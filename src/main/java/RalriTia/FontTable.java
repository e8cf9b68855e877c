package RalriTia;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

//
// Internal class for storing a table based fonts
//
class FontTable extends FontFace
{
	/**
	 * ci must be sorted ascending for binarySearch and must not be empty, since index 0 is the
	 * last fallback.
	 */
	FontTable(int ascent, int descent, int size, int bitsPerPixel, char[] charIndex, byte[] offsetTable,
		int dataOffset) {
		this.ascent = ascent;
		this.descent = descent;
		this.size = size;
		this.bitsPerPixel = bitsPerPixel;
		this.charIndex = charIndex;
		this.offsetTable = offsetTable;
		this.dataOffset = dataOffset;
	}

	//
	// Get the glyph with the specified character as a pixel array
	//
	synchronized GlyphBitmap getGlyph(char c, int antiAliasMode) {
		// Decide whether to anti-alias
		boolean antiAlias = (antiAliasMode == 1) ? true :
			(antiAliasMode == 0) ? false : (bitsPerPixel > 1);

		// Get the index of the glyph
		int glyphIndex = Arrays.binarySearch(charIndex, c);
		// A missing character falls back to the space, then to the first indexed character.
		if (glyphIndex < 0) {
			// Not found - fallback to the the space char
			c = ' ';
			glyphIndex = Arrays.binarySearch(charIndex, c);
			if (glyphIndex < 0) {
				// The space char is not found either
				c = charIndex[0];
				glyphIndex = 0;
			}
		}

		// Look up the glyph cache
		Integer glyphKey = new Integer((c & 0xffff) | (antiAlias ? Integer.MIN_VALUE : 0));
		// The key holds the char in its low 16 bits and anti-aliasing in the sign bit, so smooth
		// and two-level glyphs cache separately.
		GlyphBitmap glyph = (GlyphBitmap)glyphCache.get(glyphKey);
		if (null == glyph) {
			// Not in cache - need to render the glyph
			int o = dataOffset;	// offset to start of the font data
			// The data starts with a flags short. Bit 0 selects 4-byte offsets over 2-byte ones.
			// One entry per character follows, then the glyph data.
			int flags = FontFile.readUnsignedShort(offsetTable, o);
			if ((flags & 0x0001) == 0) {
				// The format uses shorts for offsets
				int offset = FontFile.readUnsignedShort(offsetTable, dataOffset + 2 + glyphIndex * 2);
				// With 100 characters and a glyph offset of 40, o = dataOffset + 2 + 200 + 40.
				o += 2 + charIndex.length * 2 + offset;
			} else {
				// The format uses ints for offsets
				int offset = FontFile.readInt(offsetTable, dataOffset + 2 + glyphIndex * 4);
				o += 2 + charIndex.length * 4 + offset;
			}

			// Render the glyph, and save in the cache
			glyph = new GlyphBitmap(this, c, offsetTable, o, size, bitsPerPixel, antiAlias);
			// Cached glyphs are never evicted; getByteSize reports the cache's pixel usage.
			glyphCache.put(glyphKey, glyph);
		}
		return glyph;
	}

	//
	// Get the total pixel array size of all cached glyphs
	//
	synchronized int getByteSize() {
		int len = 0;
		Enumeration cacheElements = glyphCache.elements();
		while (cacheElements.hasMoreElements()) {
			GlyphBitmap glyph = (GlyphBitmap)cacheElements.nextElement();
			// Glyphs without a pixel array add nothing.
			if (null != glyph.bitmap)
				len += glyph.bitmap.length;
		}
		return len;
	}

	private int bitsPerPixel;
	private char[] charIndex;
	private byte[] offsetTable;
	private int dataOffset;
	private Hashtable glyphCache = new Hashtable();
}
