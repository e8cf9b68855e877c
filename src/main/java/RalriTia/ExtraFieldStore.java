package RalriTia;

import java.util.Vector;

//
// The extra fields of a layer or chart: one array of texts per field, indexed by data item
// (for internal use only). In a template, {field0} is the first field's text of the item,
// {field1} the second one's, and so on.
//
class ExtraFieldStore
{
	private Vector fields = new Vector();

	//
	// Add a field. The fields are numbered 0, 1, 2 ... in the order they are added.
	//
	void addField(String[] texts)
	{
		// A null array still adds an empty field, so the fields after it keep their numbers. The
		// clone means later changes to the caller's array do not reach the store.
		fields.addElement((null == texts) ? new String[0] : (String[])texts.clone());
	}

	//
	// Replace the token if it names an extra field; leave any other token alone.
	//
	void evaluateToken(TemplateParser p, int dataSetIndex, int itemIndex, String token)
	{
		int n = HtmlUtils.parseIntAfterPrefix(token, "field");
		if (n < 0)
			return;
		String[] texts = (n < fields.size()) ? (String[])fields.elementAt(n) : null;
		// Once the token names a field, it is always replaced. An unknown field number, an item
		// outside the array or a null text gives an empty string.
		p.replaceToken(((null != texts) && (itemIndex >= 0) && (itemIndex < texts.length) &&
			(null != texts[itemIndex])) ? texts[itemIndex] : "");
	}
}
