package RalriTia;

//
// Describes a linear or log axis scaling.
//
class AxisScale
{
    AxisScale()
    {
        setLinearRange(0, 100);
    }

    //
    // Set the scale to be linear between the two end points specified.
    //
    void setLinearRange(double _min, double _max)
    {
        // Equal end points would make the scale divide by zero, so the range is widened slightly
        // around the value.
        if (_min == _max)
        {
            _min = _min - 0.00001;
            _max = _max + 0.00001;
        }
        min = _min;
        max = _max;
        isLog = false;
        origin = _min;
        scale = 1 / (_max - _min);
    }

    //
    // Set the scale to be log between the two end points specified.
    //
    void setLogRange(double _min, double _max)
    {
        if (_min == _max)
        {
            // Log ranges are widened by ratio instead, so that log(max / min) is not zero.
            _min = _min * 0.99999;
            _max = _max * 1.00001;
        }
        min = _min;
        max = _max;
        isLog = true;
        origin = _min;
        scale = 1 / Math.log(_max / _min);
    }

    //
    // Transform a data value to the normalized 0 - 1 scale.
    //
    double transform(double value)
    {
        // A zero or negative ratio to the origin has no log, so a large negative value far outside
        // 0 - 1 is returned.
        if (isLog && ((value / origin) <= 0))
            return -0xffff;
        else if (isLog)
            return Math.log(value / origin) * scale;
        else
            return (value - origin) * scale;
    }

    //
    // Get the end points
    //
    double getMax() { return max; }
    double getMin() { return min; }

    //
    // The actual behaviour of the scale
    //
    private boolean isLog;
    private double min;
    private double max;
    private double origin;
    private double scale;
}
