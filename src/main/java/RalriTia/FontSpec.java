/*
 * Removes trailing " Bold" and " Italic" from a font name into style bits 1 and 2; toString adds
 * them back, Bold first.
 */
package RalriTia;

//
// Internal class for storing a font spec
//
class FontSpec
{
	FontSpec(String n, int s) {
		style = s;
		// Loops so suffixes in either order come off, e.g. "Arial Italic Bold" gives "Arial" with
		// style 3.
		for (;;) {
			if (n.regionMatches(true, n.length() - 5, " Bold", 0, 5)) {
				n = n.substring(0, n.length() - 5).trim(); style |= 1; }
			else if (n.regionMatches(true, n.length() - 7, " Italic", 0, 7)) {
				n = n.substring(0, n.length() - 7).trim(); style |= 2; }
			else
				break;
		}
		name = n;
	}

	void setNameAndStyle(String n, int s) {
		name = n;
		style |= s;
	}

	public String toString() {
		String fontName = name;
		if ((style & 1) != 0)
			fontName = fontName + " Bold";
		if ((style & 2) != 0)
			fontName = fontName + " Italic";
		return fontName;
	}

	String name;
	int style;
}
