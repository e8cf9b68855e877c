/*
 * Renders pie charts and checks sector colours at computed points, along with labels, join lines,
 * 3D sides, exploded sectors, legends and the HTML image map. pie gives every chart a 400 × 300
 * canvas, centre (200, 150), radius 80, and a colour list whose entries 8 to 11 equal COLORS, the
 * four sector colours. at samples by angle clockwise from 12 o'clock at a given radius.
 */
package RalriTia;

import static org.junit.Assert.*;

import org.junit.Test;

public class PieChartTest {
  static final int[] COLORS = {0xff0000, 0x00ff00, 0x0000ff, 0xffff00};

  static PieChart pie(double[] data) {
    PieChart p = new PieChart(400, 300, 0xffffff);
    p.setColors(new int[] {0xffffff, 0x000000, 0x000000, 0x808080, 0x808080, 0x808080, 0x808080, 0x808080,
      0xff0000, 0x00ff00, 0x0000ff, 0xffff00, -1});
    p.setPieSize(200, 150, 80);
    p.setData(data, new String[] {"A", "B", "C", "D"});
    return p;
  }

  // The colour at angle a (degrees clockwise from 12 o'clock) and radius r from (cx, cy).
  static int at(DrawArea d, int cx, int cy, double a, double r) {
    return XYLayerTest.at(d, (int)Math.round(cx + r * Math.sin(Math.toRadians(a))),
      (int)Math.round(cy - r * Math.cos(Math.toRadians(a))));
  }

  @Test
  public void sectorsStartAtTheStartAngleInTheirDirection() {
    PieChart p = pie(new double[] {25, 25, 25, 25});
    // With a start angle of 90 and equal quarters, sector i's middle lies at 135 + 90 i degrees
    // clockwise. With false it lies at 45 - 90 i degrees.
    p.setStartAngle(90);
    DrawArea d = p.makeChart();
    for (int i = 0; i < 4; ++i)
      assertEquals(COLORS[i], at(d, 200, 150, 135 + 90 * i, 50));
    p = pie(new double[] {25, 25, 25, 25});
    p.setStartAngle(90, false);
    d = p.makeChart();
    for (int i = 0; i < 4; ++i)
      assertEquals(COLORS[i], at(d, 200, 150, 45 - 90 * i, 50));
  }

  @Test
  public void sideLabelsHaveJoinLinesAndTheMapCoversTheSectors() {
    PieChart p = pie(new double[] {50, 20, 20, 10});
    p.setLabelLayout(Chart.SideLayout);
    p.setJoinLine(0x000000);
    p.setLabelFormat("{label}:{percent|0}%:{value}:{field0}");
    p.addExtraField(new String[] {"w", "x", "y", "z"});
    DrawArea d = p.makeChart();
    int[] line = TextTest.bounds(d, 0x000000);
    // The pie spans x = 120 to 280, so black right of 290 and left of 110 can only be side labels
    // and join lines.
    assertTrue("join lines and labels reach past the pie", line[2] > 290 && line[0] < 110);
    String map = p.getHTMLImageMap("u", "", "title='{label}:{percent|0}%:{value}:{field0}'");
    // B is 20 of a total of 100, so its percentage is 20 with no decimals; field0 takes B's extra
    // field, x.
    assertTrue(map, map.contains("title='B:20%:20:x'"));
    // Each sector's area is a polygon. v holds 2n numbers, so 2x / v.length is the mean x of n
    // vertices, a point inside that sector. Areas follow the order of COLORS.
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("shape=\"poly\" coords=\"([^\"]*)\"").matcher(map);
    for (int i = 0; m.find(); ++i) {
      String[] v = m.group(1).split(",");
      double x = 0, y = 0;
      for (int k = 0; k < v.length; k += 2) {
        x += Integer.parseInt(v[k]);
        y += Integer.parseInt(v[k + 1]);
      }
      assertEquals("sector " + i, COLORS[i], XYLayerTest.at(d, (int)(2 * x / v.length), (int)(2 * y / v.length)));
    }
  }

  @Test
  public void threeDPieDrawsItsSides() {
    PieChart p = pie(new double[] {25, 25, 25, 25});
    p.set3D(20);
    p.setLabelLayout(Chart.CircleLayout);
    DrawArea d = p.makeChart();
    int y = 150;
    // Walks down from the centre at x = 220 while the pixel below is still the green top face.
    // Below it the side shows half-brightness green, 0x007f00, for at least 12 pixels of the
    // 20-pixel depth, and background 25 pixels down.
    while (XYLayerTest.at(d, 220, y + 1) == 0x00ff00)
      ++y;
    for (int k = 3; k < 15; ++k)
      assertEquals(0x007f00, XYLayerTest.at(d, 220, y + k));
    assertEquals(0xffffff, XYLayerTest.at(d, 220, y + 25));
  }

  @Test
  public void threeDPieAtAnAbsoluteViewAngleKeepsItsTopFaces() {
    PieChart p = pie(new double[] {40, 30, 20, 10});
    p.set3D(20, 45, true);
    DrawArea d = p.makeChart();
    // The 40 % slice spans 0 to 144 degrees, so B's 30 % spans 144 to 252. Every sample from 150
    // to 245 degrees at radius 72 must show B's colour.
    for (int a = 150; a < 250; a += 5)
      assertEquals("at " + a + " degrees", COLORS[1], at(d, 200, 150, a, 72));
  }

  @Test
  public void explodedSectorAndGroupMoveOutwards() {
    PieChart p = pie(new double[] {25, 25, 25, 25});
    p.setExplode(0);
    DrawArea d = p.makeChart();
    // The exploded sector reaches radius 90, past the radius of 80, and leaves white near the
    // centre.
    assertEquals(COLORS[0], at(d, 200, 150, 45, 90));
    assertEquals(0xffffff, at(d, 200, 150, 45, 5));
    p = pie(new double[] {25, 25, 25, 25});
    p.setStartAngle(0, false);
    // Starting at 0 counter-clockwise, sectors 1 and 2 meet straight down at 180 degrees. Moved
    // out together by 20, both reach radius 90 on either side of that shared edge, and the centre
    // is left empty.
    p.setExplodeGroup(1, 2, 20);
    d = p.makeChart();
    assertEquals(COLORS[2], at(d, 200, 150, 170, 90));
    assertEquals(COLORS[1], at(d, 200, 150, 190, 90));
    assertEquals(0xffffff, at(d, 200, 150, 180, 5));
  }

  @Test
  public void legendHasPieKeys() {
    PieChart p = pie(new double[] {10, 20, 30, 40});
    p.addLegend(10, 10);
    DrawArea d = p.makeChart();
    String map = p.getLegend().getHTMLImageMap("u", "", "{label} {percent|0}");
    assertTrue(map, map.contains("C 30"));
    // Splitting on "<area" gives one more part than there are areas, so this means four legend
    // keys.
    assertEquals(4, map.split("<area").length - 1);
    for (int color : COLORS)
      assertTrue(XYLayerTest.near(d, 30, 40, 25, color) > 10);
  }

  @Test
  public void zeroAndSingleValuePiesAreStillWritten() throws Exception {
    for (double[] data : new double[][] {{0, 0, 0}, {5}}) {
      PieChart p = pie(data);
      java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(
        p.makeChart2(Chart.PNG)));
      // All-zero data and a single value must still give a PNG, with the first colour 50 pixels
      // above the centre.
      assertEquals(COLORS[0], img.getRGB(200, 100) & 0xffffff);
    }
  }
}
