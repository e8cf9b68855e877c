package RalriTia;

class DateUtils
{
    //the range of supported dates
    private static final double MIN_DATE = (new DateTime(1800, 1, 1)).toEpochSeconds();
    private static final double MAX_DATE = (new DateTime(2200, 1, 1)).toEpochSeconds();

    // 1 / ln(10)
    static final double INV_LN10 = 1 / Math.log(10);

    /**
     * Adds an offset in seconds to an epoch time d. NaN fails the range test and takes the
     * calendar branch.
     */
    static double addTime(double d, double seconds)
    {
        //offsets of 30 days or more are applied as calendar units; smaller ones are added directly
        if (!(seconds < 2592000 && seconds > -2592000))
        {
            long totalSeconds = Math.round(seconds);

            //split into sign, second, minute, hour, day, month and year
            boolean plus = totalSeconds >= 0;
            // The magnitude is split and then applied by subtract(), so negative offsets mirror
            // positive ones.
            if (!plus)
                totalSeconds = - totalSeconds;

            int second = (int) (totalSeconds % 60);

            totalSeconds /= 60;
            int minute = (int) (totalSeconds % 60);

            totalSeconds /= 60;
            int hour = (int) (totalSeconds % 24);

            totalSeconds /= 24;
            int day = (int) (totalSeconds %30);

            totalSeconds /= 30;
            int month = (int)(totalSeconds % 12);

            totalSeconds /= 12;
            int year = (int)(totalSeconds);

            //adjust the date
            DateTime dt = new DateTime(Math.round(d));
            if (plus)
                dt.add(year, month, day, hour, minute, second);
            else
                dt.subtract(year, month, day, hour, minute, second);

            return dt.toEpochSeconds();
        }
        else
            return d + seconds;
    }

    static boolean isInRange(double epochSeconds)
    {
        // Limits dates to 1800-01-01 .. 2200-01-01 as epoch seconds.
        return MathUtil.isBetweenDouble(MIN_DATE, epochSeconds, MAX_DATE);
    }
}
