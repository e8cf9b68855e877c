package RalriTia;

//
// sub-class to handle pie slice labels
//
class PieLabelFormatter extends LegendEntry
{
    private PieChart pieChart;
    private int index;

    //
    // Constructor
    //
    PieLabelFormatter(PieChart c, int i)
    {
        pieChart = c;
        index = i;
    }

    //
    // Format the pie label
    //
    String format(String fmt, int encoding)
    {
        TemplateParser p = new TemplateParser(fmt, encoding);
        return pieChart.expandTemplate(p, index);
    }
}
