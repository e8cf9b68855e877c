package RalriTia;

//
// A key of a legend box: a legend entry with its symbol and text (for internal use only)
//
class LegendKey
{
	/**
	 * symbol may be null. draw then skips the merge, and getSize reports zero size.
	 */
	LegendKey(LegendEntry text, int color, int lineWidth, DrawArea symbol) {
		textFormatter = text;
		this.color = color;
		this.lineWidth = lineWidth;
		area = symbol;
		// The position and sizes stay 0 until setPosition and setText set them.
		x = y = 0;
		textView = null;
		width = height = gap = 0;
	}

	void setText(DrawArea d, int keyWidth, int keyHeight, int keyGap, String template, String fontName, int fontIndex,
		double fontHeight, double fontWidth) {
		width = keyWidth;
		height = keyHeight;
		gap = keyGap;
		// setText must run before draw, getWidth or getHeight, because textView starts null. The
		// text is formatted with encoding 0 (plain).
		textView = d.text(textFormatter.format(template, 0), fontName, fontIndex, fontWidth, fontHeight, 0, false);
	}

	KeyShape getSize() {
		KeyShape ss = new KeyShape();
		if (null != area) {
			ss.symbolWidth = area.getWidth();
			ss.symbolHeight = area.getHeight();
		} else
			ss.symbolHeight = ss.symbolWidth = 0;

		ss.isLine = lineWidth > 0;
		// isDashLine needs a positive line width and a color whose high 16 bits equal 0xfffe.
		ss.isDashLine = ss.isLine && ((color & 0xffff0000) == 0xfffe0000);
		return ss;
	}

	void draw(DrawArea d, int textColor, boolean drawLine) {
		// A symbol no taller than the text line is centred on the line. For a line height of 14
		// and a box of 10, the box starts at y+2.
		if (height <= textView.getLineHeight()) {
			// && binds tighter than ||, so an area always takes the line branch, even without
			// drawLine.
			if ((lineWidth > 0) && drawLine || (null != area)) {
				// The line runs through the middle of the text line, and a symbol is centred on
				// it.
				int currentY = y + textView.getLineHeight() / 2;
				d.line(x, currentY, x + width - 1, currentY, color, lineWidth);
				if (null != area)
					d.merge(area, x + width / 2, currentY, Chart.Center, 0);
			} else {
				int currentY = y + (textView.getLineHeight() - height) / 2;
				// Without a line or symbol, a box of the key size is filled in the key colour.
				d.rect(x, currentY, x + width - 1, currentY + height - 1, color, color);
			}
			textView.draw(x + width + gap, y, textColor, Chart.TopLeft);
		} else {
			if ((lineWidth > 0) && drawLine || (null != area)) {
				// When the key is taller than the text, the line and symbol sit at the key's
				// middle instead.
				int currentY = y + height / 2;
				d.line(x, currentY, x + width - 1, currentY, color, lineWidth);
				if (null != area)
					d.merge(area, x + width / 2, currentY, Chart.Center, 0);
			} else
				d.rect(x, y, x + width - 1, y + height - 1, color, color);
			// The text is centred against the key. For a key height of 20 and a line of 14, it
			// starts at y+3.
			int currentY = y + (height - textView.getLineHeight()) / 2;
			textView.draw(x + width + gap, currentY, textColor, Chart.TopLeft);
		}
	}

	/**
	 * The text starts after the symbol width plus the gap.
	 */
	int getWidth() {return textView.getWidth() + width + gap;}

	/**
	 * The entry is as tall as the taller of its text and its key.
	 */
	int getHeight() {return Math.max(textView.getHeight(), height);}

	void setPosition(int newX, int newY) {x = newX; y = newY;}

	void move(int xOffset, int yOffset) {x += xOffset; y += yOffset;}

	int getX() {return x;}

	int getY() {return y;}

	String formatText(String s, int encoding) {return textFormatter.format(s, encoding);}

	private int x, y;
	private LegendEntry textFormatter;
	private TTFText textView;
	private int color;	
	private int width, height, gap;
	private int lineWidth;
	private DrawArea area;
}
