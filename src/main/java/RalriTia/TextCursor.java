package RalriTia;

import java.util.StringTokenizer;

//
// Text markup language cursor class (for internal use only)
//
class TextCursor
{
	TextCursor(String t) {text = t;}

	//
	// Parses the text for the next token
	//
	String nextToken() {
		// Each call resets type to '>'. It returns the text from the current position up to the
		// next command or newline, or null once the text is used up.
		type = '>';
		int startPos = pos;
		int endPos = pos;
		while ((null != text) && (text.length() > pos)) {
			// Find the next <*
			for (endPos = text.indexOf("<*", pos);
				(-1 != endPos) && (endPos != startPos) && (text.charAt(endPos - 1) == '<');
				endPos = text.indexOf("<*", endPos + 2)) ;
			// A "<*" right after '<' is not taken as a command start, unless it sits at the token
			// start.
			if (-1 == endPos)
				endPos = text.length();
	
			// Extract any newlines that are not nested in a command
			pos = text.indexOf('\n', pos);
			if (-1 == pos)
				pos = text.length();
			// No command and no newline remain, so the rest of the text is one plain token.
			if ((text.length() == endPos) && (text.length() == pos))
				break;
			else if (endPos >= pos) {
				// The newline comes before any command. The token ends at the newline, and pos
				// steps past it so the next token starts after it.
				endPos = pos++;
				type = '\n';
				break;
			}
	
			// Search for the matching *>
			pos = text.indexOf("*>", endPos);
			// An unclosed command runs to the end of the text.
			if (-1 == pos)
				pos = text.length();
			else
				pos += 2;
	
			// Get the start of the name of the command
			int namePos = MathUtil.skipSpaces(text, endPos + 2);
			// Only spaces follow "<*". The rest of the text, "<*" included, is returned as plain
			// text.
			if (-1 == namePos) {
				endPos = text.length();
				pos = endPos;
				break;
			} else if (text.charAt(namePos) == '/')
				// An end tag
				break;
	
			// A name matching none of the branches below keeps the loop going, so an unknown
			// command stays inside the returned text.
			if (matchesTag(namePos, "br")) {
				// <br/> - a special alias of "\n"
				type = '\n';
				break;
			} else if (matchesTag(namePos, "block")) {
				// <block> - the token is a text block associated with a style attributes.
				type = '<';
	
				// The default attributes
				angle = 0;
				// A hAlign of 5 is "left" and a vAlign of 0 is "baseline", as parseAlignment maps
				// them.
				hAlign = 5;
				vAlign = 0;
				lineSpacing = 1;
	
				// Parse the parameters in the block
				String params = text.substring(namePos, pos);
				// pos includes the closing "*>" only when the command was closed.
				if (params.endsWith("*>"))
					params = params.substring(0, params.length() - 2);
	
				// The first field is the tag name "block". It matches no key and is ignored.
				StringTokenizer st = new StringTokenizer(params, ",");
				while (st.hasMoreTokens()) {
					String field = st.nextToken();
					String paramType, paramValue;
					int delimPos = field.indexOf('=');
					if (delimPos != -1) { 
						paramType = field.substring(0, delimPos);
						paramValue = field.substring(delimPos + 1);
					} else {
						paramType = field;
						// A field without '=' gets an empty value. Empty alignment parses to 0.
						paramValue = "";
					}
	
					if (paramType.equalsIgnoreCase("halign"))
						hAlign = parseAlignment(paramValue);
					else if (paramType.equalsIgnoreCase("valign"))
						vAlign = parseAlignment(paramValue);
					else if (paramType.equalsIgnoreCase("angle"))
						angle = MathUtil.toDouble(paramValue);
					else if (paramType.equalsIgnoreCase("linespacing"))
						lineSpacing = MathUtil.toDouble(paramValue);
				}
	
				break;
			} else if (matchesTag(namePos, "img")) {
				// <img> - the token is an image
				type = 'i';
				int equalPos = text.indexOf('=', namePos);
				if (-1 == equalPos)
					imagePath = null;
				else {
					// The path is everything after the first '=' up to the close, and it is not
					// trimmed.
					imagePath = text.substring(equalPos + 1, pos);
					if (imagePath.endsWith("*>"))
						imagePath = imagePath.substring(0, imagePath.length() - 2);
				}
				break;
			}
		}
	
		// Returns the text without the command
		return ((null != text) && (startPos < text.length())) ? text.substring(startPos, endPos) : null;
	}

	private boolean matchesTag(int pos, String tag) {
		// The tag must end the text or be followed by space, tab, '*', ',' or '='. "bra" does not
		// match "br".
		return text.regionMatches(true, pos, tag, 0, tag.length()) && ((text.length() <= pos + tag.length()) ||
			(" \t*,=".indexOf(text.charAt(pos + tag.length())) != -1));
	}

	/**
	 * This is a prefix test, so "topmost" counts as "top".
	 */
	private boolean startsWithIgnoreCase(String base, String str) {return base.regionMatches(true, 0, str, 0, str.length());}

	/**
	 * Unknown values return 0, the same as "baseline".
	 */
	private int parseAlignment(String s) {
		if (startsWithIgnoreCase(s, "top"))
			return 1;
		else if (startsWithIgnoreCase(s, "bottom"))
			return 2;
		else if (startsWithIgnoreCase(s, "center"))
			return 3;
		else if (startsWithIgnoreCase(s, "middle"))
			return 3;
		else if (startsWithIgnoreCase(s, "abscenter"))
			return 4;
		else if (startsWithIgnoreCase(s, "absmiddle"))
			return 4;
		else if (startsWithIgnoreCase(s, "baseline"))
			return 0;
		else if (startsWithIgnoreCase(s, "left"))
			return 5;
		else if (startsWithIgnoreCase(s, "right"))
			return 6;
		else
			return 0;
	}

	private String text;
	private int pos = 0;

	int vAlign = 0;
	int hAlign = 5;
	double angle = 0;
	double lineSpacing = 1;
	char type = '>';		// '>' = normal text; '<' = style block; '\n' = new line; 'i' = image
	String imagePath = null;		// the image path
}
