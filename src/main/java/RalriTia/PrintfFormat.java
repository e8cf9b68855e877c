package RalriTia;

import java.util.Locale;

//
// A C printf style formatter (for internal use only). It supports %d, %0Nd, %0NX, %f, %.Nf, %.*f
// and %%, with '.' as the decimal point whatever the default locale.
//
class PrintfFormat
{
	private String format;

	PrintfFormat(String fmt)
	{
		format = fmt;
	}

	String sprintf(int value)
	{
		return sprintf(new Object[] {Integer.valueOf(value)});
	}

	String sprintf(double value)
	{
		return sprintf(new Object[] {Double.valueOf(value)});
	}

	//
	// Each * in the format takes its value from the next argument, as in C.
	//
	String sprintf(Object[] args)
	{
		StringBuilder fmt = new StringBuilder();
		java.util.Vector values = new java.util.Vector();
		int next = 0;
		for (int i = 0; i < format.length(); ++i) {
			char c = format.charAt(i);
			fmt.append(c);
			if (c != '%')
				continue;
			// %% is copied as both characters, and String.format turns it back into one %.
			if ((i + 1 < format.length()) && (format.charAt(i + 1) == '%')) {
				fmt.append(format.charAt(++i));
				continue;
			}
			// The flags, width and precision up to the conversion letter
			while ((++i < format.length()) && !Character.isLetter(c = format.charAt(i))) {
				// A * is replaced by its argument's text. For example, "%.*f" with 2 and 3.14159
				// becomes "%.2f" applied to 3.14159.
				if ((c == '*') && (next < args.length))
					fmt.append(args[next++]);
				else
					fmt.append(c);
			}
			if (i < format.length())
				fmt.append(c);
			// Each conversion consumes the next unused argument, after any * values it took.
			if (next < args.length)
				values.addElement(args[next++]);
		}
		// Locale.ROOT keeps '.' as the decimal point whatever the default locale.
		return String.format(Locale.ROOT, fmt.toString(), values.toArray());
	}
}
