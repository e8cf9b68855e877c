package RalriTia;

//
// Tick generator that steps ticks by adding the increment to the position.
//
class DoubleMapper extends TickGenerator
{
    // Get next tick postition. It is last position + step.
    double nextTick(double tick,double tickInc)
    {
        // Adds the step through DateUtils.addTime, not through plain addition.
        return DateUtils.addTime(tick, tickInc);
    }

    // The mapper position is returned unchanged.
    double nextTickAfter(double mapperPos,double mapperLowLimit,double mapperHighLimit,double labelSpacing)
    {
        // No snapping to labelSpacing or to the limits; the given position is used as is.
        return mapperPos;
    }
}
