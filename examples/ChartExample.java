import RalriTia.*;

//
// A first chart: an XY chart with a title, a legend, axis titles, a bar layer and a line layer,
// written to chart.png, with its HTML image map printed.
//
public class ChartExample
{
    public static void main(String[] args) throws Exception
    {
        XYChart c = new XYChart(500, 320);
        c.addTitle("Weekly revenue");
        c.setPlotArea(60, 55, 410, 210);
        c.addLegend(60, 25, false);
        c.xAxis().setLabels(new String[] {"Mon", "Tue", "Wed", "Thu", "Fri"});
        c.xAxis().setTitle("Day");
        c.yAxis().setTitle("Revenue");
        // Layers added first are drawn on top, so the line comes before the bars.
        c.addLineLayer(new double[] {60, 120, 150, 190, 140}, 0xcc3333, "Target").setLineWidth(2);
        c.addBarLayer(new double[] {85, 156, 179.5, 211, 123}, 0x6699bb, "Revenue");
        // The extension picks the format, matched case-insensitively; ".png" and any unrecognised
        // extension both write PNG.
        c.makeChart("chart.png");
        System.out.println(c.getHTMLImageMap("clickable.html", "", "title='{xLabel}: {value}'"));
    }
}
