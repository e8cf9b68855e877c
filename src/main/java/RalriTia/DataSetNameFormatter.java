package RalriTia;

//
// sub-class to handle data set labels
//
class DataSetNameFormatter extends LegendEntry
{
    private String dataSetName;

    /**
     * Uses the data set name for the "label" and "dataSetName" fields.
     */
    DataSetNameFormatter(String name)
    {
        dataSetName = name;
    }

    String format(String fmtString, int dateLabelFormat)
    {
        // A zero format argument returns the raw name without parsing the template.
        if (dateLabelFormat == 0)
            return dataSetName;
        TemplateParser parser = new TemplateParser(fmtString, dateLabelFormat);
        String token;
        while ((token = parser.nextKey()) != null)
            if (token.equals("label") || token.equals("dataSetName"))
                parser.replaceToken(dataSetName);
        return parser.expand(null);
    }
}
