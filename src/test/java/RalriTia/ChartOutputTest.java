/*
 * Builds charts end to end and checks their output: pixel colours at points computed from the
 * layers' own axis coordinates, image map areas and their expanded templates, the encoded image
 * formats, HLOC, candlestick and box-whisker drawing, an empty layer, a plot area background
 * image, an inter-line fill and a merged multi-chart. Each test builds its charts from scratch.
 */
package RalriTia;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;

public class ChartOutputTest {
  /**
   * Shares the pixel reader of XYLayerTest so colours here are compared the same way.
   */
  static int at(DrawArea d, int x, int y) {
    return XYLayerTest.at(d, x, y);
  }

  @Test
  public void chartWithTitleLegendAndLayersIsWrittenAndMapped() throws Exception {
    XYChart c = new XYChart(400, 300, 0xeeeeee, 0x000000, 1);
    c.addTitle("Title");
    c.setPlotArea(50, 40, 320, 220);
    c.addLegend(50, 20, false);
    c.xAxis().setLabels(new String[] {"A", "B", "C"});
    c.xAxis().setTitle("X");
    BarLayer bars = c.addBarLayer(new double[] {30, 60, 90}, 0x3366cc, "Bars");
    c.addLineLayer(new double[] {20, 50, 70}, 0xcc3333, "Line");
    File f = File.createTempFile("chart", ".gif");
    assertTrue(c.makeChart(f.getPath()));
    BufferedImage img = ImageIO.read(f);
    assertEquals(400, img.getWidth());
    // The bar of item 1 (value 60) covers the point at value 30, so that pixel is the bar colour;
    // the mask drops the alpha byte.
    assertEquals(0x3366cc, img.getRGB(bars.getXCoor(1), bars.getYCoor(30)) & 0xffffff);
    // The corner lies outside the plot area, so it keeps the chart background.
    assertEquals(0xeeeeee, img.getRGB(5, 5) & 0xffffff);
    int[] title = TextTest.bounds(c.makeChart(), 0x000000);
    assertTrue(title[1] < 20);
    String map = c.getHTMLImageMap("page.html", "", "title='{xLabel}: {value}'");
    // Six areas: three bars and three line points.
    assertEquals(6, map.split("<area").length - 1);
    assertTrue(map, map.contains("title='B: 60'"));
    // A second call must give the same map.
    assertEquals(map, c.getHTMLImageMap("page.html", "", "title='{xLabel}: {value}'"));
    assertEquals(2, c.getLegend().getHTMLImageMap("x").split("<area").length - 1);
    // The first rect area's centre must land inside a bar.
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("rect\" coords=\"(\\d+),(\\d+),(\\d+),(\\d+)").matcher(map);
    assertTrue(m.find());
    int cx = (Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3))) / 2;
    int cy = (Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4))) / 2;
    assertEquals(0x3366cc, img.getRGB(cx, cy) & 0xffffff);
    for (int format : new int[] {Chart.PNG, Chart.JPG, Chart.BMP}) {
      BufferedImage out = ImageIO.read(new ByteArrayInputStream(c.makeChart2(format)));
      assertEquals(400, out.getWidth());
      // JPG is lossy, so the red channel only has to be within 24 of 0x33.
      assertEquals(0x33, (out.getRGB(cx, cy) >> 16) & 0xff, 24);
    }
    byte[] wbmp = c.makeChart2(Chart.WMP);
    assertEquals(0, wbmp[0]);
    // A WBMP header here takes six bytes (type and fixed header, then 400 and 300 as two-byte
    // multi-byte integers), followed by one bit per pixel with rows padded to bytes: 50 bytes per
    // row times 300 rows gives 15006.
    assertEquals(2 + 2 + 2 + (400 + 7) / 8 * 300, wbmp.length);
    assertEquals(300, c.makeImage().getHeight(null));
    // A layer with no data must still give a readable image.
    XYChart empty = new XYChart(100, 80);
    empty.addLineLayer(new double[0], 0xff0000);
    assertNotNull(ImageIO.read(new ByteArrayInputStream(empty.makeChart2(Chart.PNG))));
  }

  @Test
  public void imageMapHrefsExpandTheirTemplates() throws Exception {
    XYChart c = new XYChart(400, 300);
    c.setPlotArea(40, 20, 320, 240);
    c.xAxis().setLinearScale(0, 10, 5);
    c.xAxis().setLabelFormat("{value|1} km");
    LineLayer l = c.addLineLayer(new double[] {20, 15}, 0xff0000, "Line A");
    l.setXData(new double[] {0, 7});
    TrendLayer t = c.addTrendLayer(new double[] {10, 30}, 0x888800, "Trend");
    c.makeChart();
    String map = c.getHTMLImageMap(null, null, null);
    assertEquals(3, map.split("<area").length - 1);
    // With a null url no area gets an href.
    assertFalse(map, map.contains("href"));
    map = c.getHTMLImageMap("go.html?{queryParam}#top", "v={value}&n={dataSetName}&x={xLabel}", null);
    // Item 0 at x 0 formats as "0.0 km"; the query replaces {queryParam}, spaces become %20 and
    // "#top" stays after it.
    assertTrue(map, map.contains("href=\"go.html?v=20&n=Line%20A&x=0.0%20km#top\""));
    // On the 0 to 10 scale with step 5, x 7 has no axis label, so xLabel is empty.
    assertTrue(map, map.contains("href=\"go.html?v=15&n=Line%20A&x=#top\""));
    assertTrue(map, map.contains("n=Trend&"));
    assertTrue(t.getHTMLImageMap("t.html").contains("href=\"t.html?dataSetName=Trend\""));
  }

  @Test
  public void candlesticksAndBoxWhiskers() throws Exception {
    XYChart c = new XYChart(300, 200);
    c.setPlotArea(30, 10, 260, 180, 0xffffff, -1, 0xffffff, Chart.Transparent, Chart.Transparent);
    c.yAxis().setLinearScale(0, 100, 10);
    // Item 0 closes at 70 above its open of 30, so its body takes the up colour; item 1 closes
    // below its open and takes the down colour.
    HLOCLayer h = c.addCandleStickLayer(new double[] {80, 80}, new double[] {10, 10}, new double[] {30, 70},
      new double[] {70, 30}, 0x00ff00, 0xff0000, 0x000000);
    DrawArea d = c.makeChart();
    assertEquals(0x00ff00, at(d, h.getXCoor(0) + 3, h.getYCoor(50)));
    assertEquals(0xff0000, at(d, h.getXCoor(1) + 3, h.getYCoor(50)));
    // At 75, above the body's top of 70 but under the high of 80, only the wick in the edge colour
    // is drawn.
    assertEquals(0x000000, at(d, h.getXCoor(0), h.getYCoor(75)));
    // One hot spot per x position, not per data set.
    assertEquals(2, c.getHTMLImageMap("u").split("<area").length - 1);
    c = new XYChart(300, 200);
    c.setPlotArea(30, 10, 260, 180, 0xffffff, -1, 0xffffff, Chart.Transparent, Chart.Transparent);
    c.yAxis().setLinearScale(0, 100, 10);
    HLOCLayer hloc = c.addHLOCLayer(new double[] {80}, new double[] {20}, new double[] {40}, new double[] {60},
      0x0000ff);
    d = c.makeChart();
    int hx = hloc.getXCoor(0);
    assertEquals(0x0000ff, at(d, hx, hloc.getYCoor(70)));
    // The open tick points left and the close tick right; nothing is drawn right of the bar at the
    // open level.
    assertEquals(0x0000ff, at(d, hx - 3, hloc.getYCoor(40)));
    assertEquals(0x0000ff, at(d, hx + 3, hloc.getYCoor(60)));
    assertEquals(0xffffff, at(d, hx + 3, hloc.getYCoor(40)));
    c = new XYChart(300, 200);
    c.setPlotArea(30, 10, 260, 180, 0xffffff, -1, 0xffffff, Chart.Transparent, Chart.Transparent);
    c.yAxis().setLinearScale(0, 100, 10);
    // q1 30, q3 70, median 50, min 10, max 90; the box fills from 30 to 70 with the median line in
    // the second colour.
    HLOCLayer b = c.addBoxWhiskerLayer(new double[] {30}, new double[] {70}, new double[] {50}, new double[] {10},
      new double[] {90}, 0x0000ff, 0xff0000, 0x000000);
    d = c.makeChart();
    assertEquals(0x0000ff, at(d, b.getXCoor(0) + 3, b.getYCoor(40)));
    assertEquals(0xff0000, at(d, b.getXCoor(0) + 3, b.getYCoor(50)));
    // At 80 the point lies between the box and the max, so only the centre whisker is drawn.
    assertEquals(0x000000, at(d, b.getXCoor(0), b.getYCoor(80)));
    assertEquals(0xffffff, at(d, b.getXCoor(0) + 3, b.getYCoor(80)));
  }

  @Test
  public void hlocLayerWithoutDataDrawsNothing() throws Exception {
    XYChart c = new XYChart(300, 200);
    c.setPlotArea(30, 10, 260, 180, 0xffffff, -1, 0xffffff, Chart.Transparent, Chart.Transparent);
    // With no data the layer draws nothing, so the whole plot area stays white.
    c.addHLOCLayer();
    DrawArea d = c.makeChart();
    for (int y = 20; y < 180; ++y)
      for (int x = 40; x < 280; ++x)
        assertEquals(0xffffff, at(d, x, y));
  }

  @Test
  public void plotAreaBackgroundImageStaysInThePlotArea() throws Exception {
    // The 700 by 500 image is larger than the 300 by 200 plot area, so any overflow would cover
    // the chart background.
    File png = File.createTempFile("background", ".png");
    DrawArea magenta = DrawAreaTest.area(700, 500);
    magenta.rect(0, 0, 699, 499, Chart.Transparent, 0xff00ff);
    java.nio.file.Files.write(png.toPath(), magenta.outImage(Chart.PNG));
    for (int alignment : new int[] {0, Chart.Center}) {
      XYChart c = new XYChart(400, 300, 0xffff00);
      c.setPlotArea(50, 40, 300, 200).setBackground(png.getPath(), alignment);
      DrawArea d = c.makeChart();
      assertEquals(0xff00ff, at(d, 100, 100));
      assertEquals("alignment " + alignment, 0xffff00, at(d, 5, 5));
      // Point 45,100 is just left of the plot area, where the image must not reach under either
      // alignment.
      assertEquals("alignment " + alignment, 0xffff00, at(d, 45, 100));
    }
  }

  @Test
  public void interLineLayerFillsBetweenItsLines() throws Exception {
    XYChart c = new XYChart(300, 200);
    c.setPlotArea(30, 10, 260, 180, 0xffffff, -1, 0xffffff, Chart.Transparent, Chart.Transparent);
    c.yAxis().setLinearScale(0, 100, 10);
    LineLayer l1 = c.addLineLayer(new double[] {80, 80, 80}, 0x000000);
    LineLayer l2 = c.addLineLayer(new double[] {20, 20, 20}, 0x000000);
    c.addInterLineLayer(l1.getLine(), l2.getLine(), 0x00ffff);
    DrawArea d = c.makeChart();
    // Value 50 lies between the lines at 80 and 20, while 90 is above both.
    assertEquals(0x00ffff, at(d, l1.getXCoor(1), l1.getYCoor(50)));
    assertEquals(0xffffff, at(d, l1.getXCoor(1), l1.getYCoor(90)));
  }

  @Test
  public void multiChartMergesItsChartsAndMaps() throws Exception {
    MultiChart m = new MultiChart(400, 200);
    XYChart a = new XYChart(200, 200);
    a.setPlotArea(20, 10, 170, 170);
    BarLayer bars = a.addBarLayer(new double[] {50, 80}, 0xff0000);
    XYChart empty = new XYChart(200, 200, 0x0000ff);
    m.addChart(0, 0, a);
    m.addChart(200, 0, empty);
    DrawArea d = m.makeChart();
    // The first chart sits at 0,0, so its layer coordinates hold in the merged image.
    assertEquals(0xff0000, at(d, bars.getXCoor(1), bars.getYCoor(40)));
    assertEquals(0x0000ff, at(d, 300, 100));
    String map = m.getHTMLImageMap("u");
    assertFalse(map, map.contains("null"));
    // The second chart has no layers, so the merged map is just the first chart's map.
    assertEquals(a.getHTMLImageMap("u"), map);
  }
}
