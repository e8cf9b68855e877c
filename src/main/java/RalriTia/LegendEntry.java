package RalriTia;

//
// Formats the text of a legend entry (for internal use only)
//
abstract class LegendEntry
{
	//
	// Expand the {...} tokens of the template for this entry, with the TemplateParser flags given
	// (0 plain, 1 HTML encode, 2 URL encode).
	//
	abstract String format(String template, int encoding);
}
