/*
 * Draws polar charts with line, spline and area layers and checks where their colours land, the
 * legend and chart image maps, radial marks, missing values, gap lines, grid styles and the start
 * angle. polar gives each test the same chart: centre (200, 200), radius 150, eight angular
 * labels, a radial scale from 0 to 10 in steps of 2, and a polygon grid in 0xcccccc. getXCoor and
 * getYCoor take a radial value and an angle index, which may be fractional, and return pixels.
 */
package RalriTia;

import static org.junit.Assert.*;

import org.junit.Test;

public class PolarChartTest {
  static final String[] LABELS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

  static PolarChart polar() {
    PolarChart c = new PolarChart(400, 400, 0xffffff);
    c.setPlotArea(200, 200, 150, 0xffffff);
    c.angularAxis().setLabels(LABELS);
    c.radialAxis().setLinearScale(0, 10, 2);
    c.setGridColor(0xcccccc, 1, 0xcccccc, 1);
    c.setGridStyle(true, false);
    return c;
  }

  static int at(DrawArea d, int x, int y) {
    return XYLayerTest.at(d, x, y);
  }

  @Test
  public void layersAreDrawnWhereTheirDataLies() throws Exception {
    PolarChart c = polar();
    c.addLegend(5, 5);
    PolarLineLayer line = c.addLineLayer(new double[] {6, 6, 6, 6, 6, 6, 6, 6}, 0x0000ff, "Line");
    c.addSplineLineLayer(new double[] {8, 8, 8, 8, 8, 8, 8, 8}, 0x00ff00, "Spline");
    c.addSplineAreaLayer(new double[] {4, 4, 4, 4, 4, 4, 4, 4}, 0xff00ff, "Spline area");
    c.addAreaLayer(new double[] {2, 2, 2, 2, 2, 2, 2, 2}, 0xff0000, "Area");
    DrawArea d = c.makeChart();
    assertTrue(XYLayerTest.near(d, c.getXCoor(6, 2), c.getYCoor(6, 2), 1, 0x0000ff) > 0);
    assertTrue(XYLayerTest.near(d, c.getXCoor(8, 5), c.getYCoor(8, 5), 1, 0x00ff00) > 0);
    // At index 2.5, red shows at radius 1 although the magenta area covers it too, so the area
    // added last lies on top. Radius 5 lies outside both filled layers.
    assertEquals(0xff0000, at(d, c.getXCoor(1, 2.5), c.getYCoor(1, 2.5)));
    assertEquals(0xff00ff, at(d, c.getXCoor(3, 2.5), c.getYCoor(3, 2.5)));
    assertEquals(0xffffff, at(d, c.getXCoor(5, 2.5), c.getYCoor(5, 2.5)));
    assertEquals(4, c.getLegend().getHTMLImageMap("u").split("<area").length - 1);
    String map = c.getHTMLImageMap("u", "", "title='{label}:{value}'");
    // Four layers with eight points each give 32 areas. The point E:6 at index 2 gets a box
    // starting 5 pixels left of and above it.
    assertEquals(4 * 8, map.split("<area").length - 1);
    assertTrue(map, map.contains("title='E:6'"));
    int x = c.getXCoor(6, 2), y = c.getYCoor(6, 2);
    assertTrue(map, map.contains("coords=\"" + (x - 5) + "," + (y - 5) + ","));
    int[] label = TextTest.bounds(d, 0x000000);
    // The plot's top is at y = 200 - 150 = 50, so black text above it is the N label.
    assertTrue("the N label above the plot", label[1] < 50);
    assertArrayEquals(new double[] {0, 2, 4, 6, 8, 10}, c.radialAxis().getTicks(), 1e-9);
  }

  @Test
  public void layersWithoutValuesAreLeftOutOfTheMap() throws Exception {
    PolarChart c = polar();
    c.addLineLayer(new double[] {6, 6, 6, 6, 6, 6, 6, 6}, 0x0000ff, "Line");
    // The empty and null layers add no areas: only the first line's eight remain, and no "null"
    // text appears in the map.
    c.addAreaLayer(new double[0], 0xff0000, "Empty");
    c.addLineLayer(null, 0x00ff00, "Null");
    DrawArea d = c.makeChart();
    assertTrue(XYLayerTest.near(d, c.getXCoor(6, 2), c.getYCoor(6, 2), 1, 0x0000ff) > 0);
    String map = c.getHTMLImageMap("u");
    assertFalse(map, map.contains("null"));
    assertEquals(8, map.split("<area").length - 1);
  }

  @Test
  public void radialMarkTickHasTheTickLength() throws Exception {
    PolarChart c = polar();
    c.radialAxis().addMark(5, 0xff0000, "z");
    DrawArea d = c.makeChart();
    int[] mark = TextTest.bounds(d, 0xff0000);
    // Value 5 lies at radius 75, so y = 200 - 75 = 125 on the upward axis. The red tick and label
    // must cross y 125, start at the axis and stay under 20 pixels wide.
    assertTrue("the mark at 5 on the axis", mark[0] <= 201 && mark[1] <= 125 && mark[3] >= 125);
    assertTrue("the mark's tick and label are " + (mark[2] - mark[0]) + " px wide", mark[2] - mark[0] < 20);
  }

  @Test
  public void missingValuesAndGapLines() throws Exception {
    PolarChart c = polar();
    // A NoValue point must leave a hole, not pull the area to a stray vertex.
    c.addAreaLayer(new double[] {8, 8, Chart.NoValue, 8, 8, 8, 8, 8}, 0xff0000);
    PolarLineLayer l = c.addLineLayer(new double[] {4, 4, 4, 4, Chart.NoValue, 4, 4, 4}, 0x0000ff);
    l.setLineWidth(3);
    l.setGapColor(0x00ff00);
    DrawArea d = c.makeChart();
    assertNotEquals("no vertex at (0, 0)", 0xff0000, at(d, 60, 45));
    assertEquals(0xffffff, at(d, c.getXCoor(7, 1.7), c.getYCoor(7, 1.7)));
    // The gap at index 4 is bridged in the gap colour. Counting across the bridge's midpoint
    // checks the 3-pixel line width carries over.
    int gx = (c.getXCoor(4, 3) + c.getXCoor(4, 5)) / 2, gy = (c.getYCoor(4, 3) + c.getYCoor(4, 5)) / 2;
    int thick = 0;
    for (int k = -4; k <= 4; ++k)
      thick += (at(d, gx + k, gy) == 0x00ff00) ? 1 : 0;
    assertTrue("gap line as wide as the line: " + thick, thick >= 2);
  }

  @Test
  public void gridStylesAndStartAngle() throws Exception {
    for (boolean polygon : new boolean[] {false, true}) {
      PolarChart c = polar();
      c.setGridStyle(polygon, false);
      c.setStartAngle(90);
      PolarLineLayer l = c.addLineLayer(new double[] {8, 8, 0, 0, 0, 0, 0, 0}, 0x0000ff);
      l.setCloseLoop(false);
      DrawArea d = c.makeChart();
      double a = Math.toRadians(22.5);
      // A point at 22.5 degrees on the outer radius lies on the circle but inside the polygon's
      // straight edge, which there is at 150 cos 22.5 ≈ 139. Grid colour at that point therefore
      // means a circular grid.
      int ring = XYLayerTest.near(d, (int)Math.round(200 + 150 * Math.sin(a)), (int)Math.round(200 - 150 * Math.cos(a)),
        1, 0xcccccc);
      assertEquals("polygon grid " + polygon, polygon, ring == 0);
      // A start angle of 90 puts N at 3 o'clock, (320, 200) at radius 120, and NE at (285, 285).
      // (302, 242) is the midpoint of the open segment between them.
      assertTrue("N at 3 o'clock", XYLayerTest.near(d, 302, 242, 1, 0x0000ff) > 0);
    }
  }
}
