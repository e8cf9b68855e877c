/*
 * Builds 400x300 XYChart charts with line, scatter, spline, step, trend, bar and area layers, then
 * checks drawn pixels at the points the layers report through getXCoor and getYCoor, and the
 * coords of the layers' HTML image maps. Each test calls makeChart before it reads pixels,
 * coordinates or maps. at, near and curveRow are the pixel readers, and chart gives every test the
 * same plot area, five x labels and a y scale from 0 to 100.
 */
package RalriTia;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class XYLayerTest {
  /**
   * Five labels give five x positions, indices 0 to 4, which the data arrays match.
   */
  static final String[] LABELS = {"A", "B", "C", "D", "E"};

  static XYChart chart() {
    XYChart c = new XYChart(400, 300);
    c.setPlotArea(40, 20, 340, 250, 0xffffff, -1, 0xffffff, Chart.Transparent, Chart.Transparent);
    c.xAxis().setLabels(LABELS);
    c.yAxis().setLinearScale(0, 100, 10);
    return c;
  }

  static int at(DrawArea d, int x, int y) {
    // The mask drops the top byte, so results compare as plain 0xRRGGBB.
    return d.pixels[y * d.width + x] & 0xffffff;
  }

  // The number of pixels close to the colour within r pixels of (x, y).
  static int near(DrawArea d, int x, int y, int r, int color) {
    int n = 0;
    for (int j = y - r; j <= y + r; ++j)
      for (int i = x - r; i <= x + r; ++i) {
        // The distance is the largest channel difference, and under 48 counts as close. With r = 2
        // the scan covers 25 pixels; with r = 0 it tests one pixel and gives 0 or 1.
        int c = at(d, i, j), diff = 0;
        for (int shift = 0; shift < 24; shift += 8)
          diff = Math.max(diff, Math.abs(((c >> shift) & 0xff) - ((color >> shift) & 0xff)));
        n += (diff < 48) ? 1 : 0;
      }
    return n;
  }

  @Test
  public void lineWithSymbolsGapsAndImageSymbol() throws Exception {
    XYChart c = chart();
    // NoValue at index 2 leaves a gap between points 1 and 3.
    double[] data = {20, 60, Chart.NoValue, 40, 80};
    LineLayer l = c.addLineLayer(data, 0xff0000, "Line");
    l.getDataSet(0).setDataSymbol(Chart.SquareSymbol, 9, 0x0000ff, 0x0000ff);
    File png = File.createTempFile("symbol", ".png");
    DrawArea green = DrawAreaTest.area(7, 7);
    green.rect(0, 0, 6, 6, Chart.Transparent, 0x00ff00);
    Files.write(png.toPath(), green.outImage(Chart.PNG));
    LineLayer l2 = c.addLineLayer(new double[] {90, 90, 90, 90, 90}, 0x808080);
    l2.getDataSet(0).setDataSymbol(png.getPath());
    DrawArea d = c.makeChart();
    // The blue square symbol must cover the centre pixel of points 1 and 3.
    for (int i : new int[] {1, 3})
      assertEquals(0x0000ff, at(d, l.getXCoor(i), l.getYCoor(data[i])));
    // The gray line's symbol at index 2 must be the green image.
    assertEquals(0x00ff00, at(d, l2.getXCoor(2), l2.getYCoor(90)));
    // Midway between points 1 and 3, no pixel in the column from y 20 to 269 may be pure red, so
    // the gap is not bridged.
    int between = (l.getXCoor(1) + l.getXCoor(3)) / 2;
    for (int y = 20; y < 270; ++y)
      assertNotEquals(0xff0000, at(d, between, y));
    // Midway between values 20 and 60, the line must pass value 40 within a 5x5 square.
    int mid = (l.getXCoor(0) + l.getXCoor(1)) / 2;
    assertTrue(near(d, mid, l.getYCoor(40), 2, 0xff0000) > 0);
  }

  @Test
  public void scatterSplineAndStepLine() throws Exception {
    XYChart c = chart();
    // Null x values put the five points at the label positions.
    ScatterLayer s = c.addScatterLayer(null, new double[] {10, 30, 50, 70, 90}, "S", Chart.CircleSymbol, 9,
      0x00aa00);
    SplineLayer sp = c.addSplineLayer(new double[] {20, 80, 20, 80, 20}, 0x0000ff);
    StepLineLayer st = c.addStepLineLayer(new double[] {50, 70, 50, 70, 50}, 0xff00ff);
    DrawArea d = c.makeChart();
    assertEquals(0x00aa00, at(d, s.getXCoor(1), s.getYCoor(30)));
    assertTrue(near(d, sp.getXCoor(1), sp.getYCoor(80), 1, 0x0000ff) > 0);
    // Three quarters of the way from point 0 to point 1, the step must still be at 50 and nothing
    // may be drawn at 55.
    int x = (st.getXCoor(0) + 3 * st.getXCoor(1)) / 4;
    assertTrue("the step stays at 50", near(d, x, st.getYCoor(50), 1, 0xff00ff) > 0);
    assertEquals(0, near(d, x, st.getYCoor(55), 1, 0xff00ff));
    String map = st.getHTMLImageMap("u");
    // Each area's y values sit at odd indices. A flat step shape has at most two distinct ones,
    // and there must be one shape per point, five in all.
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("coords=\"([^\"]*)\"").matcher(map);
    int shapes = 0;
    for (; m.find(); ++shapes) {
      String[] v = m.group(1).split(",");
      java.util.Set<String> ys = new java.util.HashSet<String>();
      for (int i = 1; i < v.length; i += 2)
        ys.add(v[i]);
      assertTrue("a flat step shape: " + m.group(1), ys.size() <= 2);
    }
    assertEquals(5, shapes);
  }

  @Test
  public void stepLineAreasCoverTheStepsDrawnForTheirPoints() throws Exception {
    double[] data = {5, 15, 8, 25};
    // For each alignment and each point, the red run is followed left and right along the point's
    // row. The area's first and third coords, read as left and right, must match the run's ends
    // within 1.
    for (int alignment : new int[] {4, 5, 6}) {
      XYChart c = chart();
      StepLineLayer st = c.addStepLineLayer(data, 0xff0000);
      st.setAlignment(alignment);
      DrawArea d = c.makeChart();
      java.util.regex.Matcher m = java.util.regex.Pattern.compile("coords=\"([^\"]*)\"").matcher(st.getHTMLImageMap("u"));
      for (int i = 0; i < data.length; ++i) {
        assertTrue(m.find());
        String[] v = m.group(1).split(",");
        int x = st.getXCoor(i), y = st.getYCoor(data[i]), left = x, right = x;
        while (near(d, left - 1, y, 0, 0xff0000) > 0)
          --left;
        while (near(d, right + 1, y, 0, 0xff0000) > 0)
          ++right;
        int areaLeft = Integer.parseInt(v[0]), areaRight = Integer.parseInt(v[2]);
        String at = "alignment " + alignment + ", point " + i + ": " + m.group(1);
        // When the run is 2 px or less, only require the area to straddle the point's x.
        if (right - left > 2) {
          assertEquals(at, left, areaLeft, 1);
          assertEquals(at, right, areaRight, 1);
        } else
          assertTrue(at, areaLeft < x && x < areaRight);
      }
    }
  }

  // The row of a curve in column x inside the plot area: the mean of the rows, each weighted by how far its
  // pixel is from the white background.
  static double curveRow(DrawArea d, int x) {
    // Weight is 255 minus the smallest channel, so white weighs 0 and pure blue 255. Two blue
    // pixels at rows 100 and 101 give 100.5.
    double sum = 0, weight = 0;
    for (int y = 21; y < 270; ++y) {
      int c = at(d, x, y), w = 255 - Math.min(c >> 16, Math.min((c >> 8) & 0xff, c & 0xff));
      sum += y * w;
      weight += w;
    }
    return sum / weight;
  }

  @Test
  public void splineOfSymmetricDataIsMirrorSymmetric() throws Exception {
    XYChart c = chart();
    c.xAxis().setLabels(new String[] {"A", "B", "C", "D", "E", "F", "G"});
    // The values mirror around index 3, so the curve row at xc - dx must match the one at xc + dx
    // within 1, up to the last point.
    SplineLayer s = c.addSplineLayer(new double[] {20, 80, 30, 60, 30, 80, 20}, 0x0000ff);
    DrawArea d = c.makeChart();
    int xc = s.getXCoor(3);
    for (int dx = 1; xc + dx < s.getXCoor(6); ++dx)
      assertEquals("dx " + dx, curveRow(d, xc - dx), curveRow(d, xc + dx), 1);
  }

  @Test
  public void trendBandsLowerBelowAndUpperAboveTheLine() throws Exception {
    // The upper band's pixel count from the flat five-point chart (k 0), compared with the 3D one
    // (k 2).
    int flatUpper = 0;
    // k 3: a level of 1 or more is taken as the highest level below 1.
    for (int k = 0; k < 4; ++k) {
      XYChart c = chart();
      // k 1 fits three points; the others fit five.
      TrendLayer t = c.addTrendLayer((k == 1) ? new double[] {30, 60, 50} : new double[] {20, 35, 28, 50, 45},
        0x000000);
      if (k == 2)
        t.set3D(20);
      // The lower band is 0xffaaaa and the upper band 0xaaaaff.
      t.addConfidenceBand((k == 3) ? 95 : 0.95, 0xffaaaa, Chart.Transparent, 1, 0xaaaaff, Chart.Transparent, 1);
      DrawArea d = c.makeChart();
      int upper = 0, lastUpper = -1, firstLower = d.height;
      // Down column 210, count the upper band's pixels and note its last row and the lower band's
      // first row. The upper band must end above the lower one, except in 3D, where only its
      // thickness is compared, within 1 px.
      for (int y = 0; y < d.height; ++y)
        if (at(d, 210, y) == 0xaaaaff) {
          ++upper;
          lastUpper = y;
        } else if (at(d, 210, y) == 0xffaaaa)
          firstLower = Math.min(firstLower, y);
      if (k != 2)
        assertTrue("k " + k + ": upper band above the lower one", (upper > 0) && (lastUpper < firstLower));
      if (k == 0)
        flatUpper = upper;
      else if (k == 2)
        assertEquals("the 3D upper band as thick as the flat one", flatUpper, upper, 1);
    }
    // The t quantiles of three degrees of freedom, which a five-point trend's bands use.
    assertEquals(3.182, MathUtil.studentTInverse(0.975, 3), 0.001);
    assertEquals(10.215, MathUtil.studentTInverse(0.999, 3), 0.001);
  }

  @Test
  public void triangleSymbolsPointTheWayTheirNamesSay() throws Exception {
    XYChart c = chart();
    // Both triangles are size 15 at value 50: right at index 0, and left at index 2 after two
    // NoValue entries.
    ScatterLayer right = c.addScatterLayer(null, new double[] {50}, "R", Chart.RightTriangleSymbol, 15, 0xff0000);
    ScatterLayer left = c.addScatterLayer(null, new double[] {Chart.NoValue, Chart.NoValue, 50}, "L",
      Chart.LeftTriangleSymbol, 15, 0x0000ff);
    DrawArea d = c.makeChart();
    int x = right.getXCoor(0), y = right.getYCoor(50);
    // 5 px up and left of a right-pointing triangle's centre is red while 5 px up and right is
    // white; the left one mirrors this.
    assertEquals(1, near(d, x - 5, y - 5, 0, 0xff0000));
    assertEquals(0xffffff, at(d, x + 5, y - 5));
    x = left.getXCoor(2);
    assertEquals(1, near(d, x + 5, y - 5, 0, 0x0000ff));
    assertEquals(0xffffff, at(d, x - 5, y - 5));
  }

  // A bar layer of two data sets, combined by the method, drawn on chart().
  static BarLayer bars(int method, int depth) throws Exception {
    // Two data sets, red and green; makeChart is called through the layer's chart so that drawArea
    // and the coordinates are ready.
    BarLayer bars = chart().addBarLayer2(method, depth);
    bars.addDataSet(new double[] {20, 40, 60, 80, 30}, 0xff0000);
    bars.addDataSet(new double[] {10, 20, 30, 20, 10}, 0x00ff00);
    bars.chart.makeChart();
    return bars;
  }

  @Test
  public void barsSideBySideStackedPercentageAnd3D() throws Exception {
    BarLayer side = bars(Chart.Side, 0);
    DrawArea d = side.drawArea;
    int x = side.getXCoor(3);
    // Side: at index 3 the red value is 80 and green is 20, so 50 left of centre is red and 10
    // right of centre is green.
    assertEquals(0xff0000, at(d, x - 5, side.getYCoor(50)));
    assertEquals(0x00ff00, at(d, x + 5, side.getYCoor(10)));
    BarLayer stack = bars(Chart.Stack, 6);
    d = stack.drawArea;
    x = stack.getXCoor(3);
    // Stack: red fills 0 to 80 and green 80 to 100, so 70 is red and 90 is green.
    assertEquals(0xff0000, at(d, x, stack.getYCoor(70)));
    assertEquals(0x00ff00, at(d, x, stack.getYCoor(90)));
    // Walks right along the row at 50 to the red bar's edge; 4 px beyond it, all 9 pixels of a 3x3
    // block must be 0x7f0000.
    int y = stack.getYCoor(50), right = x;
    while (at(d, right + 1, y) == 0xff0000)
      ++right;
    assertTrue("3D side in the half fill colour", near(d, right + 4, y, 1, 0x7f0000) == 9);
    BarLayer pct = bars(Chart.Percentage, 0);
    d = pct.drawArea;
    x = pct.getXCoor(0);
    // Percentage: at index 0, 20 of 30 puts red up to about 66.7 and green above it, so 60 is red
    // and 95 is green.
    assertEquals(0xff0000, at(d, x, pct.getYCoor(60)));
    assertEquals(0x00ff00, at(d, x, pct.getYCoor(95)));
  }

  @Test
  public void stackedAreas() throws Exception {
    XYChart c = chart();
    AreaLayer area = c.addAreaLayer2(Chart.Stack);
    // Stacked at index 2, red reaches 40 and blue 60, so 30 is red, 50 is blue and 70 is white.
    area.addDataSet(new double[] {20, 30, 40, 30, 20}, 0xff0000);
    area.addDataSet(new double[] {20, 20, 20, 20, 20}, 0x0000ff);
    DrawArea d = c.makeChart();
    assertEquals(0xff0000, at(d, area.getXCoor(2), area.getYCoor(30)));
    assertEquals(0x0000ff, at(d, area.getXCoor(2), area.getYCoor(50)));
    assertEquals(0xffffff, at(d, area.getXCoor(2), area.getYCoor(70)));
  }

  @Test
  public void areaHotSpotsReachHalfwayToTheirDrawnNeighbours() throws Exception {
    // Pass 0 leaves index 2 as NoValue, so it is not drawn. Pass 1 draws all five on a reversed
    // axis, ordered 4 down to 0 from the left.
    for (int reversed = 0; reversed < 2; ++reversed) {
      XYChart c = chart();
      AreaLayer a = c.addAreaLayer(new double[] {20, 60, (reversed == 0) ? Chart.NoValue : 30, 40, 80}, 0x00ff00);
      if (reversed == 1)
        c.xAxis().setReverse();
      c.makeChart();
      // The drawn points from left to right.
      java.util.List<Integer> drawn = new java.util.ArrayList<Integer>();
      for (int i = 0; i < 5; ++i)
        if ((reversed == 1) || (i != 2))
          drawn.add((reversed == 1) ? 4 - i : i);
      // One area per line. Each area must span from halfway to its left neighbour to halfway to
      // its right one, stopping at its own x at either end; forward, point 1 reaches halfway to
      // point 3.
      String map = a.getHTMLImageMap("u", "", "");
      String[] areas = map.trim().split("\n");
      assertEquals(map, drawn.size(), areas.length);
      for (String area : areas) {
        // The regex takes one digit after x=, which is enough for indices 0 to 4.
        int k = drawn.indexOf(Integer.parseInt(area.replaceAll(".*[?&]x=(\\d).*", "$1")));
        int x = a.getXCoor(drawn.get(k));
        int left = (k == 0) ? x : (a.getXCoor(drawn.get(k - 1)) + x) / 2;
        int right = (k == drawn.size() - 1) ? x : (x + a.getXCoor(drawn.get(k + 1))) / 2;
        String[] v = area.replaceAll(".*coords=\"([^\"]*)\".*", "$1").split(",");
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        // The x values sit at even indices of the coords.
        for (int j = 0; j < v.length; j += 2) {
          min = Math.min(min, Integer.parseInt(v[j]));
          max = Math.max(max, Integer.parseInt(v[j]));
        }
        assertEquals(area, left, min, 1);
        assertEquals(area, right, max, 1);
      }
    }
  }

  @Test
  public void trendLegendAndLabelsExpandTheirTokens() throws Exception {
    XYChart c = chart();
    c.addLegend(50, 0, false);
    // Over x 0 to 4, the values 10, 30, 50, 70, 90 give slope 20 and intercept 10, which the |0
    // format prints as "20 10".
    TrendLayer t = c.addTrendLayer(new double[] {10, 30, 50, 70, 90}, 0x888800, "Trend");
    LineLayer l = c.addLineLayer(new double[] {15, 25, 35, 45, 55}, 0xff0000, "Line");
    // field0 at index 2 is "c", so value 35 formats as "35/c".
    l.addExtraField(new String[] {"a", "b", "c", "d", "e"});
    l.setDataLabelFormat("{value}/{field0}");
    DrawArea d = c.makeChart();
    assertTrue(near(d, t.getXCoor(2), t.getYCoor(50), 1, 0x888800) > 0);
    String legend = c.getLegend().getHTMLImageMap("u", "", "{dataSetName}: {slope|0} {intercept|0}");
    assertTrue(legend, legend.contains("Trend: 20 10"));
    String map = l.getHTMLImageMap("u", "", "title='{value}/{field0}'");
    assertTrue(map, map.contains("title='35/c'"));
    int labels = 0;
    // Counts the non-white pixels in the 21x20 block just above point 2.
    for (int y = l.getYCoor(35) - 20; y < l.getYCoor(35); ++y)
      for (int x = l.getXCoor(2) - 10; x <= l.getXCoor(2) + 10; ++x)
        labels += (at(d, x, y) != 0xffffff) ? 1 : 0;
    assertTrue("data label drawn above its point", labels > 10);
  }
}
