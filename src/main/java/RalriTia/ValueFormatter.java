/*
 * Turns a double into text. A spec starting with an ASCII letter is a date pattern read one
 * character at a time; any other spec, including null or empty, is a number spec. A number spec is
 * an optional digit count followed by thousands, decimal and minus characters. Separators and name
 * lists not set on this formatter come from the parent chain, then from fixed defaults, with char
 * 0xff marking a separator as unset. Both paths return null for Chart.NoValue.
 */
package RalriTia;

//
// Number and date formatting with localization
//
class ValueFormatter
{
	private static final String AM_PM[] = {"am", "pm"};
	private static final String WEEKDAYS[] = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
	private static final String MONTHS[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
		"Nov", "Dec"};

	/**
	 * Always returns exactly count strings: null or missing entries become "" and extra entries
	 * are dropped, so the name lists hold 12, 7 or 2 items.
	 */
	private String[] padArray(String[] list, int count) {
		String[] result = new String[count];
		for (int i = 0; i < result.length; ++i)
			result[i] = "";

		if (null != list) {
			for (int i = 0; i < Math.min(result.length, list.length); ++i)
				result[i] = (null == list[i]) ? "" : list[i];
		}
		return result;
	}

	private String formatDate(String formatSpec, double val) {
		if ((null == formatSpec) || (0 == formatSpec.length()) || (val == Chart.NoValue))
			return null;

		StringBuffer result = new StringBuffer();
		DateTime dt = new DateTime((long)val);
		// Any 'a' in the spec switches hours to 12-hour form: (h+11)%12+1 maps 0 to 12, 12 to 12
		// and 13 to 1.
		int hh = (formatSpec.indexOf('a') >= 0) ? ((dt.getHour() + 11) % 12 + 1) : dt.getHour();
		for (int p = 0; p < formatSpec.length();) {
			char ch = formatSpec.charAt(p++);
			switch (ch) {
			case 's':
				if ((p < formatSpec.length()) && (formatSpec.charAt(p) == 's')) {
					++p;
					result.append(new PrintfFormat("%02d").sprintf(dt.getSecond()));
				} else
					result.append(new PrintfFormat("%d").sprintf(dt.getSecond()));
				break;

			case 'n':
				if ((p < formatSpec.length()) && (formatSpec.charAt(p) == 'n')) {
					++p;
					result.append(new PrintfFormat("%02d").sprintf(dt.getMinute()));
				} else
					result.append(new PrintfFormat("%d").sprintf(dt.getMinute()));
				break;

			case 'a':
				// An hour below 12 picks index 0 (am), otherwise index 1 (pm).
				result.append(getAmPmNames()[(dt.getHour() < 12) ? 0 : 1]);
				break;

			case 'h':
				if ((p < formatSpec.length()) && (formatSpec.charAt(p) == 'h')) {
					++p;
					result.append(new PrintfFormat("%02d").sprintf(hh));
				} else
					result.append(new PrintfFormat("%d").sprintf(hh));
				break;

			case 'd':
				if ((p < formatSpec.length()) && (formatSpec.charAt(p) == 'd')) {
					++p;
					result.append(new PrintfFormat("%02d").sprintf(dt.getDay()));
				} else
					result.append(new PrintfFormat("%d").sprintf(dt.getDay()));
				break;

			// Month uses 'm' and minute uses 'n'; "mmm" gives a name from getMonthNames, indexed
			// by month minus one.
			case 'm':
				if ((p < formatSpec.length()) && (formatSpec.charAt(p) == 'm')) {
					++p;
					if ((p < formatSpec.length()) && (formatSpec.charAt(p) == 'm')) {
						++p;
						result.append(getMonthNames()[dt.getMonth() - 1]);
					} else
						result.append(new PrintfFormat("%02d").sprintf(dt.getMonth()));
				} else
					result.append(new PrintfFormat("%d").sprintf(dt.getMonth()));
				break;

			// "y" gives the full year, "yy" the last two digits, "yyy" the last three and "yyyy"
			// four padded digits; e.g. year 305 with "yy" gives "05".
			case 'y':
				if ((p < formatSpec.length()) && (formatSpec.charAt(p) == 'y')) {
					++p;
					if ((p < formatSpec.length()) && (formatSpec.charAt(p) == 'y')) {
						++p;
						if ((p < formatSpec.length()) && (formatSpec.charAt(p) == 'y')) {
							++p;
							result.append(new PrintfFormat("%04d").sprintf(dt.getYear()));
						} else
							result.append(new PrintfFormat("%03d").sprintf(dt.getYear() % 1000));
					} else
						result.append(new PrintfFormat("%02d").sprintf(dt.getYear() % 100));
				} else
					result.append(new PrintfFormat("%d").sprintf(dt.getYear()));
				break;

			case 'w':
				result.append(getWeekdayNames()[dt.getWeekday()]);
				break;

			// Any other character, unknown letters included, is copied as is, so literals such as
			// '/' or ':' pass through.
			default:
				result.append(ch);
				break;
			}
		}
		return result.toString();
	}

	private String formatNumber(String formatSpec, double val) {
		if (val == Chart.NoValue)
			return null;

		// Read the rounding and the separators from the format spec
		int p = 0;
		// -1 means auto mode, which shows up to six decimals with trailing zeros removed.
		int rounding = -1;
		char ch;
		char thousandSeparator = getThousandsSeparator();
		char decimalPointSeparator = getDecimalSeparator();
		char negativeSign = getMinusSign();
		// Spec "2,." sets 2 places, ',' as thousands and '.' as decimal point; '~' in any
		// separator position means none (char 0).
		if ((null != formatSpec) && (formatSpec.length() > 0)) {
			ch = formatSpec.charAt(p);
			if ((ch >= '0') && (ch <= '9')) {
				rounding = 0;
				for (;;) {
					rounding = rounding * 10 + (ch - '0');
					++p;
					if (p >= formatSpec.length())
						break;
					ch = formatSpec.charAt(p);
					if ((ch < '0') || (ch > '9'))
						break;
				}
			}
			if (p < formatSpec.length()) {
				thousandSeparator = formatSpec.charAt(p++);
				if ('~' == thousandSeparator)
					thousandSeparator = 0;
				if (p < formatSpec.length()) {
					decimalPointSeparator = formatSpec.charAt(p++);
					if ('~' == decimalPointSeparator)
						decimalPointSeparator = 0;
					if (p < formatSpec.length()) {
						negativeSign = formatSpec.charAt(p++);
						if ('~' == negativeSign)
							negativeSign = 0;
					}
				}
			}
		}

		// Apply number formatting
		boolean negative = val < 0;
		if (negative)
			val = -val;
		double valIntPart = Math.floor(val);
		double valFracPart = val - valIntPart;
		// A fraction within 1e-12 of a whole number snaps to it, so 2.9999999999999 prints as 3.
		if (valFracPart > 0.999999999999) {
			valFracPart = 0;
			valIntPart += 1;
		} else if (valFracPart < 0.000000000001)
			valFracPart = 0;
		else {
			// Default rounding is 6 decimal places
			if ((rounding < 0) && (valIntPart >= 100000000.0 * valFracPart))
				rounding = 0;

			// In auto mode a value whose integer part is at least 1e8 times its fraction rounds to
			// zero places. Half of the last kept place is added, 0.0000005 in auto mode. Only a
			// carry into the integer part is used here; the fraction is rounded later by the
			// printf format.
			double roundedVal;
			if (rounding >= 0)
				roundedVal = val + Math.pow(10, -rounding) * 0.5;
			else
				roundedVal = val + 0.0000005;
			// E.g. with 2 places, 1.996 + 0.005 = 2.001 floors to 2, so the fraction is cleared
			// and the output is "2.00".
			if (valIntPart != Math.floor(roundedVal)) {
				valIntPart = Math.floor(roundedVal);
				valFracPart = 0;
			}
		}
		// A value that ends as zero drops its sign, so -0.0000000000001 prints "0", not "-0".
		if (0 == valIntPart && 0 == valFracPart)
			negative = false;

		StringBuffer result = new StringBuffer();
		result.append(new PrintfFormat("%.0f").sprintf(valIntPart));
		// Separators go every three digits from the right, before the sign is added; e.g. 1234567
		// becomes 1,234,567.
		if (0 != thousandSeparator)
			for(p = result.length() - 3; p > 0; p -= 3)
				result.insert(p, thousandSeparator);
		if (negative && (0 != negativeSign))
			result.insert(0, negativeSign);

		if ((rounding > 0) || ((rounding < 0) && valFracPart > 0)) {
			String fracPart;
			if (rounding > 0)
				fracPart = new PrintfFormat("%.*f").sprintf(new Object[]{new Integer(rounding), new Double(valFracPart)});
			else {
				// Auto format - removes trailing zeros
				fracPart = new PrintfFormat("%f").sprintf(valFracPart);
				// Strips trailing zeros from the six-digit %f output, e.g. "0.250000" becomes
				// "0.25".
				for (p = fracPart.length() - 1; fracPart.charAt(p) == '0'; --p) ;
				fracPart = fracPart.substring(0, p + 1);
			}
			// fracPart starts with "0.", so the digits begin at index 2. With no decimal separator
			// (char 0), substring(1) keeps the printf output's own '.'.
			if (0 != decimalPointSeparator) {
				result.append(decimalPointSeparator);
				result.append(fracPart.substring(2));
			} else
				result.append(fracPart.substring(1));
		}
		return result.toString();
	}

	/**
	 * 0xff means unset. The getters then ask the parent, and finally fall back to no thousands
	 * separator, '.' and '-'.
	 */
	private char thousandsSeparator = (char)0xff;
	private char decimalSeparator = (char)0xff;
	private char minusSign = (char)0xff;
	private String amPmNames[] = null;
	private String weekdayNames[] = null;
	private String monthNames[] = null;
	/**
	 * Formatter asked for each setting left unset here; null ends the chain.
	 */
	private ValueFormatter parent = null;

	/**
	 * Only the first character decides: an ASCII letter selects the date path, so "yyyy" is a date
	 * spec and "2" a number spec.
	 */
	String format(String formatSpec, double val) {
		if ((null != formatSpec) && (0 != formatSpec.length()) &&
			(((formatSpec.charAt(0) >= 'A') && (formatSpec.charAt(0) <= 'Z')) ||
			((formatSpec.charAt(0) >= 'a') && (formatSpec.charAt(0) <= 'z'))))
			return formatDate(formatSpec, val);
		else
			return formatNumber(formatSpec, val);
	}

	/**
	 * Passing (char)0xff for any argument makes that setting inherit from the parent again.
	 */
	void setSeparators(char thousandSep, char decimalSep, char minusSign) {
		this.thousandsSeparator = thousandSep;
		this.decimalSeparator = decimalSep;
		this.minusSign = minusSign;
	}
	
	void setMonthNames(String[] names) {monthNames = padArray(names, 12);}

	void setWeekdayNames(String[] names) {weekdayNames = padArray(names, 7);}

	void setAmPmNames(String amName, String pmName) {amPmNames = padArray(new String[]{amName, pmName}, 2);}

	void setParent(ValueFormatter p) {parent = p;}

	char getThousandsSeparator() {
		if ((char)0xff != thousandsSeparator)
			return thousandsSeparator;
		else if (null != parent)
			return parent.getThousandsSeparator();
		else
			return 0;
	}

	char getDecimalSeparator() {
		if ((char)0xff != decimalSeparator)
			return decimalSeparator;
		else if (null != parent)
			return parent.getDecimalSeparator();
		else
			return '.';
	}

	char getMinusSign() {
		if ((char)0xff != minusSign)
			return minusSign;
		else if (null != parent)
			return parent.getMinusSign();
		else
			return '-';
	}
	
	/**
	 * Returns the stored array itself from whichever level of the chain holds one.
	 */
	String[] getMonthNames() {
		if (null != monthNames)
			return monthNames;
		else if (null != parent)
			return parent.getMonthNames();
		else
			return MONTHS;
	}

	String[] getWeekdayNames() {
		if (null != weekdayNames)
			return weekdayNames;
		else if (null != parent)
			return parent.getWeekdayNames();
		else
			return WEEKDAYS;
	}

	String[] getAmPmNames() {
		if (null != amPmNames)
			return amPmNames;
		else if (null != parent)
			return parent.getAmPmNames();
		else
			return AM_PM;
	}
}
