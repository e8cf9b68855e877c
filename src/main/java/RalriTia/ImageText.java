/*
 * Lets an image stand in for text in a text layout: the image is loaded from a path into a sub
 * draw area, its height serves as every vertical metric, and drawing merges it onto a draw area at
 * a point and alignment.
 */
package RalriTia;

//
// An image inside a text, from the <*img=...*> markup.
//
class ImageText extends TTFText {
  private DrawArea area;
  private DrawArea image;

  ImageText(DrawArea d, String path) {
    area = d;
    image = d.subDrawArea(0, 0);
    // A failed load leaves a zero by zero image, so the layout measures it as taking no space.
    if (!image.load(path))
      image.setSize(0, 0, Chart.Transparent);
  }

  public int getWidth() {
    return image.getWidth();
  }

  public int getHeight() {
    return image.getHeight();
  }

  public int getLineHeight() {
    return image.getHeight();
  }

  public int getLineDistance() {
    return image.getHeight();
  }

  /**
   * With the whole height above the baseline and none below, the image sits on the text baseline.
   */
  public int getAscender() {
    return image.getHeight();
  }

  public int getDescender() {
    return 0;
  }

  public void draw(int x, int y, int fontColor, int alignment) {
    drawOn(area, x, y, fontColor, alignment);
  }

  public void drawOn(DrawArea d, int x, int y, int fontColor, int alignment) {
    d.merge(image, x, y, alignment, 0);
  }
}
