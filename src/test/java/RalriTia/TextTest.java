/*
 * Draws plain text, markup, rotated text, legends and axis labels into DrawArea images and checks
 * the pixels that result. Most checks go through bounds, which finds the box around the pixels
 * near one colour. box makes a red TextBox at a given point, and the tests compare those boxes
 * within one drawing or across drawings. The last test checks the log that Chart.testFont returns.
 */
package RalriTia;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class TextTest {
  // The bounding box {left, top, right, bottom} of the pixels near the colour c, or null.
  static int[] bounds(DrawArea d, int c) {
    // b stays null until the first matching pixel, so a null result means no pixel matched; pixels
    // are scanned row by row.
    int[] b = null;
    for (int y = 0; y < d.height; ++y)
      for (int x = 0; x < d.width; ++x) {
        int p = d.pixels[y * d.width + x];
        // A pixel matches when each of its red, green and blue bytes is less than 40 away from
        // c's. For example 0xe01010 matches 0xff0000, since 0xff - 0xe0 = 31 and 0x10 = 16.
        if ((Math.abs(((p >> 16) & 0xff) - ((c >> 16) & 0xff)) < 40) && (Math.abs(((p >> 8) & 0xff) - ((c >> 8)
            & 0xff)) < 40) && (Math.abs((p & 0xff) - (c & 0xff)) < 40)) {
          if (b == null)
            b = new int[] {x, y, x, y};
          b[0] = Math.min(b[0], x); b[1] = Math.min(b[1], y);
          b[2] = Math.max(b[2], x); b[3] = Math.max(b[3], y);
        }
      }
    return b;
  }

  /**
   * The text is red (0xff0000), the colour the tests pass to bounds, and it uses TopLeft alignment
   * at (x, y).
   */
  static TextBox box(DrawArea d, String text, double size, int x, int y) {
    TextBox t = new TextBox();
    t.setText(text);
    t.setFontSize(size);
    t.setFontColor(0xff0000);
    t.setAlignment(Chart.TopLeft);
    t.setPos(x, y);
    return t;
  }

  @Test
  public void plainTextIsDrawnInItsBoxAndColourAtItsSize() {
    DrawArea d = DrawAreaTest.area(300, 100);
    TextBox t = box(d, "Hello", 20, 30, 20);
    t.drawText(d);
    int[] b = bounds(d, 0xff0000);
    assertNotNull(b);
    // Every red pixel must lie inside the left, top, width and height that drawing gave the box.
    assertTrue(b[0] >= t.left && b[2] < t.left + t.width && b[1] >= t.top && b[3] < t.top + t.height);
    // At size 20 the ink of "Hello" must be 11 to 20 px tall.
    assertTrue("height " + (b[3] - b[1]), b[3] - b[1] >= 11 && b[3] - b[1] <= 20);
    // Pixels that are neither pure white nor pure red are blended shades; more than 10 of them
    // show the glyph edges are smoothed.
    long partial = java.util.Arrays.stream(d.pixels).filter(p -> p != 0xffffff && p != 0xff0000).count();
    assertTrue("anti-aliased edges", partial > 10);
  }

  @Test
  public void markupChangesColourSizeAndLines() throws Exception {
    DrawArea d = DrawAreaTest.area(300, 200);
    // The br tag breaks the line, and the next tag draws "Blue" in blue at size 30 with an
    // underline of 2.
    box(d, "Big<*br*><*color=0000FF,size=30,underline=2*>Blue", 10, 10, 10).drawText(d);
    int[] red = bounds(d, 0xff0000), blue = bounds(d, 0x0000ff);
    assertTrue("second line", blue[1] > red[3]);
    // Size 30 against size 10 must make the blue ink more than twice as tall as the red.
    assertTrue("size 30", blue[3] - blue[1] > 2 * (red[3] - red[1]));
    int underline = 0;
    // On the bottom row of the blue box, over 90% of the columns must be pure blue; a 100 px span
    // needs more than 90.
    for (int x = blue[0]; x <= blue[2]; ++x)
      underline += (d.pixels[blue[3] * d.width + x] == 0x0000ff) ? 1 : 0;
    assertTrue("underline", underline > (blue[2] - blue[0]) * 9 / 10);
    int[][] b = new int[4][];
    // All four are drawn at size 12 from (0, 0) on fresh areas: plain i's, the same i's in
    // cour.ttf, a two-line block inside a line, and "A B" as the baseline for the block.
    String[] texts = {"iiiiii", "<*font=cour.ttf*>iiiiii", "A <*block*>B\nC<*/*> D", "A B"};
    for (int i = 0; i < 4; ++i) {
      DrawArea g = DrawAreaTest.area(300, 200);
      box(g, texts[i], 12, 0, 0).drawText(g);
      b[i] = bounds(g, 0xff0000);
    }
    // Narrow i's widen in a monospaced font, so the cour.ttf run must be more than twice as wide.
    assertTrue("a monospaced font", b[1][2] - b[1][0] > 2 * (b[0][2] - b[0][0]));
    // The block's two lines must make the ink over 20 px tall and push its right edge more than 5
    // px past that of "A B".
    assertTrue("a two-line block inside one line", (b[2][3] - b[2][1] > 20) && (b[2][2] > b[3][2] + 5));
    // A 12x12 green PNG is written to a temp file so that the img tag can load it by path.
    File png = File.createTempFile("img", ".png");
    DrawArea green = DrawAreaTest.area(12, 12);
    green.rect(0, 0, 11, 11, Chart.Transparent, 0x00ff00);
    Files.write(png.toPath(), green.outImage(Chart.PNG));
    DrawArea e = DrawAreaTest.area(200, 60);
    box(e, "A<*img=" + png.getPath() + "*>B", 12, 10, 10).drawText(e);
    int[] g = bounds(e, 0x00ff00);
    // The rect spans 0 to 11 inclusive, so the drawn image spans 11 between its outer pixel
    // columns.
    assertEquals(11, g[2] - g[0]);
    assertTrue(g[0] > bounds(e, 0xff0000)[0]);
    int[] x = new int[2];
    for (int i = 0; i < 2; ++i) {
      DrawArea h = DrawAreaTest.area(200, 60);
      // 0x40 and 64 are the same value, so both forms must place X at the same column, right of x
      // 40.
      box(h, (i == 0) ? "<*advanceTo=0x40*>X" : "<*advanceTo=64*>X", 12, 0, 0).drawText(h);
      x[i] = bounds(h, 0xff0000)[0];
    }
    assertTrue("a hex advance", (x[0] == x[1]) && (x[0] > 40));
  }

  @Test
  public void axisLabelSizeReachesTheGlyphs() throws Exception {
    // The y axis labels are red at size 20. Rows in the top-left 60x60 corner that hold pure red
    // count the height of the top label "10", which must reach 12 rows.
    XYChart c = new XYChart(300, 300);
    c.setPlotArea(60, 10, 220, 260);
    c.yAxis().setLinearScale(0, 10, 10);
    c.yAxis().setLabelStyle("normal", 20, 0xff0000);
    c.addLineLayer(new double[] {1, 2}, 0x000000);
    DrawArea d = c.makeChart();
    int rows = 0;
    for (int y = 0; y < 60; ++y) {
      boolean red = false;
      for (int x = 0; x < 60; ++x)
        red |= (d.pixels[y * d.width + x] & 0xffffff) == 0xff0000;
      rows += red ? 1 : 0;
    }
    assertTrue("the label \"10\" is " + rows + " rows tall", rows >= 12);
  }

  @Test
  public void rotatedAndVerticalTextStandsUpright() {
    // Mode 0 turns the text 90 degrees, mode 1 keeps angle 0 with the flag set to true, and mode 2
    // turns it 30 degrees.
    for (int mode = 0; mode < 3; ++mode) {
      DrawArea d = DrawAreaTest.area(300, 300);
      TextBox t = box(d, "Rotated text", 14, 100, 100);
      if (mode == 0)
        t.setFontAngle(90);
      else if (mode == 1)
        t.setFontAngle(0, true);
      else
        t.setFontAngle(30);
      t.drawText(d);
      int[] b = bounds(d, 0xff0000);
      int w = b[2] - b[0], h = b[3] - b[1];
      assertTrue("mode " + mode, b[0] >= t.left && b[2] < t.left + t.width && b[3] < t.top + t.height);
      // The first two modes must give ink more than three times taller than wide; at 30 degrees
      // the height must lie between a third of the width and the width.
      if (mode < 2)
        assertTrue("mode " + mode + ": " + w + "x" + h, h > 3 * w);
      else
        assertTrue(w + "x" + h, (h > w / 3) && (h < w));
    }
  }

  @Test
  public void rotatedMarkupLandsWherePlainTextLands() {
    // At each angle, text with a color tag that sets the same red must land within 1 px of the
    // plain text's left and top.
    for (int angle : new int[] {90, 270}) {
      int[][] b = new int[2][];
      String[] texts = {"ABCDEF", "<*color=FF0000*>ABCDEF"};
      for (int i = 0; i < 2; ++i) {
        DrawArea d = DrawAreaTest.area(300, 300);
        TextBox t = box(d, texts[i], 14, 100, 100);
        t.setFontAngle(angle);
        t.drawText(d);
        b[i] = bounds(d, 0xff0000);
      }
      assertEquals(angle + " degrees, left", b[0][0], b[1][0], 1);
      assertEquals(angle + " degrees, top", b[0][1], b[1][1], 1);
    }
  }

  @Test
  public void legendBoxLaysOutAndDrawsItsEntries() {
    DrawArea d = DrawAreaTest.area(400, 100);
    // Three keys are added in red, green and blue, with black text; layoutText runs before
    // drawText.
    LegendBox l = new LegendBox();
    l.setPos(10, 10);
    l.addKey("First", 0xff0000);
    l.addKey("Second", 0x00ff00);
    l.addKey("Third", 0x0000ff);
    l.setFontColor(0x000000);
    l.layoutText(d);
    l.drawText(d);
    int[] r = bounds(d, 0xff0000), g = bounds(d, 0x00ff00), b = bounds(d, 0x0000ff);
    // The keys must run left to right in the order added without touching, and the first and last
    // share a top row.
    assertTrue(r[2] < g[0] && g[2] < b[0]);
    assertEquals(r[1], b[1]);
    int[] text = bounds(d, 0x000000);
    // The black text must reach past the right edge of the last key.
    assertTrue(text[2] > b[2]);
    String map = l.getHTMLImageMap("page.html");
    assertTrue(map, map.contains("dataSetName=Second"));
  }

  @Test
  public void legendKeyOfAWideSymbolKeepsItsShape() throws Exception {
    // A 40x6 magenta PNG is used as the scatter symbol; its legend key must keep 40x6 (spans of 39
    // and 5) and sit inside the blue legend background.
    File png = File.createTempFile("wide", ".png");
    DrawArea wide = DrawAreaTest.area(40, 6);
    wide.rect(0, 0, 39, 5, Chart.Transparent, 0xff00ff);
    Files.write(png.toPath(), wide.outImage(Chart.PNG));
    XYChart c = new XYChart(400, 300, 0xffffff);
    c.setPlotArea(40, 20, 200, 240);
    c.addLegend(260, 40, true).setBackground(Chart.Transparent, 0x0000ff);
    // The layer's only value is NoValue, and the test expects the magenta pixels to be those of
    // the legend key alone.
    c.addScatterLayer(null, new double[] {Chart.NoValue}, "Scatter").getDataSet(0).setDataSymbol(png.getPath());
    DrawArea d = c.makeChart();
    int[] key = bounds(d, 0xff00ff), box = bounds(d, 0x0000ff);
    assertEquals(39, key[2] - key[0]);
    assertEquals(5, key[3] - key[1]);
    assertTrue(key[0] > box[0] && key[1] > box[1] && key[3] < box[3]);
  }

  @Test
  public void blockLineSpacingSpacesItsLines() {
    int[] h = new int[2];
    for (int i = 0; i < 2; ++i) {
      DrawArea d = DrawAreaTest.area(200, 300);
      // Line spacing 1, then 3. With 3, the three-line block must be more than twice as tall.
      box(d, "<*block,linespacing=" + (1 + 2 * i) + "*>A<*br*>B<*br*>C<*/*>", 12, 10, 10).drawText(d);
      int[] b = bounds(d, 0xff0000);
      h[i] = b[3] - b[1];
    }
    assertTrue(h[0] + " and " + h[1] + " px tall", h[1] > 2 * h[0]);
  }

  @Test
  public void testFontReturnsTheLookupLog() {
    // testFont returns a text log; the test checks its first line, the java.awt.Font path and a
    // success message.
    String log = Chart.testFont();
    assertTrue(log, log.startsWith("Trying to open font Arial at 8.0 pts."));
    assertTrue(log, log.contains("Using Java font system (java.awt.Font)."));
    assertTrue(log, log.contains("successfully opened"));
  }
}
