package RalriTia;

/// <summary>
/// Represents a piece of text rendered using Truetype (TTF) fonts.
/// </summary>
public abstract class TTFText {
  /// <summary>
  /// Gets the width of the text box in pixels.
  /// </summary>
  /// <returns>The width of the text box in pixels.</returns>
  public abstract int getWidth();

  /// <summary>
  /// Gets the height of the text box in pixels.
  /// </summary>
  /// <returns>The height of the text box in pixels.</returns>
  public abstract int getHeight();

  /// <summary>
  /// Gets the line height of the font.
  /// </summary>
  /// <returns>The line height of the font.</returns>
  public abstract int getLineHeight();

  /// <summary>
  /// Gets the line distance of the font.
  /// </summary>
  /// <returns>The line distance of the font.</returns>
  public abstract int getLineDistance();

  /// <summary>
  /// Gets the ascender of the font.
  /// </summary>
  /// <returns>The ascender of the font.</returns>
  public abstract int getAscender();

  /// <summary>
  /// Gets the descender of the font.
  /// </summary>
  /// <returns>The descender of the font.</returns>
  public abstract int getDescender();

  /// <summary>
  /// Draw the text box using text anchoring method.
  /// </summary>
  /// <param name="x">The x coordinate of the text anchor point (in pixels).</param>
  /// <param name="y">The y coordinate of the text anchor point (in pixels).</param>
  /// <param name="fontColor">The font color to draw the text.</param>
  /// <param name="alignment">The position inside the text box where the anchor point is located.</param>
  public abstract void draw(int x, int y, int fontColor, int alignment);

  /// <summary>
  /// Draw the text box on a drawing surface using text anchoring method.
  /// </summary>
  /// <param name="d">The drawing surface (DrawArea object).</param>
  /// <param name="x">The x coordinate of the text anchor point (in pixels).</param>
  /// <param name="y">The y coordinate of the text anchor point (in pixels).</param>
  /// <param name="fontColor">The font color to draw the text.</param>
  /// <param name="alignment">The position inside the text box where the anchor point is located.</param>
  public abstract void drawOn(DrawArea d, int x, int y, int fontColor, int alignment);

    /// <summary>
    /// Test if the text is a complex text, that contains multiple lines, markup or is rotated by an
    /// angle that is not a multiple of 90 degrees.
    /// </summary>
    private static boolean isComplexText(String text, String fontName, int fontIndex, double fontHeight, double fontWidth, double fontAngle)
    {
        // Text that contains a line break or the "<*" markup opener cannot be handled by
        // GlyphText. Null text counts as simple unless the angle rules otherwise.
        if ((text != null) && ((text.indexOf('\n') != -1) || (text.indexOf("<*") != -1)))
            return true;

        //
        // Angles that are not multiples of 90 degrees need RichText.
        //
        if (Math.abs(MathUtil.positiveMod(fontAngle, 90.0)) > 0.01)
            return true;

        //
        // For other cases, we can use GlyphText
        //
        return false;
    }

  //
  // Create a TTFText.
  //
  static TTFText create(DrawArea d, String text, String fontName, int fontIndex, double fontHeight,
      double fontWidth, double fontAngle, boolean vertical, int antiAlias) {
    // Only the content and the angle decide which kind of text is built. The font name, index and
    // size do not affect the choice here.
    if (!isComplexText(text, fontName, fontIndex, fontHeight, fontWidth, fontAngle))
      return new GlyphText(d, text, fontName, fontIndex, fontHeight, fontWidth, fontAngle,
          vertical, antiAlias);

    // RichText handles multi-line text, markup and arbitrary angles.
    return new RichText(d, text, fontName, fontIndex, fontHeight, fontWidth, fontAngle,
        vertical, antiAlias);
  }

  /**
   * Passes straight through to FontLoader.getFontLog.
   */
  static String testFont(String fontName, int fontIndex, double fontHeight, double fontWidth, double angle) {
    return FontLoader.getFontLog(fontName, fontIndex, fontHeight, fontWidth, angle);
  }
}
