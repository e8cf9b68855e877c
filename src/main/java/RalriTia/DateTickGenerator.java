package RalriTia;

//
// Tick generator for date scale axes: it steps ticks by calendar-aware additions.
//
class DateTickGenerator extends TickGenerator
{
    // Get next tick postition. It is last position + step.
    double nextTick(double tick,double tickInc)
    {
        // Adds the step through DateUtils.addTime, not through plain addition.
        return DateUtils.addTime(tick, tickInc);
    }

    // The minimum is returned unchanged.
    double nextTickAfter(double min,double max,double start,double step)
    {
        // No snapping to the step or to the start; the minimum is used as is.
        return min;
    }
}
