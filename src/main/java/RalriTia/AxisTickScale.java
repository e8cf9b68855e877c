package RalriTia;

//
// Tick generator for linear and log scale axes
//  
class AxisTickScale extends TickGenerator {
    /**
     * log10(2) is about 0.30103 and log10(5) is about 0.69897; these are the fractional positions
     * of the 2 and 5 ticks within a decade.
     */
    private static final double log2Tick = Math.log(2) * DateUtils.INV_LN10;
    private static final double log5Tick = Math.log(5) * DateUtils.INV_LN10;

    /**
     * Returns the next major tick after tick. On a log axis tick is log10 of the value, so ticks
     * step through 1, 2, 5 and 10 within each decade.
     */
    double nextTick(double tick, double tickSize) {
        if (tickSize != Chart.LogTick)
            return tick + tickSize;

        //
        // tickSize is the log tick marker (Chart.LogTick). It is using Log Scale, and major
        // ticks are not equidistant. 
        //
        double frac = tick - Math.floor(tick);

        // The 0.0001 tolerance makes a tick that already sits on 2 or 5 move on to the next mark,
        // not return itself.
        if (frac < log2Tick - 0.0001)
            return Math.floor(tick) + log2Tick;
        else if (frac < log5Tick - 0.0001)
            return Math.floor(tick) + log5Tick;
        else
            return Math.ceil(tick);
    }

    /**
     * On a linear axis this aligns min to the grid through start with the given step. For
     * example, min 10, start 3 and step 4 give 3 - ceil(-7/4)*4 = 7.
     */
    double nextTickAfter(double min, double max, double start, double step) {
        if (step != Chart.LogTick)
            return start - Math.ceil((start - min) / step) * step; // for linear scale axis

        //
        // step is the log tick marker (Chart.LogTick). It is using Log Scale, and major
        // ticks are not equidistant. 
        //
        double nextTickValue = Math.floor(min);

        // start is reused as the stepped log tick. nextTickValue keeps the last tick below min;
        // it starts at floor(min) if no step is lower.
        for (;;) {
            start = nextTick(start, step);
            if (start < min)
                nextTickValue = start;
            else
                break;
        }
        return nextTickValue;
    }
}
