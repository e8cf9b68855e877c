package RalriTia;

import java.util.Date;

//
// A RanTable instance represents a block of random values for use as data or other purposes.
//
public class RanTable {
    

     
    //
    // Constructor
    //
    public RanTable(
        //
        // The random seed to use.
        //
        int ranSeed,
    
        //
        // Sets the number of columns in the random table (x-direction).
        //
        int noOfCols, 
    
        //
        // Sets the number of rows in the random table.
        //
        int noOfRows)
    {

        //
        //  Initialization
        //
        noOfCols = Math.max(0, noOfCols);
        // Negative sizes become 0, so an empty table is allowed and every setter then writes
        // nothing.
        noOfRows = Math.max(0, noOfRows);

        //
        //  Remember the seed
        //
        random = new RandomSource(ranSeed);

        //
        //  Allocate the random table
        //
        values = new double[noOfCols][];
        // Each column holds one value per row; all columns share the same row count, which
        // setHLOCCols relies on when it indexes four columns by the same row.
        for(int i = 0; i < noOfCols; ++i)
            values[i] = new double[noOfRows];
    }
         

    //
    // Sets a column of independent values uniformly distributed between minValue and maxValue.
    //
    public void setCol(
        //
        // The column to set. 0 is the first column.
        //
        int column, 
    
        //
        // The smallest value to use.
        //
        double minValue, 
    
        //
        // The largest value to use.
        //
        double maxValue)
    {
        //
        //  Range constraint
        //
        if (column < 0 || column >= values.length)
            return;
    
        //
        //  Ensure min < max
        //
        if (minValue > maxValue)
        {
            // Swap
            double tmp = minValue;
            // After the swap maxValue - minValue is never negative, so the random offset stays
            // within the requested range.
            minValue = maxValue;
            maxValue = tmp;
        }
    
        //
        //  generate the data
        //
        double[] colData = values[column];
        // Values come from the single shared RandomSource, so the output depends on the seed and
        // on the order in which columns are filled.
        for(int row = 0; row < colData.length; ++row)
            colData[row] = random.nextDouble(maxValue - minValue) + minValue;
    }

    //
    // Sets a column of values in which each value is the previous value plus a random change.
    //
    public void setCol(
        //
        // The column to set. 0 is the first column.
        //
        int column,

        //
        // The first value of the column.
        //
        double initValue,

        //
        // The smallest change between consecutive values.
        //
        double minChange,

        //
        // The largest change between consecutive values.
        //
        double maxChange,

        //
        // The minimum limit of the data.
        //
        double minLimit,

        //
        // The maximum limit of the data.
        //
        double maxLimit)
    {
        //
        //  Range constraint
        //
        if (column < 0 || column >= values.length)
            return;

        //
        //  Ensure minChange < maxChange
        //
        if (minChange > maxChange)
        {
            // Swap
            double tmp = minChange;
            // The swap keeps maxChange - minChange non-negative for randomInRange; the change
            // range may still span zero, giving steps both up and down.
            minChange = maxChange;
            maxChange = tmp;
        }

        //
        //  generate the data
        //
        double[] colData = values[column];
        // Walk starts from initValue itself; the first row is stored before any change is applied.
        for(int row = 0; row < colData.length; ++row)
        {
            // Row 0 always equals initValue even when initValue lies outside the limits, because
            // clamping only applies to the generated steps.
            colData[row] = initValue;
            initValue = randomInRange(initValue, minChange, maxChange, minLimit, maxLimit);
        }
    }
    //
    // Sets a column of values in which each value is the previous value plus a random change.
    //
    public void setCol(int column, double initValue, double minChange, double maxChange, double minLimit)
        { setCol(column, initValue, minChange, maxChange, minLimit, 1E+308); }
         
    //
    // Sets a column of values in which each value is the previous value plus a random change.
    //
    public void setCol(int column, double initValue, double minChange, double maxChange)
        { setCol(column, initValue, minChange, maxChange, -1E+308, 1E+308); }
         

    //
    // Set a column for values that are positively correlated.
    //
    public void setCol2(int column, double initValue, double minChange, double maxChange, 
        double minLimit, double maxLimit)
    {
        //
        //  For single column, setCol2 and setCol behave the same way.
        //
        setCol(column, initValue, minChange, maxChange, minLimit, maxLimit);
    }
    //
    // Set a column for values that are positively correlated.
    //
    public void setCol2(int column, double initValue, double minChange, double maxChange, double minLimit)
        { setCol(column, initValue, minChange, maxChange, minLimit); }
         
    //
    // Set a column for values that are positively correlated.
    //
    public void setCol2(int column, double initValue, double minChange, double maxChange)
        { setCol(column, initValue, minChange, maxChange); }
         

    //
    // Sets the column of time values. Default unit is seconds.
    //
    public void setDateCol(
        //
        // The column to set. 0 is the first column.
        //
        int column, 
    
        //
        // The starting value.
        //
        double startValue, 
    
        //
        // The interval betwen time values. Default unit is seconds (values are rounded to nearest
        // integer).
        //
        double step, 
    
        //
        // Optional. Set to true to skip weekends.
        //
        boolean skipWeekEnd)
    {
        //
        //  Range constraint
        //
        if (column < 0 || column >= values.length)
            return;
    
        //
        //  The interval in whole seconds and its direction
        //
        long sec = Math.round(step);
        // Only the magnitude is split into units below; the sign chooses add or subtract. Example:
        // step -90 gives sec 90 and plus false.
        boolean plus = sec >= 0;
        if (!plus)
            sec = - sec;
    
        //
        //  The various time units
        //
        int ss = (int)(sec % 60);
        // Each unit is taken modulo the next larger one, so a step is split like a mixed-radix
        // number.
        int mn = (int)((sec / 60) % 60);
        int hh = (int)((sec / 3600) % 24);
        int dd = (int)((sec / 86400) % 30);
        // Months and years use fixed lengths of 30 days (2592000 s) and 360 days (31104000 s).
        // Example: 2592000 gives mo 1, dd 0, so DateTime advances one calendar month, not 30 days.
        int mo = (int)((sec / 2592000) % 12);
        // Years are not reduced modulo anything, so very large steps all land in yy.
        int yy = (int)((sec / 31104000));
    
        //
        //  Generate the date/time
        //
        DateTime t = new DateTime(Math.round(startValue));
        // Values are stored as epoch seconds, so the column holds numbers rather than Date
        // objects.
        double[] colData = values[column];
        for(int row = 0; row < colData.length; ++row)
        {
            //
            //  Save the date/time
            //
            colData[row] = t.toEpochSeconds();
    
            //
            //  Add the interval
            //
            int days = dd;
            while (true)
            {
                //
                //  Add the required interval
                //
                if (plus)
                    t.add(yy, mo, days, hh, mn, ss);    
                else 
                    t.subtract(yy, mo, days, hh, mn, ss);    
    
                //
                //  Repeat if t fall on weekend. A step of whole weeks, or none, keeps the weekday,
                //  so it goes on a day at a time instead.
                //
                if (skipWeekEnd && (t.getWeekday() == 0 || t.getWeekday() == 6))
                {
                    if ((sec % 604800 == 0) && (mo == 0) && (yy == 0))
                        days = 1;
                    continue;    
                }
            
                // Leaves the loop once t is not on day 0 or 6.
                break;
            }
        }
    }
    //
    // Sets the column of time values. Default unit is seconds.
    //
    public void setDateCol(int column, double startValue, double step)
        { setDateCol(column, startValue, step, false); }
         
    //
    // Sets the column of time values. Default unit is seconds.
    //
    public void setDateCol(int column, Date startDate, double step, boolean skipWeekEnd)
        { setDateCol(column, Chart.CTime(startDate), step, skipWeekEnd); }
         
    //
    // Sets the column of time values. Default unit is seconds.
    //
    public void setDateCol(int column, Date startDate, double step)
        { setDateCol(column, startDate, step, false); }
         

    //
    // Set 4 columns for the High, Low, Open and Close values for a financial simulation.
    //
    public void setHLOCCols(int column, double lastClose,
        //
        // The smallest and the largest random change between consecutive values.
        //
        double minChange, double maxChange, double minLimit, double maxLimit)
    {
        //
        //  Range constraint
        //
        if (column < 0 || column > values.length - 4)
            return;
    
        //
        //  Ensure minChange < maxChange
        //
        if (minChange > maxChange)
        {
            // Swap
            double tmp = minChange;
            // The swap keeps the change range ordered; high and low below rely on maxChange as the
            // upward bound and minChange as the downward bound.
            minChange = maxChange;
            maxChange = tmp;
        }
    
        //
        //  generate the data
        //
        for(int row = 0; row < values[column].length; ++row)
        {
            // Column order is high, low, open, close: open is the previous close, close is a
            // random step from it.
            values[column + 2][row] = lastClose;
            // Close is a random step from open, kept within the limits.
            double close = randomInRange(lastClose, minChange, maxChange, minLimit, maxLimit);
            // Close is stored in the fourth column of the group.
            values[column + 3][row] = close;
            // The next row's open is a further step from this close, so consecutive bars gap
            // rather than join exactly.
            lastClose = randomInRange(close, minChange, maxChange, minLimit, maxLimit);
            // High is at least the larger of open and close because its change range is 0 to
            // maxChange.
            double k = Math.max(values[column + 2][row], values[column + 3][row]);
            // Within the limits, 0..maxChange makes high never below max(open, close).
            values[column][row] = randomInRange(k, 0, maxChange, minLimit, maxLimit);
            // Low starts from the smaller of open and close.
            k = Math.min(values[column + 2][row], values[column + 3][row]);
            // Within the limits, minChange..0 makes low never above min(open, close); if minChange
            // is positive the range inverts and the bound no longer holds.
            values[column + 1][row] = randomInRange(k, minChange, 0, minLimit, maxLimit);
        }
    }
    //
    // Set 4 columns for the High, Low, Open and Close values for a financial simulation.
    //
    public void setHLOCCols(int column, double lastClose, double minChange, double maxChange, double minLimit)
        { setHLOCCols(column, lastClose, minChange, maxChange, minLimit, 1E+308); }
         
    //
    // Set 4 columns for the High, Low, Open and Close values for a financial simulation.
    //
    public void setHLOCCols(int column, double lastClose, double minChange, double maxChange)
        { setHLOCCols(column, lastClose, minChange, maxChange, 0, 1E+308); }
         

    //
    // Gets the values of a column
    //
    public double[] getCol(int column)
    {
        //
        //  Range constraint
        //
        if (column < 0 || column >= values.length)
            return new double[0];
    
        //
        //  Return a reference of the column
        //
        return values[column];
    }
         

    //
    // Internal function to generate a random value with the specified range. If the generated
    // value falls outside the limits, it will be regenerated. It will give up after 10 tries
    // and just snap to the limit values.
    // 
    //
    private double randomInRange(
        //
        // The base value.
        //
        double baseValue,
    
        //
        // The smallest value to use for the random value range.
        //
        double minValue, 
    
        //
        // The largest value to use for the random value range.
        //
        double maxValue, 

        //
        // The initial minimum limit.
        //
        double minLimit, 

        //
        // The initial maximum limit.
        //
        double maxLimit)
    {
        //
        //  Try up to 10 times to generate a random value that falls within the limits
        //
        double v = 0;
        // Up to 10 retries; if all miss the limits, v is clamped below, so the result is always
        // within [minLimit, maxLimit] when minLimit <= maxLimit.
        for(int i = 0; i < 10; ++i)
        {
            // Offset is uniform over [minValue, maxValue]. Example: base 100, min -2, max 3 gives
            // 98 to 103.
            v = baseValue + random.nextDouble(maxValue - minValue) + minValue;
        
            //
            //  Check if the random value falls within the limits
            //
            if ((v >= minLimit) && (v <= maxLimit))
                break;
        }

        //
        //  Bring v within the limits
        //
        if (v < minLimit)
            return minLimit;
        // Clamping leaves repeated edge values when the limits are tight relative to the change
        // range.
        if (v > maxLimit)
            return maxLimit;
        // v here is within the limits, either from a successful try or unchanged.
        return v;
    }


    //
    // Data members
    //
    private RandomSource random;
    /**
     * Indexed [column][row]; getCol hands out the inner array itself, so callers see later setCol
     * calls.
     */
    private double[][] values;
}
