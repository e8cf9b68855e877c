package RalriTia;

import java.awt.Color;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/// <summary>
/// Global classes and methods in the RalriTia package.
/// </summary>
public class Chart
{
	/**
	 * Sentinel values near the double range limit, kept far from any real data value.
	 */
	public static final double 	LogTick					= 1.6E308;
	public static final int		AxisNoScale				= 0;
	public static final int		AxisAutoScale			= 1;
	public static final int		AxisEnumeratedScale		= 2;
	public static final int		AxisLinearScale			= 3;
	public static final int		AxisLogScale			= 4;
	public static final int		AxisDateScale			= 5;
	public static final int		AxisSyncScale			= 6;
	public static final double	TouchBar				= -1.7E-100;
	public static final double	NoValue					= 1.7E308;
	public static final int		PNG						= 0;
	public static final int		GIF						= 1;
	public static final int		JPG						= 2;
	public static final int		WMP						= 3;
	public static final int		BMP						= 4;
	/**
	 * Palettes end with -1 as a terminator.
	 */
	public static final int[]	oldDefaultPalette		= new int[] {0xFFFFFF, 0x000000, 0x000000, 0x808080, 0x808080,
									0x808080, 0x808080, 0x808080, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF,
									0x66FFFF, 0xFFCC33, 0xCCCCCC, 0x9966FF, 0x339966, 0x999900, 0xCC3300, 0x99CCCC,
									0x006600, 0x660066, 0xCC9999, -1};
	public static final int[]	defaultPalette			= new int[] {0xFFFFFF, 0x000000, 0x000000, 0x808080, 0x808080,
									0x808080, 0x808080, 0x808080, 0xFF3333, 0x33FF33, 0x6666FF, 0xFFFF00, 0xFF66FF,
									0x99FFFF, 0xFFCC33, 0xCCCCCC, 0xCC9999, 0x339966, 0x999900, 0xCC3300, 0x669999,
									0x993333, 0x006600, 0x990099, 0xFF9966, 0x99FF99, 0x9999FF, 0xCC6600, 0x33CC33,
									0xCC99FF, 0xFF6666, 0x99CC66, 0x009999, 0xCC3333, 0x9933FF, 0xFF0000, 0x0000FF,
									0x00FF00, 0xFFCC99, 0x999999, -1};
	public static final int[]	whiteOnBlackPalette		= new int[] {0x000000, 0xFFFFFF, 0xFFFFFF, 0x808080, 0x808080,
									0x808080, 0x808080, 0x808080, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF,
									0x66FFFF, 0xFFCC33, 0xCCCCCC, 0x9966FF, 0x339966, 0x999900, 0xCC3300, 0x99CCCC,
									0x006600, 0x660066, 0xCC9999, 0xFF9966, 0x99FF99, 0x9999FF, 0xCC6600, 0x33CC33,
									0xCC99FF, 0xFF6666, 0x99CC66, 0x009999, 0xCC3333, 0x9933FF, 0xFF0000, 0x0000FF,
									0x00FF00, 0xFFCC99, 0x999999, -1};
	public static final int[]	transparentPalette		= new int[] {0xFFFFFF, 0x000000, 0x000000, 0x808080, 0x808080,
									0x808080, 0x808080, 0x808080, 0x80FF0000, 0x8000FF00, 0x800000FF, 0x80FFFF00,
									0x80FF00FF, 0x8066FFFF, 0x80FFCC33, 0x80CCCCCC, 0x809966FF, 0x80339966, 0x80999900,
									0x80CC3300, 0x8099CCCC, 0x80006600, 0x80660066, 0x80CC9999, 0x80FF9966, 0x8099FF99,
									0x809999FF, 0x80CC6600, 0x8033CC33, 0x80CC99FF, 0x80FF6666, 0x8099CC66, 0x80009999,
									0x80CC3333, 0x809933FF, 0x80FF0000, 0x800000FF, 0x8000FF00, 0x80FFCC99, 0x80999999,
									-1};
	/**
	 * These color values sit in a reserved range at the top of the 32-bit space so they can be
	 * told apart from real colors.
	 */
	public static final int		Palette					= 0xFFFF0000;
	public static final int		BackgroundColor			= 0xFFFF0000;
	public static final int		LineColor				= 0xFFFF0001;
	public static final int		TextColor				= 0xFFFF0002;
	public static final int		DataColor				= 0xFFFF0008;
	public static final int		SameAsMainColor			= 0xFFFF0007;
	public static final int		NoSymbol				= 0;
	public static final int		SquareSymbol			= 1;
	public static final int		DiamondSymbol			= 2;
	public static final int		TriangleSymbol			= 3;
	public static final int		RightTriangleSymbol		= 4;
	public static final int		LeftTriangleSymbol		= 5;
	public static final int		InvertedTriangleSymbol	= 6;
	public static final int		CircleSymbol			= 7;
	public static final int		CrossSymbol				= 8;
	public static final int		Cross2Symbol			= 9;
	public static final int		Overlay					= 0;
	public static final int		Stack					= 1;
	public static final int		Depth					= 2;
	public static final int		Side					= 3;
	public static final int		Percentage				= 4;
	public static final int		NormalLegend			= 0;
	public static final int		ReverseLegend			= 1;
	public static final int		NoLegend				= 2;
	/**
	 * A top byte of 0xFF means fully transparent in this color model.
	 */
	public static final int		Transparent				= 0xFF000000;
	public static final int		TopLeft					= 7;
	public static final int		TopCenter				= 8;
	public static final int		TopRight				= 9;
	public static final int		Left					= 4;
	public static final int		Center					= 5;
	public static final int		Right					= 6;
	public static final int		BottomLeft				= 1;
	public static final int		BottomCenter			= 2;
	public static final int		BottomRight				= 3;
	public static final int		Top						= 8;
	public static final int		Bottom					= 2;
	/**
	 * Dash patterns pack segment lengths one per byte.
	 */
	public static final int		DashLine				= 0x505;
	public static final int		DotLine					= 0x202;
	public static final int		DotDashLine				= 0x5050205;
	public static final int		AltDashLine				= 0xA050505;
	/**
	 * Gradients are pairs of position and color, with positions running from 0 to 0x100.
	 */
	public static final int[]	goldGradient			= new int[] {0, 0xFFE743, 0x60, 0xFFFFE0, 0xB0, 0xFFF0B0, 0x100,
									0xFFE743};
	public static final int[]	silverGradient			= new int[] {0, 0xC8C8C8, 0x60, 0xF8F8F8, 0xB0, 0xE0E0E0, 0x100,
									0xC8C8C8};
	public static final int[]	redMetalGradient			= new int[] {0, 0xE09898, 0x60, 0xFFF0F0, 0xB0, 0xF0D8D8, 0x100,
									0xE09898};
	public static final int[]	blueMetalGradient		= new int[] {0, 0x9898E0, 0x60, 0xF0F0FF, 0xB0, 0xD8D8F0, 0x100,
									0x9898E0};
	public static final int[]	greenMetalGradient		= new int[] {0, 0x98E098, 0x60, 0xF0FFF0, 0xB0, 0xD8F0D8, 0x100,
									0x98E098};
	public static final int		NoAntiAlias				= 0;
	public static final int		AntiAlias				= 1;
	public static final int		AutoAntiAlias			= 2;
	public static final int		TryPalette				= 0;
	public static final int		ForcePalette			= 1;
	public static final int		NoPalette				= 2;
	public static final int		Quantize				= 0;
	public static final int		OrderedDither			= 1;
	public static final int		ErrorDiffusion			= 2;
	public static final int		BoxFilter				= 0;
	public static final int		LinearFilter			= 1;
	public static final int		QuadraticFilter			= 2;
	public static final int		BSplineFilter			= 3;
	public static final int		HermiteFilter			= 4;
	public static final int		CatromFilter			= 5;
	public static final int		MitchellFilter			= 6;
	public static final int		SincFilter				= 7;
	public static final int		LanczosFilter			= 8;
	public static final int		GaussianFilter			= 9;
	public static final int		HanningFilter			= 10;
	public static final int		HammingFilter			= 11;
	public static final int		BlackmanFilter			= 12;
	public static final int		BesselFilter			= 13;
	public static final int		PixelScale				= 0;
	public static final int		XAxisScale				= 1;
	public static final int		YAxisScale				= 2;
	public static final int		AngularAxisScale		= 1;
	public static final int		RadialAxisScale			= 2;
	public static final int		SideLayout				= 0;
	public static final int		CircleLayout			= 1;
	public static final int		HLOCDefault				= 0;
	public static final int		HLOCOpenClose			= 1;
	public static final int		HLOCUpDown				= 2;

	/// <summary>
	/// The version number of RalriTia.
	/// </summary>
	/// 
	/// <returns>The version number of RalriTia in the form of a 32-bit integer.</returns>
	public static int getVersion()
	{
		return 0x03010000;
	}

	/// <summary>
	/// The description of RalriTia.
	/// </summary>
	/// 
	/// <returns>The description of RalriTia.</returns>
	public static String getDescription()
	{
		return "RalriTia";
	}

	/// <summary>
	/// The copyright notice of RalriTia.
	/// </summary>
	/// 
	/// <returns>The copyright notice text.</returns>
	public static String getCopyright()
	{
		return "Copyright (c) 2004 Northwind Charting Co";
	}

	/// <summary>
	/// Generates a text box image to test if the TrueType font has been properly installed.
	/// 
	/// <param name="text">The text to test on the font.</param>
	/// <param name="fontNo">The font index specifying the font to test.</param>
	/// <param name="fontHeight">The height of the font.</param>
	/// <param name="maxWidth">The maximum width of the text box. (Optional)</param>
	/// <param name="angle">The rotation angle of the text. (Optional)</param>
	/// 
	/// <returns>The result of the font test as a string.</returns>
	public static String testFont(String text, int fontNo, double fontHeight, double maxWidth,
		double angle)
	{
		return TTFText.testFont(text, fontNo, fontHeight, maxWidth, angle);
	}
	public static String testFont(String text, int fontNo, double fontHeight, double maxWidth)
	{
		return testFont(text, fontNo, fontHeight, maxWidth, 0);
	}
	public static String testFont(String text, int fontNo, double fontHeight)
	{
		// Unspecified font height and width default to 8 and angle to 0.
		return testFont(text, fontNo, fontHeight, 8, 0);
	}
	public static String testFont(String text, int fontNo)
	{
		return testFont(text, fontNo, 8, 8, 0);
	}
	public static String testFont(String text)
	{
		return testFont(text, 0, 8, 8, 0);
	}
	public static String testFont()
	{
		// A null text is passed on to the font test as is.
		return testFont(null, 0, 8, 8, 0);
	}
	public static String libgTTFTest(String text, int fontNo, double fontHeight, double maxWidth,
		double angle)
	{
		return testFont(text, fontNo, fontHeight, maxWidth, angle);
	}
	public static String libgTTFTest(String text, int fontNo, double fontHeight, double maxWidth)
	{
		return testFont(text, fontNo, fontHeight, maxWidth);
	}
	public static String libgTTFTest(String text, int fontNo, double fontHeight)
	{
		return testFont(text, fontNo, fontHeight);
	}
	public static String libgTTFTest(String text, int fontNo)
	{
		return testFont(text, fontNo);
	}
	public static String libgTTFTest(String text)
	{
		return testFont(text);
	}
	public static String libgTTFTest()
	{
		return testFont();
	}
	/// <summary>
	/// Used to assign the RalriTia license code.
	/// 
	/// <param name="code">The RalriTia license code.</param>
	/// 
	/// <returns>The result of the license check as a string.</returns>
	public static String setLicenseCode(String code)
	{
		// The license check writes its result into this buffer.
		StringBuffer editableCode = new StringBuffer();
		DrawArea.setLicenseCode(code, editableCode);
		return editableCode.toString();
	}

	/// <summary>
	/// Checks if RalriTia is licensed.
	/// 
	/// <returns>true if RalriTia is licensed.</returns>
	public static boolean isLicensed()
	{
		return DrawArea.isLicensed();
	}
	public static String getBootLog()
	{
		return DrawArea.getBootLog();
	}
	/// <summary>
	/// Converts the date/time specified by the year, month, day, hour, minute and second arguments to
	/// RalriTia chart time.
	/// 
	/// <param name="year">The year.</param>
	/// <param name="month">The month (1 - 12).</param>
	/// <param name="day">The day (1 - 31).</param>
	/// <param name="hour">The hour (0 - 23). (Optional)</param>
	/// <param name="minute">The minute (0 - 59). (Optional)</param>
	/// <param name="second">The second (0 - 59). (Optional)</param>
	/// 
	/// <returns>A number that represents the given date/time in RalriTia chart time.</returns>
	public static double chartTime(int year, int month, int day, int hour, int minute,
		int second)
	{
		return new DateTime(year, month, day, hour, minute, second).toEpochSeconds();
	}
	public static double chartTime(int year, int month, int day)
	{
		return chartTime(year, month, day, 0, 0, 0);
	}
	public static double chartTime2(int chartTimeStamp)
	{
		Calendar calendar = new GregorianCalendar();
		// The stamp is in seconds; widening to long before multiplying avoids int overflow in the
		// millisecond value.
		calendar.setTime(new Date(chartTimeStamp * 1000L));
		// Re-expresses the instant through the default time zone's calendar fields, so the result
		// depends on that zone. Calendar months are zero-based, hence the + 1.
		return new DateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
			calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(
			Calendar.MINUTE), calendar.get(Calendar.SECOND)).toEpochSeconds();
	}
	public static double CTime(Date time)
	{
		// Converts Java Date to RalriTia chart time.
		if (time == null)
			return NoValue;
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(time);
		return CTime(calendar);
	}
	// Convert an array of Java Date to array of RalriTia time.
	public static double[] CTime(Date[] time)
	{
		// A null array maps to null; null elements inside map to NoValue.
		if (time == null)
			return null;
		double[] result = new double[time.length];
		for (int i = 0; i < time.length; ++i)
			result[i] = CTime(time[i]);
		return result;
	}
	public static double CTime(Calendar time)
	{
		// Converts Java Calendar to RalriTia chart time.
		if (time == null)
			return NoValue;
		// Uses the calendar's own local fields, so the zone already set on the Calendar decides
		// the result; milliseconds are dropped.
		return chartTime(time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(
			Calendar.DATE), time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time
			.get(Calendar.SECOND));
	}
	// Convert an array of Calendar to array of RalriTia time.
	public static double[] CTime(Calendar[] time)
	{
		if (time == null)
			return null;
		double[] result = new double[time.length];
		for (int i = 0; i < time.length; ++i)
			result[i] = CTime(time[i]);
		return result;
	}
	public static double[] CTime2(Calendar[] time)
	{
		return CTime(time);
	}
	/**
	 * Days from the start of year 1 to the start of the given year in the proleptic Gregorian
	 * calendar, e.g. year 2 gives 365 and year 5 gives 1461.
	 */
	private static int daysBeforeYear(int year)
	{
		--year;
		return year * 365 + (year / 4) - (year / 100) + (year / 400);
	}
	/**
	 * Gregorian rule: every fourth year, except centuries not divisible by 400.
	 */
	private static boolean isLeapYear(long year)
	{
		return ((year % 400) == 0) || ((year % 4) == 0 && (year % 100) != 0);
	}
	/**
	 * Cumulative day offset of a one-based month within its year; month 3 onward gains one day in
	 * a leap year, e.g. March of a leap year gives 60.
	 */
	private static int daysBeforeMonth(int year, int month)
	{
		int[] daysBeforeMonthArray = new int[12];
		daysBeforeMonthArray[1] = 31;
		daysBeforeMonthArray[2] = 59;
		daysBeforeMonthArray[3] = 90;
		daysBeforeMonthArray[4] = 120;
		daysBeforeMonthArray[5] = 151;
		daysBeforeMonthArray[6] = 181;
		daysBeforeMonthArray[7] = 212;
		daysBeforeMonthArray[8] = 243;
		daysBeforeMonthArray[9] = 273;
		daysBeforeMonthArray[10] = 304;
		daysBeforeMonthArray[11] = 334;
		int result = daysBeforeMonthArray[month - 1];
		if ((month > 2) && isLeapYear(year))
			++result;
		return result;
	}
	// Converts RalriTia chart time to Java Date
	public static Date NTime(double time)
	{
		// Splits whole seconds into second, minute, hour and day count; any fraction of a second
		// is dropped by the cast, e.g. 90061.7 gives 1 day, 1 hour, 1 minute, 1 second.
		long t = (long)time;
		int second = (int)(t % 60);
		t /= 60;
		int minute = (int)(t % 60);
		t /= 60;
		int hour = (int)(t % 24);
		t /= 24;
		// Estimates the year from the mean Gregorian year length; the estimate can fall one year
		// short, so the leap-aware check below moves it forward once when the remaining days
		// overflow that year.
		int year = (int)(t / 365.2425) + 1;
		int month = 0;
		int day = 0;
		// After this, t is the zero-based day within the estimated year.
		t -= daysBeforeYear(year);
		if (isLeapYear(year))
		{
			if (t >= 366)
			{
				++year;
				t -= 366;
			}
		}
		else
		{
			if (t >= 365)
			{
				++year;
				t -= 365;
			}
		}
		// Stops at the first month whose following month starts after t; December is reached when
		// no earlier month matches.
		for (month = 1; month < 12; ++month)
		{
			if (t < daysBeforeMonth(year, month + 1))
				break;
		}
		// Day of month is one-based, e.g. t = 59 in a leap year falls after February's 31 + 28
		// days plus the leap day? No: 59 is 29 February, giving day 29, because the leap day is
		// only added for months after February.
		day = (int)(t - daysBeforeMonth(year, month)) + 1;
		// GregorianCalendar months are zero-based
		return new GregorianCalendar(year, month - 1, day, hour, minute, second).getTime();
	}
	// Convert an array of RalriTia time to array of Java Date.
	public static Date[] NTime(double[] time)
	{
		if (time == null)
			return null;
		Date[] result = new Date[time.length];
		for (int i = 0; i < time.length; ++i)
			result[i] = NTime(time[i]);
		return result;
	}
	public static Date[] NTime2(double[] time)
	{
		return NTime(time);
	}
	// Converts Java Color to RalriTia 32-bit RGB color value
	public static int CColor(Color color)
	{
		// A null color maps to Transparent.
		if (color == null)
			return Transparent;
		// RalriTia keeps transparency in the top byte, the inverse of Java alpha: opaque Java
		// colors map to a zero top byte, e.g. opaque red becomes 0x00FF0000.
		return ((255 - color.getAlpha()) << 24) | color.getRed() << 16 | color.getGreen() << 8
			| color.getBlue();
	}
	// Convert an array of Java Color to array of RalriTia color
	public static int[] CColor(Color[] color)
	{
		if (color == null)
			return null;
		int[] result = new int[color.length];
		for (int i = 0; i < color.length; ++i)
			result[i] = CColor(color[i]);
		return result;
	}
	public static int[] CColor2(Color[] color)
	{
		return CColor(color);
	}
	// Converts RalriTia 32-bit RGB color to Java Color
	public static Color NColor(int color)
	{
		// Reverses CColor, turning the top byte back into Java alpha; a top byte of 0xFF yields
		// alpha 0.
		return new Color((color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff, 255 - ((color
			>> 24) & 0xff));
	}
	// Convert an array of RalriTia color to array of Java Color.
	public static Color[] NColor(int[] color)
	{
		if (color == null)
			return null;
		Color[] result = new Color[color.length];
		for (int i = 0; i < color.length; ++i)
			result[i] = NColor(color[i]);
		return result;
	}
	public static Color[] NColor2(int[] color)
	{
		return NColor(color);
	}
	static int uniqueIdCounter = 0;
	/**
	 * Synchronized so that concurrent callers never receive the same id; ids start at 1.
	 */
	public synchronized static int getUniqueId()
	{
		int id = ++uniqueIdCounter;
		return id;
	}
};
