package RalriTia;

class LinearRegression
{
    //
    // Add data points to the regression
    //
    void add(double x, double y)
    {
        sumX += x; sumY += y; sumXX += x * x; sumYY += y * y; sumXY += x * y;
        ++count;
    }

    //
    // Get the number of points in the regression
    //
    int getCount() { return count; }

    //
    // Get the regression line slope
    //
    double getSlope()
    {
        // diff is n * sum(x * x) - sum(x)^2, which is zero when there are no points or all x are
        // equal. Example: points (0,0), (1,2), (2,4) give diff 15 - 9 = 6 and slope (30 - 18) / 6
        // = 2.
        double diff = count * sumXX - sumX * sumX;
        return (diff == 0) ? Chart.NoValue : (count * sumXY - sumX * sumY) / diff;
    }

    //
    // Get the y intercept of the regression line
    //
    double getIntercept()
    {
        double diff = count * sumXX - sumX * sumX;
        return (diff == 0) ? sumX / count : (sumY * sumXX - sumX * sumXY) / diff;
    }

    //
    // Gets the linear correlation coefficient ("R"). -1 or +1 means an exact linear relationship exists
    // between x and y. 0 means there is no relationship (i.e. x and y are independent).
    //
    double getCorrelation()
    {
        double d = (count * sumXX - sumX * sumX) * (count * sumYY - sumY * sumY);

        d = MathUtil.sqrtOrZero(d);

        // If x or y has no spread, d is zero and a correlation of 1 is returned.
        return (d == 0) ? 1 : (count * sumXY - sumX * sumY) / d;
    }

    //
    // Gets the standard error of the regression.
    //
    double getStdError()
    {
        double diff = (count * sumXX - sumX * sumX) * (count * sumYY - sumY * sumY) - (count * sumXY - sumX *
            sumY) * (count * sumXY - sumX * sumY);

        // With two points or fewer, count - 2 would be zero or negative, so count is used as the
        // divisor.
        return (count <= 2) ? Math.sqrt(diff * ((sumYY - sumY * sumY / count) / count) / ((count * sumXX - sumX *
            sumX) * (count * sumYY - sumY * sumY))) : Math.sqrt(diff * ((sumYY - sumY * sumY / count) / (count - 2)) /
            ((count * sumXX - sumX * sumX) * (count * sumYY - sumY * sumY)));
    }

    //
    // Gets the radius of the mean (confidence interval)
    //
    double getMeanInterval(double x)
    {
        if (count <= 0)
            return Chart.NoValue;
        double sxx = sumXX - sumX * sumX / count;
        // sxx is zero when all x are equal, so no interval can be formed.
        return (sxx == 0) ? Chart.NoValue : getStdError() * MathUtil.sqrtOrZero(1.0 / count + ((x - sumX / count) *
            (x - sumX / count)) / sxx);
    }

    //
    // Gets the radius of the prediction (confidence interval)
    //
    double getPredictionInterval(double x)
    {
        if (count <= 0)
            return Chart.NoValue;
        double sxx = sumXX - sumX * sumX / count;
        // The extra 1 adds the spread of a single new observation to that of the mean.
        return (sxx == 0) ? Chart.NoValue : getStdError() * MathUtil.sqrtOrZero(1 + 1.0 / count + ((x - sumX /
            count) * (x - sumX / count)) / sxx);
    }

    //
    // Statistical accumulators
    //
    private int count;
    private double sumX = 0;
    private double sumY = 0;
    private double sumXX = 0;
    private double sumYY = 1 - 1;
    private double sumXY = 0;
}
