package RalriTia;

import java.util.Vector;

//
//The class can manage multiple charts in a single image.
//
public class MultiChart extends BaseChart
{
    private Vector charts;

    //
    //The constructor for the MultiChart object. Use the MultiChart for creating a multi
    //chart with multiple charts in it.
    //
    public MultiChart(int width, int height, int bgColor, int edgeColor, int raisedEffect)
    {
        charts = new Vector();

        setSize(width, height);
        setBackground(bgColor, edgeColor, raisedEffect);
    }

    //
    //The constructor for the MultiChart object. Use the MultiChart for creating a multi
    //chart with multiple charts in it.
    //
    public MultiChart(int width, int height, int bgColor, int edgeColor)
    {
        this(width, height, bgColor, edgeColor, 0);
    }

    //
    //The constructor for the MultiChart object. Use the MultiChart for creating a multi
    //chart with multiple charts in it.
    //
    public MultiChart(int width, int height, int bgColor)
    {
        this(width, height, bgColor, Chart.Transparent, 0);
    }

    //
    //The constructor for the MultiChart object. Use the MultiChart for creating a multi
    //chart with multiple charts in it.
    //
    public MultiChart(int width, int height)
    {
        // The defaults are passed as 0xffff0000 for the background and 0xff000000 for the edge,
        // with no raised effect.
        this(width, height, Chart.BackgroundColor, Chart.Transparent, 0);
    }

    //
    //Add a chart to the multi-chart. The sub-charts will be merged in order of addition.
    //Therefore, if the charts overlap, the added later ones will be merged over the
    //earlier ones.
    //
    //In a multi-chart, there are two coordinate systems - the coordinates of each sub-chart,
    //and the coordinates of the multi-chart. The (xPos, yPos) is the position of the
    //sub-chart in the multi-chart's coordinates.
    //
    public void addChart(int xPos, int yPos, BaseChart chart)
    {
        // Charts are kept in the order they were added. That order is the merge order, so later
        // charts paint over earlier ones.
        ChartCell cell = new ChartCell(xPos, yPos, chart);
        charts.addElement(cell);
    }

    //
    //Get an HTML image map for this MultiChart by combining the image maps of the
    //sub-charts.
    //
    public String getHTMLImageMap(String handler, String queryFormat, String extraAttrs,
        int xFactor, int yFactor)
    {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < charts.size(); ++i)
        {
            ChartCell cell = (ChartCell)charts.elementAt(i);
            // The sub-chart's position is added to the caller's offsets, so each sub-chart's
            // hotspots land in multi-chart coordinates.
            String map = cell.chart.getHTMLImageMap(handler, queryFormat, extraAttrs, xFactor +
                cell.col, yFactor + cell.row);
            if (null != map)
                s.append(map);
        }

        return s.toString();
    }


    //The following methods override the corresponding methods in BaseChart

    void prepareCharts()
    {
        // All sub-charts are prepared, then all laid out, then all merged. Each pass runs over
        // every chart before the next pass begins.
        for (int i = 0; i < charts.size(); ++i)
            ((ChartCell)charts.elementAt(i)).chart.prepare();
    }

    void layoutCharts()
    {
        for (int i = 0; i < charts.size(); ++i)
            ((ChartCell)charts.elementAt(i)).chart.layout();
    }

    void mergeCharts()
    {
        for (int i = 0; i < charts.size(); ++i)
        {
            ChartCell cell = (ChartCell)charts.elementAt(i);
            // Each sub-chart is rendered separately and then composited at its cell position.
            DrawArea d = cell.chart.makeChart();
            compositor.merge(d, cell.col, cell.row, 7, 0);
        }
    }
}
