package RalriTia;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Parsed form of a built-in ".font" resource: a 32-byte header, a 16-byte metrics record per size,
 * one 2-byte char code per glyph, then the glyph data blob. Instances are shared through
 * fontCache, and faces are built lazily per size index.
 */
class FontFile
{
    private byte[] metrics;
    private byte[] glyphData;
    private char []charCodes;
    private int lineSpacing;
    private int baseline;

    /**
     * Maps Integer size index to FontFace, so each size is decoded at most once per file; access
     * goes through the synchronized getFace.
     */
    private Hashtable faceCache = new Hashtable();

    //font cache, keyed by the lower case font file name
    private static Hashtable fontCache = new Hashtable();

    /**
     * Synchronized so that two threads asking for the same font do not both parse it and race on
     * fontCache. Only successful loads are cached; a failed load throws and is retried on the next
     * call.
     */
    private static synchronized FontFile loadFont(String fontName) throws IOException
    {
        //convert to lower case for case insensitivity
        String ln = fontName.toLowerCase();

        //check in cache first
        FontFile ret = (FontFile)fontCache.get(ln);
        if (ret != null)
            return ret;

        //obtain the class whose class loader is used to load the font resource
        Class cls = FontFile.anchorClass;
        if (cls == null)
        {
            //this method only needs to be executed once
            try
            {
                cls = Class.forName("RalriTia.DrawArea");
            }
            catch (ClassNotFoundException e)
            {
                // A missing DrawArea means the package itself is incomplete, so this is raised as
                // a linkage error and not as an IOException.
                throw new NoClassDefFoundError(e.getMessage());
            }

            FontFile.anchorClass = cls;
        }

        //load the font file from the jar file
        InputStream resource = cls.getClassLoader().getResourceAsStream("RalriTia/" + fontName);
        if (resource == null)
            throw new IOException("Class loader cannot locate " + fontName + ".");

        InputStream f = new BufferedInputStream(resource);
        // The constructor reads the whole stream, so both streams are closed when it returns or
        // fails.
        try
        {
            ret = new FontFile(f);
        }
        finally
        {
            f.close();
            resource.close();
        }

        fontCache.put(ln, ret);
        return ret;
    }

    //get the size of font cache in bytes
    static synchronized int getCacheSize()
    {
        // An approximation counting array lengths only: char codes count one per entry, not two
        // bytes, and object overhead is ignored.
        int ret = 0;
        for (Enumeration e = fontCache.elements(); e.hasMoreElements();)
        {
            FontFile f = (FontFile)e.nextElement();
            ret += f.metrics.length + f.charCodes.length + f.glyphData.length;
            for (Enumeration d = f.faceCache.elements(); d.hasMoreElements();)
                ret += ((FontFace)d.nextElement()).getByteSize();
        }

        return ret;
    }

    /**
     * Maps Arial, Times and Courier names (file names, family names, and trailing " bold" / "
     * italic" words) to the built-in font files. An unknown name is returned unchanged, the same
     * String object, which openFont compares by reference.
     */
    private static String mapCoreFontName(String fontName)
    {
        // set the flag bold. The user may specify fontName as "&lt;name&gt; Bold" instead of
        // "&lt;name&gt;bd", so we also need to check the bold flag even fontName is already bold
        boolean bold = false;
        boolean italic = false;

        //convert to lower case for case insensitivity
        String ln = fontName.toLowerCase();

        //strip off the "Bold" and "Italic" suffix
        while (true)
        {
            if (ln.endsWith(" bold"))
            {
                ln = ln.substring(0, ln.length() - 5).trim();
                bold = true;
            }
            else if (ln.endsWith(" italic"))
            {
                ln = ln.substring(0, ln.length() - 7).trim();
                italic = true;
            }
            else
                break;
        }

        if (ln.equals("arial.ttf") ||  ln.equals("arial"))
        {
            if (bold && italic)
                return "helvbi.font";
            else if (bold)
                return "helvbd.font";
            else if (italic)
                return "helvi.font";
            else
                return "helv.font";
        }
        else if (ln.equals("arialbd.ttf"))
        {
            if (italic)
                return "helvbi.font";
            else
                return "helvbd.font";
        }
        else if (ln.equals("ariali.ttf"))
        {
            if (bold)
                return "helvbi.font";
            else
                return "helvi.font";
        }
        else if (ln.equals("arialbi.ttf"))
            return "helvbi.font";
        else if (ln.equals("times.ttf") || ln.equals("times") || ln.equals("times new roman"))
        {
            if (bold && italic)
                return "timesbi.font";
            else if (bold)
                return "timesbd.font";
            else if (italic)
                return "timesi.font";
            else
                return "times.font";
        }
        else if (ln.equals("timesbd.ttf"))
        {
            if (italic)
                return "timesbi.font";
            else
                return "timesbd.font";
        }
        else if (ln.equals("timesi.ttf"))
        {
            if (bold)
                return "timesbi.font";
            else
                return "timesi.font";
        }
        else if (ln.equals("timesbi.ttf"))
            return "timesbi.font";
        else if (ln.equals("cour.ttf") || ln.equals("courier") || ln.equals("courier new"))
        {
            if (bold && italic)
                return "courbi.font";
            else if (bold)
                return "courbd.font";
            else if (italic)
                return "couri.font";
            else
                return "cour.font";
        }
        else if (ln.equals("courbd.ttf"))
        {
            if (italic)
                return "courbi.font";
            else
                return "courbd.font";
        }
        else if (ln.equals("couri.ttf"))
        {
            if (bold)
                return "courbi.font";
            else
                return "couri.font";
        }
        else if (ln.equals("courbi.ttf"))
            return "courbi.font";
        else
            return fontName;
    }

    /**
     * Like mapCoreFontName, but it always yields a built-in file: the last branch sends every
     * unmatched name to Helvetica, so the result is never the input.
     */
    private static String mapFallbackFontName(String fontName)
    {
        // set the flag bold. The user may specify fontName as "&lt;name&gt; Bold" instead of
        // "&lt;name&gt;bd", so we also need to check the bold flag even fontName is already bold
        boolean bold = false;
        boolean italic = false;

        //convert to lower case for case insensitivity
        String ln = fontName.toLowerCase();

        //strip off the "Bold" and "Italic" suffix
        while (true)
        {
            if (ln.endsWith(" bold"))
            {
                ln = ln.substring(0, ln.length() - 5).trim();
                bold = true;
            }
            else if (ln.endsWith(" italic"))
            {
                ln = ln.substring(0, ln.length() - 7).trim();
                italic = true;
            }
            else
                break;
        }

        // Impact is approximated by bold Helvetica.
        if (ln.equals("impact.ttf") || ln.equals("impact"))
        {
            if (italic)
                return "helvbi.font";
            else 
                return "helvbd.font";
        }
        else if (ln.equals("mtcorsva.ttf") || ln.equals("monotype corsiva"))
        {
            if (bold)
                return "timesbi.font";
            else
                return "timesbd.font";
        }
        else if (ln.startsWith("times") || ln.equals("serif"))
        {
            if (bold && italic)
                return "timesbi.font";
            else if (bold)
                return "timesbd.font";
            else if (italic)
                return "timesi.font";
            else
                return "times.font";
        }
        else if (ln.startsWith("courier") || ln.equals("monospaced"))
        {
            if (bold && italic)
                return "courbi.font";
            else if (bold)
                return "courbd.font";
            else if (italic)
                return "couri.font";
            else
                return "cour.font";
        }
        else
        {
            if (bold && italic)
                return "helvbi.font";
            else if (bold)
                return "helvbd.font";
            else if (italic)
                return "helvi.font";
            else
                return "helv.font";
        }
    }

    //
    // Get a font from the font name and size. This method can only load built-in core fonts.
    //
    // @param fontName The name of the font. This is either the TrueType font name, or one of the
    // 12 core font names ("ariali.ttf", "arialbd.ttf", "arialbi.ttf", "arial.ttf", "timesi.ttf",
    // "timesbd.ttf", "timesbi.ttf", "times.ttf", "cour.ttf", "courbd.ttf", "couri.ttf", or
    // "courbi.ttf").
    // @param fontSize The size of the font in points.
    // @param diagMsg Diagnostic error message.
    // @return The loaded font, or null if the font cannot be loaded.
    //
    static FontFace openFont(String fontName, double fontSize, StringBuffer diagMsg) throws IOException
    {
        //mapping core font name
        String cn = mapCoreFontName(fontName);
        // Reference comparison on purpose: mapCoreFontName returns the same object only when no
        // mapping applied.
        if ((diagMsg != null) && (cn != fontName))
            diagMsg.append("\nFont " + fontName + " is mapped to " + cn + ".");
            
        //only built-in ".font" files are supported
        if ((cn.length() <= 5) || !cn.regionMatches(true, cn.length() - 5, ".font", 0, 5))
        {
            if (diagMsg != null)
                diagMsg.append("\nFont " + fontName + " is not available.");
            return null;
        }
        
        //load the file
        FontFile font = loadFont(cn);

        //find the nearest size index
        int sizeIndex = font.findSizeIndex(fontSize);
        // -1 means the request is larger than every size stored in the file; openFallbackFont
        // clamps in that case instead of failing.
        if (sizeIndex == -1)
        {
            if (diagMsg != null)
                diagMsg.append("\nFont " + cn + " does not support size = " + fontSize + " pts.");
            return null;
        }
        
        //success
        if (diagMsg != null)
            diagMsg.append("\nFont " + cn + " successfully opened");            
        return font.getFace(sizeIndex);
    }
    
    //
    // Get a fallback font from font name and size. The fallback font is always one of the
    // built-in fonts, and the nearest available size is used.
    //
    // @param fontName The name of the font. This is either the TrueType font name, or one of the
    // 12 core font names ("ariali.ttf", "arialbd.ttf", "arialbi.ttf", "arial.ttf", "timesi.ttf",
    // "timesbd.ttf", "timesbi.ttf", "times.ttf", "cour.ttf", "courbd.ttf", "couri.ttf", or
    // "courbi.ttf").
    // @param fontSize The size of the font in points.
    // @return The loaded font.
    //
    static FontFace openFallbackFont(String fontName, double fontSize, StringBuffer diagMsg) throws IOException
    {
        //mapping core font name
        String cn = mapFallbackFontName(fontName);
        // Always true for a non-null diagMsg, since the fallback mapping always returns a new
        // string.
        if ((diagMsg != null) && (cn != fontName))
            diagMsg.append("\nFont " + fontName + " is mapped to " + cn + ".");
        
        //load the file
        FontFile font = loadFont(cn);
        if (diagMsg != null)
            diagMsg.append("\nFont " + cn + " successfully opened");
        // Unlike openFont, this never returns null for a size that is too large; it uses the
        // largest size.
        return font.getFace(font.findNearestSizeIndex(fontSize));
    }
    
    //
    // Constructor
    //
    FontFile(InputStream f) throws IOException
    {
        // Header layout is big-endian ints: magic, total length, line spacing, baseline, size
        // count, glyph count; the last 8 bytes are unused.
        byte[] s = new byte[32];
        // readNBytes reads on until the bytes are in or the stream ends.
        if (f.readNBytes(s, 0, s.length) < s.length)
            fail("header too short");
        if (readInt(s, 0) != 0x666F6E74) //magic number - "font"
            fail("wrong magic number");
        int len = readInt(s, 4);
        lineSpacing = readInt(s, 8);
        baseline = readInt(s, 12);
        int sizes = readInt(s, 16);
        int numOfGlyphs = readInt(s, 20);

        len -= 32;
        // Whatever remains after the header, the metrics and the char codes is glyph data.
        // Example: len 1032, 2 sizes and 100 glyphs give 1000 - 32 - 200 = 768 bytes.
        int glyphLen = len - 16 * sizes - 2 * numOfGlyphs;
        // These limits keep the array allocations below bounded sizes even for a corrupt header;
        // negative counts also make glyphLen large or negative.
        if ((glyphLen < 0) || (sizes > 65535) || (numOfGlyphs > 65535) || (glyphLen > 100000000))
            fail("inconsistent size (total bytes = " + glyphLen + ", no of fonts = " + sizes +
                ", no of chars = " + numOfGlyphs + ")");

        metrics = new byte[16 * sizes];
        s = new byte[2 * numOfGlyphs];
        glyphData = new byte[glyphLen];

        if ((f.readNBytes(metrics, 0, metrics.length) != metrics.length) ||
            (f.readNBytes(s, 0, s.length) != s.length) ||
            (f.readNBytes(glyphData, 0, glyphData.length) != glyphData.length))
            fail("unexpected EOF");

        charCodes = new char[numOfGlyphs];
        for (int i = 0; i < charCodes.length; ++i)
            charCodes[i] = (char)readUnsignedShort(s, i * 2);
    }

    //
    // Find the index of the size nearest to the requested size.
    //
    // @param fontSize The requested font size.
    // @return The index to the nearest size. -1 if fontSize is larger than the largest size.
    //
    private int findSizeIndex(double fontSize)
    {
        // Sizes are stored as whole points in the first unsigned short of each record and are
        // searched in ascending order.
        int s = (int)Math.round(fontSize);
        for (int i = 0; i < (metrics.length / 16); ++i)
        {
            int j = readUnsignedShort(metrics, i * 16) - s;
            if (j == 0)
                return i; //exact match
            else if (j > 0)
                return (i > 0 && j >= fontSize - readUnsignedShort(metrics, (i - 1) * 16)) ? (i - 1) : i;
        }

        //no size is large enough
        return -1;
    }

    //
    // Find the nearest size index.
    //
    // @param fontSize The requested font size.
    // @return The index to the nearest size. If fontSize is larger than all sizes, the largest
    // size is returned.
    //
    private int findNearestSizeIndex(double fontSize)
    {
        //the last (largest) size is returned if no size is large enough
        int nearestIndex = findSizeIndex(fontSize);
        // With no metrics records this returns -1, and getFace then reads out of bounds.
        return (nearestIndex < 0) ? ((metrics.length / 16) - 1) : nearestIndex;
    }

    //
    // Get the FontFace object based on the size index.
    //
    // @param sizeIndex The index to the font size.
    // @return the loaded font
    //
    synchronized FontFace getFace(int sizeIndex)
    {
        Integer key = new Integer(sizeIndex);
        FontFace ret = (FontFace)faceCache.get(key);
        if (ret != null)
            return ret;

        // Each metrics record is 16 bytes: size, three signed shorts, an unsigned short, and at
        // offset 12 an int, which is passed on as the glyph data offset argument.
        int i = sizeIndex * 16;
        ret  =  new FontTable(readSignedShort(metrics, i + 2), readSignedShort(metrics, i + 4),
            readSignedShort(metrics, i + 6), readUnsignedShort(metrics, i + 8), charCodes, glyphData,
            readInt(metrics, i + 12));
        faceCache.put(key, ret);

        return ret;
    }

    //anchor class for loading font as resource
    static Class anchorClass = null;

    //fail to load a font with the given reason. throws IOException
    static final void fail(String reason) throws IOException
    {
        throw new IOException("Invalid font - " + reason);
    }

    //read a signed short from the byte array b at the specified index
    static final int readSignedShort(byte[] b, int i)
    {
        // Big-endian; the sign of the high byte propagates, e.g. bytes FF 80 give -128.
        return (b[i] << 8) | (b[i + 1] & 0xff);
    }

    //read an unsigned short from the byte array b at the specified index
    static final int readUnsignedShort(byte[] b, int i)
    {
        return readSignedShort(b, i) & 0xffff;
    }

    //read an integer from the byte array b at the specified index
    static final int readInt(byte[] b, int i)
    {
        // Big-endian 32-bit value; the unsigned halves prevent sign bits from smearing into the
        // low word.
        return (readUnsignedShort(b, i) << 16) | readUnsignedShort(b, i + 2);
    }
}
