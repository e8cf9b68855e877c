package RalriTia;

/// <summary>
/// A rectangular box with a background, a border and an optional raised effect. The base of text
/// boxes and legend boxes.
/// </summary>
public class Box implements Cloneable {
  //
  // The top-left corner and the size. A size of 0 or less is set when the box is laid out.
  //
  int left;
  int top;
  int width;
  int height;

  //
  // The background colour, the border colour (-1 means not set) and the 3D border depth
  // (positive raised, negative sunken)
  //
  int bgColor = Chart.Transparent;
  /**
   * -1 means not set. Under the DrawArea colour convention it is also palette entry 0xffff, so
   * that entry cannot be used as a border.
   */
  int borderColor = -1;
  int raisedEffect;

  /// <summary>
  /// Sets the position of the top-left corner of the box.
  /// </summary>
  /// <param name="x">The x coordinate of the left of the box.</param>
  /// <param name="y">The y coordinate of the top of the box.</param>
  public void setPos(int x, int y) {
    left = x;
    top = y;
  }

  /// <summary>
  /// Sets the background and border colours and the 3D border depth of the box.
  /// </summary>
  public void setBackground(int color, int edgeColor, int raisedEffect) {
    bgColor = color;
    borderColor = edgeColor;
    this.raisedEffect = raisedEffect;
  }

  /// <summary>
  /// A shorthand for <*link setBackground*>(<*i*>color<*/i*>, <*i*>edgeColor<*/i*>, 0).
  /// </summary>
  public void setBackground(int color, int edgeColor) {
    setBackground(color, edgeColor, 0);
  }

  //
  // Draw the box only: background, border and raised effect.
  //
  void drawText(DrawArea d) {
    // A box of zero or negative size draws nothing, not even its border.
    if ((width <= 0) || (height <= 0))
      return;
    // The right and bottom edges are inclusive: left 10 with width 5 covers columns 10 to 14.
    d.rect(left, top, left + width - 1, top + height - 1, (borderColor == -1) ? Chart.Transparent :
      borderColor, bgColor, raisedEffect);
  }

  //
  // The image map coordinates of the box.
  //
  String getImageCoor(int xOffset, int yOffset) {
    // An empty box has no hot spot, and the caller gets null, not an empty string.
    if ((width <= 0) || (height <= 0))
      return null;
    return "shape=\"rect\" coords=\"" + (left + xOffset) + "," + (top + yOffset) + "," +
      (left + width - 1 + xOffset) + "," + (top + height - 1 + yOffset) + "\"";
  }
}
