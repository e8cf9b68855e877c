package RalriTia;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;

//
// A class for loading fonts.
//
class FontLoader
{
    // We have different strategies for loading fonts in different Java
    // versions. When the Java version is 1.4 or above and the platform is
    // Windows, we try Java fonts first and then fallback to RalriTia
    // internal fonts if failed to load the font. Otherwise, we try
    // RalriTia internal fonts first, and then fallback to Java fonts
    // if failed to load the font.

    //
    // Java version is below 1.4
    //
    static boolean javaBefore14 = System.getProperty("java.version").compareTo(
        "1.4.0") < 0;

    //
    // Java version is below 1.3
    //
    static boolean javaBefore13 = System.getProperty("java.version").compareTo(
        "1.3.0") < 0;

    //
    // Flag for detect Microsoft Windows.
    //
    static boolean isWindows = System.getProperty("os.name").regionMatches(
        true, 0, "Windows", 0, 7);

    //
    // A boolean flag that indicated if we are in fallback mode.
    //
    private static boolean fallbackActive = false;

    //
    // The date and time of the previous attempt
    //
    private static Date lastAttempt = null;

    //
    // A hashtable storing known Java fonts that can be loaded, keyed by the
    // font name and the size.
    //
    private static Hashtable knownFonts = new Hashtable();

    //
    // Get a log about a loadFont.
    //
    static String getFontLog(String fontName, int fontIndex,
        double fontHeight, double fontWidth, double angle)
    {
        // Only the log text is wanted here; the font found is discarded.
        StringBuffer log = new StringBuffer();
        loadFont(fontName, fontIndex, fontHeight, fontWidth,
            angle, log);
        return log.toString();
    }

    //
    // Retrieve a FontFace.
    //
    static FontFace loadFont(String fontName, int fontIndex,
        double fontHeight, double fontWidth, double angle)
    {
        return loadFont(fontName, fontIndex, fontHeight, fontWidth,
            angle, null);
    }

    //
    // Locate a font given the font name and font size. If log is not null,
    // the steps taken are appended to it.
    //
    private static synchronized FontFace loadFont(String fontName,
        int fontIndex, double fontHeight, double fontWidth,
        double angle, StringBuffer log)
    {
        // Synchronized because fallbackActive, lastAttempt and knownFonts are shared statics.
        // Fallback mode expires 30000 ms after the last Java font attempt, and Math.abs lets a
        // clock set backwards also end it.
        if (fallbackActive && ((lastAttempt == null) ||
            (Math.abs(new Date().getTime() - lastAttempt.getTime()) > 30000)))
        {
            // Leave fallback mode 30 seconds after the last attempt.
            fallbackActive = false;
        }

        // If empty font name, we want to return valid fonts using both
        // RalriTia fonts and Java fonts for comparison. In all other
        // cases, only one font type will be loaded.
        boolean tryBothFonts = (log != null) &&
            (fontName == null || fontName.length() == 0);

        // Use Arial as the font if the font not specified
        if ((fontName == null) || (fontName.length() == 0))
            fontName = "Arial";
        else
            fontName = fontName.trim();

        // The font size is the height, or the width where no height is given
        double fontSize = (fontHeight <= 0) ? fontWidth :
            fontHeight;

        // More initializations
        if (log != null)
            log.append("Trying to open font " + fontName + " at " +
                fontSize + " pts.");
        // A negative fontIndex only adds cache statistics to the log; it does not change which
        // font is loaded.
        if ((log != null) && (fontIndex < 0))
            log.append("\nCurrent font cache = " + (FontFile.getCacheSize() +
                JavaFontCache.getSize()) + " bytes, number of cached java.awt.Fonts = " +
                JavaFontCache.getFontCount() + ".");

        // Check prefix to determine if should use java.awt.Font or
        // RalriTia internal fonts
        boolean useCDFonts = false;
        boolean useJavaFonts = false;
        // Prefixes are matched case-insensitively after trimming and removed before loading, so
        // "CD:Arial" loads "Arial" internal-first and "java:Arial" loads it Java-first.
        if (fontName.regionMatches(true, 0, "cd:", 0, 3)) {
            fontName = fontName.substring(3);
            useCDFonts = true;
        } else if (fontName.regionMatches(true, 0, "java:", 0, 5)) {
            fontName = fontName.substring(5);
            useJavaFonts = true;
        }

        // Use different strategies depending on Java version and platform
        FontFace font = null;
        // Fallback mode is ignored when logging, so a diagnostic call still shows the normal
        // order. The knownFonts key is the lowercased name, a colon and the double size, e.g.
        // "arial:12.0". A font that loaded through Java before is tried through Java first.
        if (useCDFonts || ((fallbackActive && (log == null)))) {
            // First use RalriTia fonts. If fails, use RalriTia
            // fallback fonts and then Java fonts
            font = loadInternalFont(fontName, fontSize, log);
            if (font == null)
                font = loadFallbackFont(fontName, fontSize, log);
            if (font == null)
                font = loadJavaFont(fontName, fontSize, log);
            else if (tryBothFonts)
                loadJavaFont(fontName, fontSize, log);
        } else if ((!javaBefore14 && isWindows) || useJavaFonts ||
            knownFonts.containsKey(fontName.toLowerCase() + ":" +
            fontSize))
        {
            // First use Java fonts. If fails, use RalriTia fonts and
            // fallback fonts
            font = loadJavaFont(fontName, fontSize, log);
            if (font == null)
                font = loadInternalFont(fontName, fontSize, log);
            if (font == null)
                font = loadFallbackFont(fontName, fontSize, log);
        } else {
            // First use RalriTia fonts. If fails, then try Java fonts. If
            // fails again, then try the fallback fonts
            font = loadInternalFont(fontName, fontSize, log);
            if (font == null) {
                font = loadJavaFont(fontName, fontSize, log);
            } else if (tryBothFonts) {
                loadJavaFont(fontName, fontSize, log);
            }
            if (font == null)
                font = loadFallbackFont(fontName, fontSize, log);
        }

        return font;
    }

    //
    // Try loading the RalriTia internal font system.
    //
    private static FontFace loadInternalFont(String fontName,
        double fontSize, StringBuffer log)
    {
        // First try to open the font using the RalriTia internal font
        // management system
        try {
            // IOException and Error both yield null, so the caller moves on to the next font
            // system.
            if (log != null)
                log.append("\nUsing RalriTia internal font system.");
            return FontFile.openFont(fontName, fontSize, log);
        } catch (IOException e) {
            if (log != null)
                log.append("\n" + e.toString());
        } catch (Error e) {
            if (log != null)
                log.append("\n" + e.toString());
        }
        return null;
    }

    //
    // Try loading the Java font system.
    //
    private static FontFace loadJavaFont(String fontName, double fontSize,
        StringBuffer log)
    {
        // Open the font using the Java font management system. If it fails,
        // enter the fallback mode.
        try {
            if (log != null)
                log.append("\nUsing Java font system (java.awt.Font).");
            // The enumeration and the working or not-working license log entry happen only while
            // lastAttempt is still null. Every completed attempt sets it, whether it succeeds or
            // fails.
            if (lastAttempt == null) {
                // On the first attempt, enumerate all fonts to check that the
                // Java font system works.
                GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
            }

            FontFace font = JavaFontCache.loadFont(fontName, fontSize, log);

            if (lastAttempt == null) {
                // The loadFont succeeded, so the Java font system is working.
                DrawArea.appendLicenseLog(
                    "The Java font system (java.awt.Font) is working.");
            }

            // Every success leaves fallback mode at once and restarts the 30-second clock.
            fallbackActive = false;
            lastAttempt = new Date();

            // Only non-logging calls record the font, so diagnostic calls never change which
            // system later calls try first.
            if (log == null)
                knownFonts.put(fontName.toLowerCase() + ":" + fontSize, "");

            return font;

        } catch (Error e) {
            if (log != null)
                log.append("\n" + e.toString());

            if (lastAttempt == null) {
                DrawArea.appendLicenseLog(
                    "The Java font system (java.awt.Font) is not working (" +
                    e.toString() +
                    ") - using RalriTia internal font system");
            }
            // Only an Error enters fallback mode. knownFonts is cleared so that no name keeps
            // steering later calls to Java first while the Java system fails.
            fallbackActive = true;
            lastAttempt = new Date();
            knownFonts.clear();
            return null;
        }
    }

    //
    // Try loading the RalriTia fallback font system.
    //
    private static FontFace loadFallbackFont(String fontName,
        double fontSize, StringBuffer log)
    {
        // Use the RalriTia fallback fonts as last resort.
        try {
            if (log != null)
                log.append("\nUsing RalriTia internal font system as last resort.");
            return FontFile.openFallbackFont(fontName, fontSize, log);
        } catch (IOException e) {
            if (log != null)
                log.append("\n" + e.toString());
        } catch (Error e) {
            if (log != null)
                log.append("\n" + e.toString());
        }
        return null;
    }
}
