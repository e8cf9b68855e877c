/*
 * Exercises DrawArea, the pixel buffer charts render into: shapes and borders, palette lookups,
 * per-pixel brushes, alpha blending, clipping, encoding in every output format, decoding back, and
 * merging a rotated sub-area. area makes a white canvas with the default palette. at reads packed
 * RGB straight from the row-major pixels array at index y × width + x. Encoded images are checked
 * with ImageIO and with the library's own decoders, some through temporary files.
 */
package RalriTia;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.Test;

public class DrawAreaTest {
  static DrawArea area(int w, int h) {
    DrawArea d = new DrawArea();
    d.setSize(w, h, 0xffffff);
    // Palette-index colours used below, such as DataColor + 1, are looked up in this table.
    d.setColorTable(Chart.defaultPalette, Chart.Palette);
    return d;
  }

  static int at(DrawArea d, int x, int y) {
    return d.pixels[y * d.width + x];
  }

  @Test
  public void rectFillsInsideAndEdgesItsBorder() {
    DrawArea d = area(40, 40);
    // The corners are given in descending order. Fill inside, edge colour on the x = 10 side and
    // at (30, 25), and white at x = 31 show both corners are inclusive.
    d.rect(30, 25, 10, 5, 0x000000, 0xff0000);
    assertEquals(0xff0000, at(d, 20, 15));
    assertEquals(0x000000, at(d, 10, 15));
    assertEquals(0x000000, at(d, 30, 25));
    assertEquals(0xffffff, at(d, 31, 15));
    // A transparent edge and fill draw nothing, so the red interior survives.
    d.rect(0, 0, 39, 39, Chart.Transparent, Chart.Transparent);
    assertEquals(0xff0000, at(d, 20, 15));
  }

  @Test
  public void paletteColoursResolveThroughTheTable() {
    DrawArea d = area(20, 20);
    d.rect(0, 0, 9, 9, Chart.Transparent, Chart.DataColor + 1);
    // The test expects DataColor + 1 to resolve to entry 9 of the default palette.
    assertEquals(Chart.defaultPalette[9], at(d, 5, 5));
    // With a one-entry table keyed at SameAsMainColor, that colour resolves to 0x123456 for the
    // circle's edge and fill.
    d.setColorTable(new int[] {0x123456}, Chart.SameAsMainColor);
    d.circle(14, 14, 4, 4, Chart.SameAsMainColor, Chart.SameAsMainColor);
    assertEquals(0x123456, at(d, 14, 14));
    // halfColor halves each channel: 0xfe / 2 = 0x7f for red, green and blue.
    assertEquals(0x7f7f7f, d.halfColor(0xfefefe));
  }

  @Test
  public void brushesAreEvaluatedPerPixel() throws Exception {
    XYChart c = XYLayerTest.chart();
    AreaLayer area = c.addAreaLayer(new double[] {80, 80, 80, 80, 80}, 0);
    // yZoneColor chooses red below y = 40 and blue above it, per pixel. The area filled up to 80
    // therefore shows red at 20 and blue at 60 in the same column.
    area.getDataSet(0).setDataColor(area.yZoneColor(40, 0xff0000, 0x0000ff));
    LineLayer dash = c.addLineLayer(new double[] {90, 90, 90, 90, 90}, c.dashLineColor(0x00ff00));
    DrawArea d = c.makeChart();
    int x = area.getXCoor(2);
    assertEquals(0xff0000, XYLayerTest.at(d, x, area.getYCoor(20)));
    assertEquals(0x0000ff, XYLayerTest.at(d, x, area.getYCoor(60)));
    int y = dash.getYCoor(90), green = 0;
    // Counts green pixels along the dashed line's row between its first and last points. A count
    // strictly between 100 and 240 means only part of the row is drawn.
    for (x = dash.getXCoor(0); x < dash.getXCoor(4); ++x)
      green += (XYLayerTest.at(d, x, y) == 0x00ff00) ? 1 : 0;
    assertTrue("dashes: " + green, (green > 100) && (green < 240));
  }

  @Test
  public void transparencyBlendsAndClipLimits() {
    DrawArea d = area(20, 20);
    // Top byte 0x80 is about half transparent. On white, red stays 0xff while green drops to about
    // 0x7f, within 1.
    d.pixel(1, 1, 0x80ff0000);
    int c = at(d, 1, 1);
    assertEquals(0xff, (c >> 16) & 0xff);
    assertEquals(0x7f, (c >> 8) & 0xff, 1);
    // The clip rectangle (5, 5) to (9, 9) is inclusive: the fill reaches (5, 9) but not (4, 9) or
    // (10, 10).
    d.setClipRect(5, 5, 9, 9);
    d.rect(0, 0, 19, 19, Chart.Transparent, 0x000000);
    assertEquals(0x000000, at(d, 5, 9));
    assertEquals(0xffffff, at(d, 4, 9));
    assertEquals(0xffffff, at(d, 10, 10));
  }

  /**
   * The left half is red in all 12 rows, the right half is blue in rows 0 to 5 and white below, so
   * each format must keep three colours in place.
   */
  private static DrawArea sample() {
    DrawArea d = area(16, 12);
    d.rect(0, 0, 7, 11, Chart.Transparent, 0xff0000);
    d.rect(8, 0, 15, 5, Chart.Transparent, 0x0000ff);
    return d;
  }

  @Test
  public void everyFormatDecodesToTheSamePixels() throws Exception {
    DrawArea d = sample();
    // PNG, GIF and BMP must decode pixel for pixel. Lossy JPG is checked only per channel, within
    // 48, at three points away from colour edges.
    for (int format : new int[] {Chart.PNG, Chart.GIF, Chart.BMP}) {
      BufferedImage img = ImageIO.read(new ByteArrayInputStream(d.outImage(format)));
      for (int y = 0; y < 12; ++y)
        for (int x = 0; x < 16; ++x)
          assertEquals("format " + format, at(d, x, y), img.getRGB(x, y) & 0xffffff);
    }
    BufferedImage jpg = ImageIO.read(new ByteArrayInputStream(d.outImage(Chart.JPG)));
    for (int[] p : new int[][] {{2, 6}, {13, 2}, {13, 10}})
      for (int shift = 0; shift < 24; shift += 8)
        assertEquals((at(d, p[0], p[1]) >> shift) & 0xff, (jpg.getRGB(p[0], p[1]) >> shift) & 0xff, 48);
    File f = File.createTempFile("chart", ".wbmp");
    Files.write(f.toPath(), d.outImage(Chart.WMP));
    DrawArea w = new DrawArea();
    // WBMP is one bit per pixel: the red area comes back black and the white area white.
    assertTrue(w.load(f.getPath()));
    assertEquals(0x000000, at(w, 2, 2) & 0xffffff);
    assertEquals(0xffffff, at(w, 12, 10) & 0xffffff);
  }

  @Test
  public void gifOfManyColoursIsQuantised() throws Exception {
    DrawArea d = area(64, 64);
    // Each of the 64 × 64 pixels gets its own colour (red 4x, green 4y), 4096 in all, more than a
    // GIF palette holds. Decoded red must stay within 24 of 4x.
    for (int y = 0; y < 64; ++y)
      for (int x = 0; x < 64; ++x)
        d.pixel(x, y, (x * 4 << 16) | (y * 4 << 8) | 0x80);
    BufferedImage img = ImageIO.read(new ByteArrayInputStream(d.outImage(Chart.GIF)));
    for (int y = 0; y < 64; y += 9)
      for (int x = 0; x < 64; x += 9)
        assertEquals(x * 4, (img.getRGB(x, y) >> 16) & 0xff, 24);
  }

  @Test
  public void pngAndGifLoadBack() throws Exception {
    DrawArea d = sample();
    d.pixel(15, 11, Chart.Transparent);
    // Writing the array directly makes sure the corner holds Transparent, whatever pixel() does
    // with that colour.
    d.pixels[15 + 11 * 16] = Chart.Transparent;
    for (int format : new int[] {Chart.PNG, Chart.GIF}) {
      File f = File.createTempFile("chart", format == Chart.PNG ? ".png" : ".gif");
      Files.write(f.toPath(), d.outImage(format));
      DrawArea l = new DrawArea();
      assertTrue(l.load(f.getPath()));
      assertEquals(16, l.getWidth());
      assertEquals(0xff0000, at(l, 3, 3));
      assertEquals(0x0000ff, at(l, 10, 3));
      assertEquals(0xffffff, at(l, 10, 8));
      // A top byte of 0xff read back shows the transparent corner survives both formats.
      assertEquals(0xff, at(l, 15, 11) >>> 24);
    }
    // load reports a missing file by returning false.
    assertFalse(new DrawArea().load("no/such/file.png"));
  }

  @Test
  public void decodersReadStreamsThatDeliverAFewBytesAtATime() throws Exception {
    DrawArea d = sample();
    byte[][] images = {d.outImage(Chart.PNG), d.outImage(Chart.GIF), d.outImage(Chart.WMP)};
    java.io.InputStream[] in = new java.io.InputStream[3];
    for (int i = 0; i < 3; ++i)
      in[i] = new java.io.FilterInputStream(new ByteArrayInputStream(images[i])) {
        public int read(byte[] b, int off, int len) throws java.io.IOException {
          return super.read(b, off, Math.min(len, 3));
        }
      };
    PngDecoder png = new PngDecoder(in[0]);
    png.decode();
    assertEquals(at(d, 10, 3), png.getPixels()[3 * 16 + 10]);
    GifDecoder gif = new GifDecoder(in[1]);
    gif.decodeFrames(1);
    assertEquals(at(d, 10, 3), gif.getPixels()[3 * 16 + 10]);
    WbmpReader wbmp = new WbmpReader();
    // One entry per pixel: 16 × 12 = 192.
    assertEquals(16 * 12, wbmp.readPixels(in[2]).length);
  }

  @Test
  public void pngWithAShortLastIdatIsDrawnAsASymbol() throws Exception {
    DrawArea green = area(40, 40);
    green.rect(0, 0, 39, 39, Chart.Transparent, 0x00aa00);
    // The PNG again with its image data split into two IDAT chunks, the last holding its final 3 bytes.
    java.io.DataInputStream in = new java.io.DataInputStream(new ByteArrayInputStream(green.outImage(Chart.PNG)));
    java.io.ByteArrayOutputStream idat = new java.io.ByteArrayOutputStream(), png = new java.io.ByteArrayOutputStream();
    java.io.DataOutputStream out = new java.io.DataOutputStream(png);
    byte[] signature = new byte[8];
    in.readFully(signature);
    out.write(signature);
    // Copies each chunk as length, type, data and CRC, dropping the old CRC because chunk computes
    // a new one. IDAT data is gathered and written back as two IDAT chunks just before IEND.
    for (String type = ""; !type.equals("IEND");) {
      byte[] head = new byte[4], data = new byte[in.readInt()];
      in.readFully(head);
      in.readFully(data);
      in.readInt();
      type = new String(head, "US-ASCII");
      if (type.equals("IDAT")) {
        idat.write(data);
        continue;
      }
      if (type.equals("IEND")) {
        byte[] z = idat.toByteArray();
        chunk(out, "IDAT", java.util.Arrays.copyOf(z, z.length - 3));
        chunk(out, "IDAT", java.util.Arrays.copyOfRange(z, z.length - 3, z.length));
      }
      chunk(out, type, data);
    }
    File f = File.createTempFile("split", ".png");
    Files.write(f.toPath(), png.toByteArray());
    // ImageIO must accept the split file. The chart must then draw it as a scatter symbol, with
    // its green at the point's centre.
    assertEquals(40, ImageIO.read(f).getWidth());
    XYChart c = new XYChart(200, 150);
    c.setPlotArea(20, 10, 160, 120);
    ScatterLayer s = c.addScatterLayer(null, new double[] {5}, "S");
    s.getDataSet(0).setDataSymbol(f.getPath());
    assertEquals(0x00aa00, at(c.makeChart(), s.getXCoor(0), s.getYCoor(5)) & 0xffffff);
  }

  /**
   * Writes one PNG chunk: big-endian length, type, data, then a CRC-32 over type and data, as the
   * PNG format requires.
   */
  private static void chunk(java.io.DataOutputStream out, String type, byte[] data) throws Exception {
    java.util.zip.CRC32 crc = new java.util.zip.CRC32();
    crc.update(type.getBytes("US-ASCII"));
    crc.update(data);
    out.writeInt(data.length);
    out.writeBytes(type);
    out.write(data);
    out.writeInt((int)crc.getValue());
  }

  /**
   * Returns the red bounding box as {minX, minY, maxX, maxY}. If no red pixel exists it stays
   * {MAX_VALUE, MAX_VALUE, -1, -1}.
   */
  private static int[] redBounds(DrawArea d) {
    int[] b = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1};
    for (int y = 0; y < d.height; ++y)
      for (int x = 0; x < d.width; ++x)
        if (at(d, x, y) == 0xff0000) {
          b[0] = Math.min(b[0], x); b[1] = Math.min(b[1], y);
          b[2] = Math.max(b[2], x); b[3] = Math.max(b[3], y);
        }
    return b;
  }

  @Test
  public void rotatedSubAreaMergesWhereItBelongs() {
    for (double angle : new double[] {90, 300}) {
      DrawArea d = area(200, 200);
      RotatedDrawArea r = d.subDrawArea(60, 20);
      r.rect(0, 0, 59, 19, Chart.Transparent, 0xff0000);
      r.mergeParent(50, 50, angle);
      int[] b = redBounds(d);
      double a = Math.toRadians(angle);
      // The rotated 60 × 20 block spans |60 cos a| + |20 sin a|. At 90 degrees that is 20; at 300
      // degrees it is 30 + 17.3 = 47.3, measured from the box's left edge at 50.
      double w = Math.abs(60 * Math.cos(a)) + Math.abs(20 * Math.sin(a));
      assertEquals("angle " + angle, 50, b[0], 3);
      assertEquals("angle " + angle, 50, b[1], 1);
      assertEquals("angle " + angle, 50 + w, b[2], 2);
    }
  }
}
