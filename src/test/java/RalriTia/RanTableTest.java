/*
 * Checks that RanTable fills its columns the same way for the same seed, and that each kind of
 * column keeps its rule: value limits, date steps, weekday skipping, and high/low enclosing
 * open/close. Each test builds a table from a seed, a column count and a row count, fills columns
 * with the set methods, and reads them back with getCol.
 */
package RalriTia;

import static org.junit.Assert.*;

import org.junit.Test;

public class RanTableTest {
  /**
   * Builds six columns of 50 rows: a two-limit column 0, a three-argument column 1, and
   * setHLOCCols starting at column 2, which the HLOC test reads as columns 2 to 5 in the order
   * high, low, open, close.
   */
  private static RanTable table(int seed) {
    RanTable t = new RanTable(seed, 6, 50);
    t.setCol(0, 10, 20);
    t.setCol(1, 100, -5, 5);
    t.setHLOCCols(2, 100, -10, 10);
    return t;
  }

  @Test
  public void sameSeedGivesSameColumns() {
    RanTable a = table(3), b = table(3), c = table(4);
    for (int i = 0; i < 6; ++i)
      assertArrayEquals(a.getCol(i), b.getCol(i), 0);
    // A different seed must change column 0; Arrays.equals compares the doubles exactly.
    assertFalse(java.util.Arrays.equals(a.getCol(0), c.getCol(0)));
  }

  @Test
  public void setColStaysBetweenItsLimits() {
    RanTable t = new RanTable(1, 1, 500);
    // The limits are passed high first, yet every one of the 500 values must still fall within 10
    // to 20.
    t.setCol(0, 20, 10);
    for (double v : t.getCol(0))
      assertTrue(v >= 10 && v <= 20);
  }

  @Test
  public void dateColumnStepsByItsInterval() {
    RanTable t = new RanTable(1, 1, 10);
    double start = Chart.chartTime(2024, 1, 1);
    t.setDateCol(0, start, 3600);
    double[] col = t.getCol(0);
    // Row i must be exactly start + i * 3600, so row 2 is start + 7200.
    for (int i = 0; i < col.length; ++i)
      assertEquals(start + i * 3600, col[i], 0);
  }

  @Test(timeout = 10000)
  public void weeklyDatesFromAWeekendDaySkipToTheNextWeekday() {
    RanTable t = new RanTable(1, 1, 3);
    // The start day is a Saturday. The first row keeps it, a week on is again a Saturday and must
    // move two days to the Monday, and the next row is a week after that. The timeout fails the
    // test if date stepping never ends.
    t.setDateCol(0, Chart.chartTime(2024, 1, 6), 7 * 86400, true);
    assertArrayEquals(new double[] {Chart.chartTime(2024, 1, 6), Chart.chartTime(2024, 1, 15), Chart.chartTime(2024,
      1, 22)}, t.getCol(0), 0);
  }

  @Test
  public void hlocHighAndLowEncloseOpenAndClose() {
    RanTable t = table(7);
    double[] high = t.getCol(2), low = t.getCol(3), open = t.getCol(4), close = t.getCol(5);
    for (int i = 0; i < high.length; ++i) {
      // Checked for each of the 50 rows.
      assertTrue(high[i] >= Math.max(open[i], close[i]));
      assertTrue(low[i] <= Math.min(open[i], close[i]));
    }
  }
}
