package RalriTia;

//
// Internal class for reading the markup or non-markup text char by char
//
class MarkupReader implements Cloneable {

    //
    // Constructor
    //
    MarkupReader(String fontName, int fontStyle, double fontHeight, double fontWidth,
        double fontAngle, boolean vertical, int antiAlias)
    {
        // Font attributes here are the starting style; parseAttributes overwrites them as markup
        // is read, so a clone snapshots the current style.
        this.fontName = fontName;
        this.fontStyle = fontStyle;
        height = fontHeight;
        width = fontWidth;
        // modified starts true so the first character triggers a font lookup; size, height, width
        // and font tags set it again.
        modified = true;
        // Angle is kept in [0, 360) so later code can compare angles directly.
        angle = MathUtil.positiveMod(fontAngle, 360.0);
        isVertical = vertical;
        this.antiAlias = antiAlias;
        // 0xffffffff marks the colour as not set, so the text colour applies.
        color = 0xffffffff;
        underline = 0;
        advance = 0;
        advanceTo = 0;
    }


    //
    // Make a clone of this object
    //
    public Object clone()
    {
        try {
            // Shallow copy: Strings are immutable and all other fields are primitives, so the
            // clone's style can change independently.
            return super.clone();
        } catch (CloneNotSupportedException e)
        {
            // Unreachable because the class implements Cloneable, but the checked exception must
            // be handled.
            return null;
        }
    }


    //
    // Set the text to read from
    //
    void setText(String text)
    {
        this.text = text;
        position = 0;
    }

    //
    // Filter away markup tags otherwise read a char
    //
    char nextChar()
    {
        //
        // Return 0 if at the end of text
        //
        if ((text == null) || (position >= text.length()))
            return '\0';

        //
        // Skip style attribute markup
        //
        while ((position < text.length()) && ('<' == text.charAt(position)) &&
            (position + 1 < text.length()) && ('*' == text.charAt(position + 1)))
            parseAttributes();

        //
        // Ensure not at end of string
        //
        if (position >= text.length())
            return '\0';

        //
        // Read the next character from the text
        //
        char ch = text.charAt(position);

        //
        // If it is a double <<, skip the 2nd << and don't treat '*' specially
        //
        if (('<' == ch) && (position + 2 < text.length()) && ('<' == text.charAt(position + 1))
            && ('*' == text.charAt(position + 2)))
            ch = text.charAt(++position);

        // Advances past the returned char; after a "<<*" pair position has already skipped the
        // first '<'.
        ++position;
        return ch;
    }

    //
    // Parse style attribute markup. The style attribute markup syntax is
    // <*name=value,name=value, ...*>. The attributes are interpreted and converted to
    // styles one by one.
    //
    private void parseAttributes()
    {
        int start = position + 2;

        //
        // Get the end style attributes markup. The end is indicated with "*>". If it is missing,
        // the rest of the string is parsed.
        //
        int end = text.indexOf("*>", position + 2);
        // An unterminated tag consumes the rest of the text, so nextChar then returns '\0'.
        if (-1 == end)
            end = position = text.length();
        else
            position = end + 2;

        //
        // Parse the style attributes in the subString
        //
        do {
            //
            // Get the name, value and next start position of a style attribute
            //
            int comma = text.indexOf(',', start);
            // A comma beyond the closing "*>" belongs to ordinary text, so the attribute stops at
            // end.
            if ((-1 == comma) || (comma > end))
                comma = end;

            int equal = text.indexOf('=', start);
            int nameEnd;
            // An '=' after the comma belongs to a later attribute; then this one has no value and
            // name runs up to the comma.
            if ((-1 != equal) && (equal <= comma))
                nameEnd = equal++;
            else
                nameEnd = equal = comma;

            String name = text.substring(start, nameEnd).trim();
            String value = text.substring(equal, comma).trim();
            // Skips the comma; the loop ends when start reaches or passes end.
            start = comma + 1;

            //
            // Set the style attribute
            //
            if (name.equalsIgnoreCase("color"))
                color = MathUtil.parseIntWithRadix(value, 16);
            else if (name.equalsIgnoreCase("size"))
            {
                height = MathUtil.toDouble(value);
                width = 0;
                modified = true;
            }
            else if (name.equalsIgnoreCase("height"))
            {
                height = MathUtil.toDouble(value);
                modified = true;
            }
            else if (name.equalsIgnoreCase("width"))
            {
                width = MathUtil.toDouble(value);
                modified = true;
            }
            else if (name.equalsIgnoreCase("font"))
            {
                fontName = value;
                int tmp = fontName.indexOf('|');
                if (tmp == -1)
                    fontStyle = 0;
                else
                {
                    // Text after '|' is the style number; radix 0 is passed through to
                    // parseIntWithRadix as given.
                    fontStyle = MathUtil.parseIntWithRadix(fontName.substring(tmp + 1), 0);
                    fontName = fontName.substring(0, tmp).trim();
                }
                modified = true;
            }
            else if (name.equalsIgnoreCase("underline"))
                underline = MathUtil.parseIntWithRadix(value, 0);
            else if (name.equalsIgnoreCase("advance"))
                advance = MathUtil.parseIntWithRadix(value, 0);
            else if (name.equalsIgnoreCase("advanceto"))
                advanceTo = MathUtil.parseIntWithRadix(value, 0);

        } while(start < end);
    }


    //
    // Instance variables
    //
    String fontName;
    int fontStyle;
    double height;
    double width;
    boolean modified;
    int color;
    int underline;
    double angle;
    boolean isVertical;
    int antiAlias;
    int advance;
    int advanceTo;

    //
    // Markup parsing variables
    //
    private String text = null;
    /**
     * Index of the next unread char in text; reset by setText.
     */
    private int position = 0;
}
