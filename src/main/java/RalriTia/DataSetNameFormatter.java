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

    String format(String fmtString, int encoding)
    {
        // Encoding 0 returns the raw name without parsing the template.
        if (encoding == 0)
            return dataSetName;
        TemplateParser parser = new TemplateParser(fmtString, encoding);
        String token;
        while ((token = parser.nextKey()) != null)
            if (token.equals("label") || token.equals("dataSetName"))
                parser.replaceToken(dataSetName);
        return parser.expand(null);
    }
}
