/*
 * Drives ChartViewer with synthetic mouse events over an image and image map made by a real
 * XYChart, and records which hot-spot callbacks fire and what tooltip and cursor the viewer
 * reports. Recorder collects event names in order and keeps the last event, so assertions can read
 * its fields. send dispatches each event straight to the component, so no window is needed. The
 * tests pass coordinates taken from the chart's own layers, so hot spots are looked up in image
 * pixels.
 */
package RalriTia;

import static org.junit.Assert.*;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.util.ArrayList;
import java.util.List;
import javax.swing.ImageIcon;
import org.junit.Test;

public class ChartViewerTest {
  /**
   * Implements both listener interfaces, so one list shows how click and motion callbacks
   * interleave. The tests clear the list between steps.
   */
  static class Recorder implements HotSpotListener, HotSpotMotionListener {
    List<String> events = new ArrayList<String>();
    HotSpotEvent last;

    void add(String name, HotSpotEvent e) {
      events.add(name);
      last = e;
    }

    public void hotSpotClicked(HotSpotEvent e) { add("clicked", e); }
    public void hotSpotPressed(HotSpotEvent e) { add("pressed", e); }
    public void hotSpotReleased(HotSpotEvent e) { add("released", e); }
    public void hotSpotEntered(HotSpotEvent e) { add("entered", e); }
    public void hotSpotExited(HotSpotEvent e) { add("exited", e); }
    public void hotSpotMoved(HotSpotEvent e) { add("moved", e); }
    public void hotSpotDragged(HotSpotEvent e) { add("dragged", e); }
  }

  static void send(ChartViewer v, int id, int x, int y) {
    // Click count 1, no popup trigger, button 1; x and y are component pixels.
    v.dispatchEvent(new MouseEvent(v, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
  }

  @Test
  public void hotSpotsOfARealChartBecomeEvents() throws Exception {
    XYChart c = new XYChart(300, 200);
    c.setPlotArea(30, 10, 260, 170);
    c.xAxis().setLabels(new String[] {"A", "B"});
    BarLayer bars = c.addBarLayer(new double[] {40, 80}, 0x3366cc, "Sales");
    ChartViewer v = new ChartViewer();
    v.setImage(c.makeImage());
    v.setImageMap(c.getHTMLImageMap("detail.html", "item={xLabel}&amount={value}", "title='{xLabel}: {value}'"));
    Recorder r = new Recorder();
    v.addHotSpotListener(r);
    v.addHotSpotMotionListener(r);
    // The x of data index 1 and the y of value 40, halfway up bar B's height of 80, so the point
    // lies inside that bar.
    int x = bars.getXCoor(1), y = bars.getYCoor(40);

    send(v, MouseEvent.MOUSE_CLICKED, x, y);
    assertEquals("[clicked]", r.events.toString());
    // get exposes the matching area's URL path, each query parameter and the title attribute by
    // name, with template fields already expanded.
    assertEquals("detail.html", r.last.get("path"));
    assertEquals("B", r.last.get("item"));
    assertEquals("80", r.last.get("amount"));
    assertEquals("B: 80", r.last.get("title"));
    assertEquals(MouseEvent.MOUSE_CLICKED, r.last.getID());

    r.events.clear();
    send(v, MouseEvent.MOUSE_MOVED, x, y);
    // Moving onto a spot from outside yields entered before moved; moving off to (2, 2), outside
    // the plot area, yields only exited.
    assertEquals("[entered, moved]", r.events.toString());
    assertEquals("B: 80", v.getToolTipText());

    r.events.clear();
    send(v, MouseEvent.MOUSE_MOVED, 2, 2);
    assertEquals("[exited]", r.events.toString());
    // With no spot under the mouse and no caller tooltip, the viewer falls back to its own text.
    assertEquals("Created with RalriTia (unregistered)", v.getToolTipText());

    r.events.clear();
    send(v, MouseEvent.MOUSE_CLICKED, 2, 2);
    assertTrue(r.events.isEmpty());
    assertNull(v.getHotSpot(2, 2));

    // Removing the map stops hot-spot lookup, even at the point that matched before.
    v.setImageMap(null);
    send(v, MouseEvent.MOUSE_CLICKED, x, y);
    assertTrue(r.events.isEmpty());
    assertNull(v.getHotSpot(x, y));
  }

  @Test
  public void callersTooltipAndCursorAndAViewerBiggerThanTheChart() throws Exception {
    XYChart c = new XYChart(300, 200);
    c.setPlotArea(30, 10, 260, 170);
    BarLayer bars = c.addBarLayer(new double[] {40, 80}, 0x3366cc, "Sales");
    ChartViewer v = new ChartViewer();
    v.setImage(c.makeImage());
    v.setImageMap(c.getHTMLImageMap("", "", "title='{value}'"));
    v.setToolTipText("Weekly sales");
    // The caller's tooltip is shown with the viewer's own line appended after a newline. A spot's
    // title replaces both while the mouse is over it.
    assertEquals("Weekly sales\nCreated with RalriTia (unregistered)", v.getToolTipText());
    Cursor cross = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    v.setCursor(cross);
    // The viewer is taller than the 200-pixel chart. The pixel check below shows the image stays
    // at the top-left, so chart coordinates still address the bars and the map.
    v.setSize(300, 400);
    BufferedImage shown = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
    v.paint(shown.getGraphics());
    int x = bars.getXCoor(1), y = bars.getYCoor(40);
    assertEquals(0x3366cc, shown.getRGB(x, y) & 0xffffff);
    Recorder r = new Recorder();
    v.addHotSpotListener(r);
    send(v, MouseEvent.MOUSE_CLICKED, x, y);
    assertEquals("80", r.last.get("title"));
    send(v, MouseEvent.MOUSE_MOVED, x, y);
    assertEquals("80", v.getToolTipText());
    send(v, MouseEvent.MOUSE_MOVED, 2, 2);
    assertEquals("Weekly sales\nCreated with RalriTia (unregistered)", v.getToolTipText());
    // The cursor the caller set survives moving over a spot and off it again.
    assertSame(cross, v.getCursor());
  }

  @Test
  public void beanInfoGivesBothIcons() {
    ChartViewerBeanInfo info = new ChartViewerBeanInfo();
    // ImageIcon reads the sizes from the returned images, so both icon kinds must load at their
    // stated size.
    assertEquals(16, new ImageIcon(info.getIcon(BeanInfo.ICON_COLOR_16x16)).getIconWidth());
    assertEquals(32, new ImageIcon(info.getIcon(BeanInfo.ICON_MONO_32x32)).getIconHeight());
  }
}
