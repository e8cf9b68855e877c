package RalriTia;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.util.Enumeration;
import java.util.Hashtable;

//
// Internal class that loads fonts through the Java font system (java.awt.Font), and caches them
//
class JavaFontCache
{
	//
	// The loaded faces, by lower case name and size
	//
	private static Hashtable faceCache = new Hashtable();

	//
	// The font families Java knows, in lower case
	//
	private static Hashtable families;

	//
	// Get a font face of the given name and size (in points, 1 point = 1 pixel). The name may be a
	// Java family or logical name, a core file name such as "arialbd.ttf", or a generic name such
	// as "bold", with optional " Bold" and " Italic" suffixes.
	//
	static synchronized FontFace loadFont(String fontName, double fontSize, StringBuffer log)
	{
		// Names are compared in lower case, so "Arial" and "arial" share a face. Each size gets
		// its own face.
		String key = fontName.toLowerCase() + ":" + fontSize;
		JavaFace face = (JavaFace)faceCache.get(key);
		if (null == face) {
			FontSpec spec = mapFontName(fontName);
			if (log != null)
				log.append("\nFont " + fontName + " is mapped to Java font " + spec + ".");
			// deriveFont(float) keeps a fractional point size such as 10.5.
			face = new JavaFace(new Font(spec.name, spec.style, 1).deriveFont((float)fontSize));
			faceCache.put(key, face);
		}
		// This is logged on a cache hit as well as on a load.
		if (log != null)
			log.append("\nJava font " + face.font.getFontName() + " successfully opened at " + fontSize +
				" pts.");
		return face;
	}

	//
	// The family and style (1 bold, 2 italic) of a font name
	//
	static FontSpec mapFontName(String fontName)
	{
		FontSpec spec = new FontSpec(fontName, 0);
		String n = spec.name.toLowerCase();
		// Stripping the 4-character extension turns "arialbd.ttf" into "arialbd".
		if (n.endsWith(".ttf") || n.endsWith(".ttc") || n.endsWith(".otf"))
			n = n.substring(0, n.length() - 4);

		// The generic names
		String[] generic = {"normal", "bold", "italic", "bolditalic"};
		for (int i = 0; i < generic.length; ++i)
			if (n.equals(generic[i])) {
				// The index doubles as the style: normal 0, bold 1, italic 2, and bolditalic 3
				// (Font.BOLD | Font.ITALIC).
				spec.setNameAndStyle(Font.SANS_SERIF, i);
				return spec;
			}

		// The family table is built once, on the first name that is not generic.
		if (null == families) {
			families = new Hashtable();
			String[] names = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
			for (int i = 0; i < names.length; ++i)
				families.put(names[i].toLowerCase(), names[i]);
		}
		// An installed family name takes precedence over the core file names and aliases below.
		if (families.containsKey(n)) {
			spec.name = (String)families.get(n);
			return spec;
		}

		// The core fonts, with the style suffixes of their file names (arialbd, timesi, courbi...)
		String[] core = {"arial", "times", "cour"};
		String[] family = {Font.SANS_SERIF, Font.SERIF, Font.MONOSPACED};
		for (int i = 0; i < core.length; ++i) {
			if (!n.startsWith(core[i]))
				continue;
			String suffix = n.substring(core[i].length());
			// For example, "timesbi" maps to SERIF with style 3. Any other suffix, such as the
			// empty one of "arial", gives plain.
			int style = suffix.equals("bd") ? 1 : suffix.equals("i") ? 2 : suffix.equals("bi") ? 3 : 0;
			spec.setNameAndStyle(family[i], style);
			return spec;
		}
		if (n.startsWith("helvetica") || n.startsWith("verdana") || n.equals("sans"))
			spec.name = Font.SANS_SERIF;
		else if (n.equals("serif"))
			spec.name = Font.SERIF;
		else if (n.startsWith("mono"))
			spec.name = Font.MONOSPACED;
		else
			spec.name = Font.SANS_SERIF;
		return spec;
	}

	//
	// The approximate bytes held by the cached glyphs
	//
	static synchronized int getSize()
	{
		int ret = 0;
		for (Enumeration e = faceCache.elements(); e.hasMoreElements(); )
			ret += ((JavaFace)e.nextElement()).getByteSize();
		return ret;
	}

	//
	// The number of cached java.awt.Font objects
	//
	static synchronized int getFontCount()
	{
		return faceCache.size();
	}

	//
	// A font face that renders its glyphs with a java.awt.Font
	//
	private static class JavaFace extends FontFace
	{
		JavaFace(Font f)
		{
			font = f;
			// Metrics are measured on "Ag" with antialiasing on. Rounding up gives whole pixels no
			// smaller than the font's own values.
			LineMetrics m = f.getLineMetrics("Ag", new FontRenderContext(null, true, false));
			ascent = (int)Math.ceil(m.getAscent());
			descent = (int)Math.ceil(m.getDescent());
			size = (int)Math.ceil(m.getHeight());
		}

		synchronized GlyphBitmap getGlyph(char ch, int aaMode)
		{
			boolean aa = (aaMode != 0);
			// The char sits in the low 16 bits and bit 16 marks antialiasing, so both renderings
			// are cached apart. For example, 'A' (0x41) with antialiasing has key 0x10041.
			Integer key = Integer.valueOf(ch | (aa ? 0x10000 : 0));
			GlyphBitmap glyph = (GlyphBitmap)glyphCache.get(key);
			if (null == glyph) {
				GlyphVector gv = font.createGlyphVector(new FontRenderContext(null, aa, false), new char[] {ch});
				// The advance is rounded to whole pixels, and topY is minus the line height.
				glyph = new JavaGlyphBitmap(gv, (int)Math.round(gv.getGlyphMetrics(0).getAdvanceX()), -size, ch);
				glyphCache.put(key, glyph);
			}
			return glyph;
		}

		synchronized int getByteSize()
		{
			int len = 0;
			for (Enumeration e = glyphCache.elements(); e.hasMoreElements(); ) {
				GlyphBitmap glyph = (GlyphBitmap)e.nextElement();
				// Glyphs without pixels, such as a space, count as 0 bytes.
				if (null != glyph.bitmap)
					len += glyph.bitmap.length;
			}
			return len;
		}

		Font font;
		private Hashtable glyphCache = new Hashtable();
	}
}
