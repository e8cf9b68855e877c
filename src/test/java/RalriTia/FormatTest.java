/*
 * Checks template expansion for numbers, dates and URLs, and how axes choose their scales:
 * automatic and fixed linear ranges, rounding, tick density, log scales on positive and negative
 * data, and date scales. label expands a template the same way axis labels are expanded. chart
 * builds a one-line chart whose y axis is read back after makeChart.
 */
package RalriTia;

import static org.junit.Assert.*;

import java.util.Locale;
import org.junit.Test;

public class FormatTest {
  // A label template expanded as the axes expand theirs.
  static String label(String template, double value) {
    return new AxisStyle().formatLabel(new ValueFormatter(), template, value);
  }

  @Test
  public void numberTemplatesExpand() {
    Locale saved = Locale.getDefault();
    // Germany's locale uses a decimal comma, yet the expected text has points, so formatting here
    // does not follow the default locale.
    Locale.setDefault(Locale.GERMANY);
    try {
      assertEquals("3.14159", label("{value}", 3.14159));
      assertEquals("3.14", label("{value|2}", 3.14159));
      // "|2,." means two decimals, a comma as the thousands separator and a point as the decimal
      // point.
      assertEquals("1,234,567.89", label("{value|2,.}", 1234567.891));
      // {= } evaluates an expression: 3.14159 × 2 = 6.28318, shown with one decimal as 6.3.
      assertEquals("x 6.3", label("x {={value}*2|1}", 3.14159));
      TemplateParser url = new TemplateParser("u?v={value}", 2);
      url.nextKey();
      // The inserted value is escaped for the URL: quotes become &#34; and the ampersand becomes
      // %26.
      url.replaceToken("\"R&D\"");
      assertEquals("u?v=&#34;R%26D&#34;", url.expand(null));
    } finally {
      Locale.setDefault(saved);
    }
  }

  @Test
  public void dateTemplatesExpand() {
    double t = Chart.chartTime(2024, 3, 5, 14, 7, 9);
    // yyyy, mm and dd give the date, hh and nn the hours and minutes, and mmm the short month
    // name.
    assertEquals("2024-03-05", label("{value|yyyy-mm-dd}", t));
    assertEquals("14:07", label("{value|hh:nn}", t));
    assertEquals("Mar", label("{value|mmm}", t));
  }

  static XYChart chart(double[] data) throws Exception {
    XYChart c = new XYChart(300, 340);
    c.setPlotArea(40, 10, 240, 300);
    c.addLineLayer(data, 0xff0000);
    return c;
  }

  @Test
  public void autoAndFixedLinearScales() throws Exception {
    XYChart c = chart(new double[] {12, 40, 95});
    c.makeChart();
    assertEquals(0, c.yAxis().getMinValue(), 0);
    // For data from 12 to 95 the automatic scale runs from 0 to 110.
    assertEquals(110, c.yAxis().getMaxValue(), 0);
    c = chart(new double[] {12, 40, 95});
    // NoValue keeps the upper end automatic, so only the lower end is fixed at 10.
    c.yAxis().setLinearScale(10, Chart.NoValue);
    c.makeChart();
    assertEquals(10, c.yAxis().getMinValue(), 0);
    assertEquals(110, c.yAxis().getMaxValue(), 0);
    c = chart(new double[] {12, 40, 95});
    // The third argument is the tick step: 0 to 50 by 10 gives six ticks.
    c.yAxis().setLinearScale(0, 50, 10);
    c.makeChart();
    assertArrayEquals(new double[] {0, 10, 20, 30, 40, 50}, c.yAxis().getTicks(), 1e-9);
    // Data mostly above zero: the positive side has only its share of the 300 / 60 = 5 intervals.
    c = chart(new double[] {-5, 200});
    c.yAxis().setTickDensity(60);
    c.makeChart();
    // Five intervals give at most six ticks.
    assertTrue(java.util.Arrays.toString(c.yAxis().getTicks()), c.yAxis().getTicks().length <= 6);
  }

  @Test
  public void setRoundingLeavesLinearEndsUnsnapped() throws Exception {
    XYChart c = chart(new double[] {3, 40, 95});
    c.yAxis().setRounding(false, false);
    c.makeChart();
    assertEquals(0, c.yAxis().getMinValue(), 0);
    // With rounding off, the top is not snapped to a tick: 105.56 equals 95 / 0.9.
    assertEquals(105.56, c.yAxis().getMaxValue(), 0.01);
    c = chart(new double[] {3, 40, 95});
    // Fixed ends are kept exactly, even where they are not on a tick.
    c.yAxis().setLinearScale(13, 87);
    c.makeChart();
    assertEquals(13, c.yAxis().getMinValue(), 0);
    assertEquals(87, c.yAxis().getMaxValue(), 0);
  }

  @Test
  public void loneAmpersandInALabelTemplateIsText() throws Exception {
    XYChart c = chart(new double[] {1, 2});
    c.xAxis().setLinearScale(0, 10, 5);
    // An ampersand that starts no entity stays literal text, both in the label and in the image
    // map.
    c.xAxis().setLabelFormat("R&D {value}");
    c.makeChart();
    String map = c.getHTMLImageMap("", "", "title='{xLabel}'");
    assertTrue(map, map.contains("title='R&D 0'"));
  }

  @Test
  public void fixedLogScalesTickAtPowersOfTen() throws Exception {
    XYChart c = chart(new double[] {2, 30, 400});
    c.yAxis().setLogScale(1, 1000, 10);
    c.makeChart();
    // A log scale from 1 to 1000 ticks at each power of ten.
    assertArrayEquals(new double[] {1, 10, 100, 1000}, c.yAxis().getTicks(), 1e-9);
    c = chart(new double[] {-2, -30, -400});
    // A negative range, -1000 to -1, also gives four ticks.
    c.yAxis().setLogScale(-1000, -1, 10);
    c.makeChart();
    assertEquals(4, c.yAxis().getTicks().length);
    c = chart(new double[] {-5, -80, -900});
    c.yAxis().setLogScale();
    c.makeChart();
    double[] ticks = c.yAxis().getTicks();
    assertTrue(ticks.length > 2);
    for (double t : ticks)
      assertTrue("tick " + t, (t < 0) && (t >= c.yAxis().getMinValue()) && (t <= c.yAxis().getMaxValue()));
  }

  @Test
  public void dateScaleAndNullLabels() throws Exception {
    XYChart c = chart(new double[] {1, 2, 3});
    double start = Chart.chartTime(2024, 1, 1), end = Chart.chartTime(2024, 6, 1);
    c.xAxis().setDateScale(start, end, 86400 * 30.0, 0);
    c.xAxis().setLabels((String[])null);
    c.makeChart();
    double[] ticks = c.xAxis().getTicks();
    assertTrue(ticks.length >= 5);
    // 1 January to 1 June 2024 is 152 days, which in 30-day steps gives at least five ticks; the
    // null labels must not replace them, and the first tick lies exactly at the start.
    assertEquals(start, ticks[0], 0);
  }
}
