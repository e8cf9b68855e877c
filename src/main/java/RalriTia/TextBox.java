package RalriTia;

/// <summary>
/// A text box object that can be drawn onto a chart or a DrawArea.
/// </summary>
public class TextBox extends Box implements Cloneable {
  //
  // The laid out text
  //
  private TTFText text;

  //
  // The text content
  //
  String content;

  //
  // Font name and index
  //
  String fontName;
  int fontIndex;

  //
  // Font height and width (0 means not specified)
  //
  double fontHeight;
  double fontWidth;

  //
  // The rotation angle of the font.
  //
  double fontAngle;
  /**
   * Stored and passed on to d.text; this class does not read it in any other way.
   */
  boolean vertical;

  //
  // The font color
  //
  int fontColor;

  //
  // The position of the text inside the text box
  //
  int alignment;

  // All margin sizes are initially undefined (represented by -1). They then default to values
  // derived from the font size in the layoutText method.

  //
  // The margin distances between the text border and the text inside
  //
  int marginLeft;
  int marginRight;
  int marginTop;
  int marginBottom;

  //
  // Constructor
  //
  public TextBox() {
    text = null;
    fontWidth = 0;
    fontHeight = 8;
    fontIndex = 0;
    fontAngle = 0;
    vertical = false;
    // Colour and alignment defaults. Alignment 5 is treated as centred on both axes by the
    // switches in layoutText and drawText.
    fontColor = Chart.TextColor;
    alignment = Chart.Center;
    // A value of -1 marks a margin as unset. layoutText then replaces it with a default based on
    // the font size.
    marginLeft = marginRight = marginTop = marginBottom = -1;
  }

  /// <summary>
  /// When cloning, the internal text is not cloned, and need to be re-generated.
  /// </summary>
  public Object clone() {
    try {
      TextBox ret = (TextBox) super.clone();
      // The laid-out text belongs to one box, so the copy resets it and lays out its own text on
      // the next draw.
      ret.text = null;
      return ret;
    } catch (CloneNotSupportedException e) {
      // Box implements Cloneable, so this branch is not expected to run.
      return null;
    }
  }

  /// <summary>
  /// Sets the text of the text box.
  /// </summary>
  /// <param name="text">The text.</param>
  public void setText(String text) {
    content = text;
  }

  /// <summary>
  /// Sets the alignment of text inside the text box.
  /// </summary>
  /// <param name="alignment">The alignment of text inside the text box.</param>
  public void setAlignment(int alignment) {
    this.alignment = alignment;
  }

  /// <summary>
  /// Sets the font to use to draw the text box.
  /// </summary>
  /// <param name="fontName">The name of the font.</param>
  /// <param name="fontIndex">The index of the font in a font collection.</param>
  public void setFontStyle(String fontName, int fontIndex) {
    this.fontName = fontName;
    this.fontIndex = fontIndex;
  }

  /// <summary>
  /// A shorthand  for <*link setFontStyle*>(<*i*>fontName<*/i*>, 0).
  /// </summary>
  public void setFontStyle(String fontName) {
    setFontStyle(fontName, 0);
  }

  /// <summary>
  /// Sets the font height and width of the text in the text box.
  /// </summary>
  /// <param name="fontHeight">The height of the font.</param>
  /// <param name="fontWidth">The width of the font. 0 means not specified.</param>
  public void setFontSize(double fontHeight, double fontWidth) {
    this.fontHeight = fontHeight;
    this.fontWidth = fontWidth;
  }

  /// <summary>
  /// A shorthand for <*link setFontSize*>(<*i*>fontHeight<*/i*>, 0).
  /// </summary>
  public void setFontSize(double fontHeight) {
    setFontSize(fontHeight, 0);
  }

  /// <summary>
  /// Set the font angle of the font.
  /// </summary>
  /// <param name="fontAngle">Specify the font angle in degrees.</param>
  public void setFontAngle(double fontAngle, boolean vertical) {
    this.fontAngle = fontAngle;
    this.vertical = vertical;
  }

  /// <summary>
  /// A shorthand to call <*link setFontAngle*>(<*i*>fontAngle<*/i*>, <*font="courier"*>false<*/font*>).
  /// </summary>
  public void setFontAngle(double fontAngle) {
    setFontAngle(fontAngle, false);
  }

  /// <summary>
  /// Sets the font color of the text.
  /// </summary>
  /// <param name="fontColor">The font color.</param>
  public void setFontColor(int fontColor) {
    this.fontColor = fontColor;
  }

  /// <summary>
  /// Sets the distances between the border of the text box and the text inside.
  /// </summary>
  /// <param name="left">The left margin in pixels.</param>
  /// <param name="right">The right margin in pixels.</param>
  /// <param name="top">The top margin in pixels.</param>
  /// <param name="bottom">The bottom margin in pixels.</param>
  public void setMargin(int left, int right, int top, int bottom) {
    marginLeft = left;
    marginRight = right;
    marginTop = top;
    marginBottom = bottom;
  }

  /// <summary>
  /// Same as <*link setMargin*>.
  /// </summary>
  /// <param name="left">The left margin in pixels.</param>
  /// <param name="right">The right margin in pixels.</param>
  /// <param name="top">The top margin in pixels.</param>
  /// <param name="bottom">The bottom margin in pixels.</param>
  public void setMargin2(int left, int right, int top, int bottom) {
    setMargin(left, right, top, bottom);
  }

  /// <summary>
  /// Sets the same distance to all 4 sides of the margin between the text border and the text inside.
  /// </summary>
  /// <param name="margin">The margin in pixels.</param>
  public void setMargin(int margin) {
    setMargin(margin, margin, margin, margin);
  }

  //
  // Lay out the text
  //
  void layoutText(DrawArea d) {
      // Text is already laid out
    if (text != null) return;

    // Empty text - do not draw anything
    if ((content == null) || (content.length() == 0)) return;

    // Default margin size between the text and the text box border
      int xMargin1 = 1 + (((int)(fontWidth > 0 ? fontWidth : fontHeight) + 2) / 4);
      // The right margin is the left margin minus one. For fontHeight 8 with no width set, left is
      // 3 and right is 2.
      int xMargin2 = ((int)(fontWidth > 0 ? fontWidth : fontHeight) + 2) / 4;
      // The vertical margins round fontHeight/8. For a height of 8 both come to 1.
      int yMargin1 = (((int)(fontHeight > 0 ? fontHeight : fontWidth) + 4) / 8);
      int yMargin2 = (((int)(fontHeight > 0 ? fontHeight : fontWidth) + 4) / 8);

    // Modify margins for rotated text
    fontAngle = MathUtil.positiveMod(fontAngle, 360.0);
    // For text turned about 90 or 270 degrees, the four margins are rotated around the sides so
    // that the extra pixel stays on the text's leading edge.
    if ((fontAngle >= 75) && (fontAngle <= 105))
    {
        int t = xMargin1; xMargin1 = yMargin1; yMargin1 = xMargin2; xMargin2 = yMargin2; yMargin2 = t;
    }
    else if ((fontAngle >= 255) && (fontAngle <= 285))
    {
        int t = xMargin1; xMargin1 = yMargin2; yMargin2 = xMargin2; xMargin2 = yMargin1; yMargin1 = t;
    }
    else if (((fontAngle > 15) && (fontAngle < 165)) || ((fontAngle > 195) && (fontAngle < 345)))
    {
        // For other angles away from the axes, all four margins are set to their average.
        int t = (xMargin1 + yMargin1 + xMargin2 + yMargin2) / 4; xMargin1 = t; yMargin1 = t; xMargin2 = t; yMargin2 = t;
    }

    // Extra margin needed for the border
    int extraMargin = Math.abs(raisedEffect);

    // Use the appropriate (may be default) margin for the border around the text
    marginLeft = (marginLeft == -1) ? xMargin1 : marginLeft;
    marginRight = (marginRight == -1) ? xMargin2 : marginRight;
    marginTop = (marginTop == -1) ? yMargin1 : marginTop;
    marginBottom = (marginBottom == -1) ? yMargin2 : marginBottom;

    // Add the extra margin required by the border
    marginLeft += extraMargin;
    marginRight += extraMargin;
    marginTop += extraMargin;
    marginBottom += extraMargin;

    // Generate the text.
    text = d.text(content, fontName, fontIndex, fontWidth, fontHeight, fontAngle, vertical);

    // If the width/height is not specified, size the box to fit the text and the margins
    if (width <= 0) {
      int textWidth = text.getWidth();
      width = textWidth + marginLeft + marginRight;
      switch (alignment) {
        case 2:
        case 5:
        case 8:
          left -= (textWidth / 2) + marginLeft;
          break;
        case 3:
        case 6:
        case 9:
          // For right alignment, the anchor becomes the rightmost pixel of the box.
          left -= width - 1;
          break;
        default:
          break;
      }
    }
    if (height <= 0) {
      int textHeight = text.getHeight();
      height = textHeight + marginTop + marginBottom;
      switch (alignment) {
        case 1:
        case 2:
        case 3:
          // Alignments 1 to 3 anchor at the bottom, so the box is moved up by its full height less
          // one.
          top -= height - 1;
          break;
        case 4:
        case 5:
        case 6:
          top -= (textHeight / 2) + marginTop;
          break;
        default:
          break;
      }
    }

  }

  //
  // Draw the backgound of the text box only
  //
  void drawBase(DrawArea d) { super.drawText(d); }

  //
  // Draw the text box.
  //
  void drawText(DrawArea d) {
    layoutText(d);

    // Empty content leaves text null. A box that has a size is still drawn, but without text.
    if (text == null) {
      if ((width > 0) && (height > 0)) {
        // Draw only the box
        drawBase(d);
      }
      return;
    }

    int x;
    // The anchor point is placed inside the margins at the same spot the alignment names, matching
    // the alignment passed to text.draw.
    int xIncrement = width - marginLeft - marginRight;
    switch (alignment)
    {
        case 2:
        case 5:
        case 8:
            x = left + marginLeft + xIncrement / 2;
            break;
        case 3:
        case 6:
        case 9:
            x = left + marginLeft + xIncrement - 1;
            break;
        default:
            x = left + marginLeft;
            break;
    }

    int y;
    int yIncrement = height - marginTop - marginBottom;
    switch (alignment)
    {
        // Alignments 7 to 9 anchor at the top and 1 to 3 at the bottom; all other values anchor at
        // the vertical centre.
        case 7:
        case 8:
        case 9:
            y = top + marginTop;
            break;
        case 1:
        case 2:
        case 3:
            y = top + marginTop + yIncrement - 1;
            break;
        default:
            y = top + marginTop + yIncrement / 2;
            break;
    }

    // Draw the box, then the text
      drawBase(d);
    text.draw(x, y, fontColor, alignment);


}
}
