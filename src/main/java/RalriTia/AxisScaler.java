package RalriTia;

class AxisScaler
{
// public:

   //
   // Sets the margins to use
   //
   // @param topMargin The margin at the max end of the scale. Use 1.7E308 to mean default.
   // @param bottomMargin The margin at the min end of the scale. Use 1.7E308 to mean default.
   // @param extendRatio When min and max are within this ratio of each other, the range will
   // be extended to include zero.
   //
   void setMargins(double topMargin, double bottomMargin, double extendRatio)
   {
      // The old values are kept so an invalid combination can be rolled back as a pair.
      double oldTopMargin = upperMargin;
      double oldBottomMargin = lowerMargin;

      // Set the margins
      if (topMargin != Chart.NoValue) upperMargin = Math.max(topMargin, 0);
      // Negative margins are clamped to 0; 1.7E308 leaves the stored value unchanged.
      if (bottomMargin != Chart.NoValue) lowerMargin = Math.max(bottomMargin, 0);

      // If the sum is >= 1, the margins are effectively ignored. Reject and restore the
      // previous values in this case as a safety precaution.
      if (((upperMargin == Chart.NoValue) ? 0 : upperMargin) + ((lowerMargin == Chart.NoValue) ? 0 :
         lowerMargin) >= 1)
      {
         // Both margins are restored, even if only one was changed by this call.
         upperMargin = oldTopMargin;
         lowerMargin = oldBottomMargin;
      }

      // Set the extension ratio
      if (extendRatio != Chart.NoValue) zeroThreshold = Math.min(1, Math.max(extendRatio, 0));
   }

   //
   // Sets whether the ends of the scale may be extended to tick positions.
   //
   // @param fixLower set to true to allow the lower end of the scale to be extended to a
   // tick position, false otherwise.
   // @param fixUpper set to true to allow the upper end of the scale to be extended to a
   // tick position, false otherwise.
   //
   void setBoundModes(boolean fixLower, boolean fixUpper)
   {
      // Once set, the modes are 0 or 1 and never return to -1, the "not set" state.
      lowerBoundMode = fixLower ? 1 : 0;
      upperBoundMode = fixUpper ? 1 : 0;
   }

   //
   // Sets the scale mode
   //
   // @param scaleMode 2 for a time scale, 3 for a logarithmic scale, other values for a
   // linear scale
   //
   void setScaleMode(int scaleMode)
   {
      this.scaleMode = scaleMode;
   }

   //
   // Sets the margin style
   //
   // @param marginStyle Can be one of the following: 0 (standard margins), 1 (no margins),
   // 2 (loose margins)
   //
   void setMarginStyle(int marginStyle)
   {
      this.marginStyle = marginStyle;
   }

   //
   // Get the scale mode
   //
   int getScaleMode()
   {
      return scaleMode;
   }

   // Each row is a time interval in seconds followed by candidate minor tick distances
   private static final int[][] tickSteps = {
      {15, 1, 5},
      {20, 1, 5, 10},
      {30, 5, 10, 15},
      {60, 10, 15, 30},
      {120, 20, 30, 60},
      {300, 60, 150},
      {600, 60, 120, 300},
      {1200, 120, 300, 600},
      {1800, 300, 600, 900},
      {3600, 300, 900, 1800},
      {7200, 900, 1800, 3600},
      {10800, 900, 1800, 3600},
      {21600, 3600, 7200, 10800},
      {43200, 7200, 10800, 21600},
      {86400, 10800, 21600, 43200},
      {172800, 21600, 43200, 86400},
      {259200, 21600, 43200, 86400},
      {345600, 43200, 86400, 172800},
      {432000, 21600, 43200, 86400},
      {864000, 86400, 172800, 432000},
      {1296000, 86400, 259200, 432000},
      {2592000, 432000, 864000, 1296000},
      {5184000, 864000, 1296000, 2592000},
      {7776000, 864000, 1296000, 2592000},
      {15552000, 2592000, 5184000, 7776000},
      {31104000, 5184000, 7776000, 15552000},
      {62208000, 15552000, 31104000},
      {93312000, 31104000},
      {124416000, 31104000, 62208000},
      {155520000, 31104000},
      {311040000, 31104000, 62208000, 155520000},
   };

   //
   // Calculate the scale
   //
   AxisScaler.Range computeRange(double range_min, double range_max, int majorTickCount,
      int minorTickCount)
   {
      // Init the scale range
      AxisScaler.Range scaleRange = new AxisScaler.Range(range_min, range_max);
      // Clamped to at least 1 because both counts are used as divisors below.
      majorTickCount = Math.max(1, majorTickCount);
      minorTickCount = Math.max(1, minorTickCount);

      // For a log scale, if the range contains both +ve and -ve values, we can handle it by
      // ignoring one of them.
      if (scaleMode == 3 && ((scaleRange.min < 0 && scaleRange.max >= 0) || (
         scaleRange.max < 0 && scaleRange.min >= 0)))
      {
         // The side with the smaller magnitude is replaced by 1/10000 of the other, keeping both
         // ends on one sign. For example, min -500 and max 20 give max -0.05.
         if (Math.abs(scaleRange.min) > Math.abs(scaleRange.max))
            scaleRange.max = scaleRange.min / 10000;
         else
            scaleRange.min = scaleRange.max / 10000;
      }

      // For a time scale, we only consider the +ve values in the range. The -ve values are
      // mapped to zero.
      if (scaleMode == 2)
      {
         // Time values are seconds counted from 0001-01-01, so anything below 0 is dropped.
         scaleRange.min = Math.max(0.0, scaleRange.min);
         scaleRange.max = Math.max(0.0, scaleRange.max);
      }

      // If data range are all -ve, logarithmic scale needs a special treatment. We negate
      // the value so that it is +ve and flip it again when finished.
      boolean flipAxis = scaleMode == 3 && scaleRange.min < 0 && scaleRange.max <
         0;
      // Log scales work on positive values only, so an all-negative range is mirrored here and
      // mirrored back after the ticks are computed.
      if (flipAxis)
      {
         scaleRange.min = -scaleRange.min;
         scaleRange.max = -scaleRange.max;
      }

      // if max < min, flip the min and max values
      boolean flipMinMax = scaleRange.max < scaleRange.min;
      // The margin and tick helpers assume min <= max. The swap is undone after they run, so an
      // inverted input stays inverted in the result.
      if (flipMinMax)
      {
         double temp = scaleRange.max;
         scaleRange.max = scaleRange.min;
         scaleRange.min = temp;
      }

      // Margins must be applied before ticks, because tick alignment works from the widened range.
      switch (scaleMode)
      {
         case 2:
            applyTimeMargins(scaleRange);
            computeTimeTicks(scaleRange, majorTickCount, minorTickCount);
            break;
         case 3:
            applyLogMargins(scaleRange);
            computeLogTicks(scaleRange, majorTickCount, minorTickCount);
            break;
         default:
            applyLinearMargins(scaleRange);
            computeLinearTicks(scaleRange, majorTickCount, minorTickCount);
            break;
      }

      // Flip the min and max values back
      if (flipMinMax)
      {
         // Only the range ends are swapped back; the tick arrays keep ascending order.
         double temp = scaleRange.max;
         scaleRange.max = scaleRange.min;
         scaleRange.min = temp;
      }

      // If the axis is flipped (all -ve values for log scale), flip it back.
      if (flipAxis)
      {
         // The range and the ticks are negated back.
         scaleRange.min = -scaleRange.min;
         scaleRange.max = -scaleRange.max;
         for (int i = 0; i < majorTicks.length; ++i)
            majorTicks[i] = -majorTicks[i];
         for (int i = 0; i < minorTicks.length; ++i)
            minorTicks[i] = -minorTicks[i];
      }

      return scaleRange;
   }

   //
   // Get the major ticks at the last scale computation
   //
   double[] getMajorTicks()
   {
      return majorTicks;
   }

   //
   // Get the minor ticks at the last scale computation
   //
   double[] getMinorTicks()
   {
      return minorTicks;
   }

// private:

   //
   // Calculate "nice" major and minor ticks for a given scale
   //
   private AxisScaler.NiceTicks niceTicks(double range, int extraMinorTicks)
   {
      // Find the log base 10
      double logMin = Math.log(range) * DateUtils.INV_LN10;
      // Splits log10 of the range into an exponent and a mantissa in [1, 10). For example, 340
      // gives exponent 2 and mantissa 3.4, which rounds up to 5, so the major tick is 500.
      int howMany = (int)Math.floor(logMin);
      double fraction = Math.pow(10, logMin - howMany);

      // Get the most significant digit
      if (fraction <= 1)
         fraction = 1;
      else if (fraction <= 2)
         fraction = 2;
      else if (fraction <= 5)
         fraction = 5;
      else
         fraction = 10;

      // The major tick is the most significant digit adjusted to the exponent
      double majorTick = fraction * Math.pow(10, howMany);

      // The minor tick is based on the extraMinorTicks
      double minorTick;
      // Asking for one or fewer minor ticks per major tick makes the minor tick equal to the major
      // tick.
      if (1 >= extraMinorTicks)
         minorTick = majorTick;
      else if (5 == fraction && extraMinorTicks < 5)
         minorTick = majorTick / 2;
      else
         minorTick = niceTicks(majorTick / extraMinorTicks, 0).minor;

      return new NiceTicks(majorTick, minorTick);
   }

   //
   // Calculate the major tick positions for a linear scale
   //
   private AxisScaler.NiceTicks niceTicksForRange(double lastTick, double firstTick,
      int intervals, int extraMinorTicks)
   {
      // If the range lies on one side of zero, the interval is simply split evenly.
      if ((firstTick >= 0) || (lastTick <= 0))
         return niceTicks((lastTick - firstTick) / intervals, extraMinorTicks);

      // The range includes both +ve and -ve values. We need to consider the ratio of
      // +ve and -ve ranges.
      if (intervals < 2) intervals = 2;
      // Allots the intervals between the positive and negative parts in proportion to their size,
      // keeping at least one interval on each side. For example, the range -30..70 with 5
      // intervals gives 4 positive and 1 negative, so the step is max(70/4, 30/1) = 30.
      int oneTickRight = (int)Math.round(lastTick / (lastTick - firstTick) * intervals);
      if (oneTickRight == 0)
         oneTickRight = 1;
      else if (oneTickRight == intervals)
         --oneTickRight;
      return niceTicks(Math.max(lastTick / oneTickRight, -firstTick / (intervals -
         oneTickRight)), extraMinorTicks);
   }

   //
   // Holds the major and minor tick pair
   //
   private class NiceTicks
   {
      // Create the object with initial major and minor values.
      private NiceTicks(double major, double minor)
      {
         this.major = major;
         this.minor = minor;
      }

      // The major tick distance.
      double major;

      // The minor tick distance.
      double minor;
   }

   //
   // This class represents an aligned point for the time axis that is close to an real
   // position.
   //
   private class AlignedPoint
   {
      private AlignedPoint(double palign, double pstep)
      {
         value = palign;
         step = pstep;
      }

      // The aligned point value.
      double value;

      // The step to use with the aligned point.
      double step;
   }

   //
   // Represents the preferred top and bottom margins for a scale
   //
   private class ScalePreference
   {
      private ScalePreference(double top, double bottom, double zeroAffinity)
      {
         upper = top;
         lower = bottom;
         zero = zeroAffinity;
      }

      // The top and bottom margins. 0.1 means 10%.
      double upper, lower;

      // Zero affinity is a threshold to extend the scale to zero
      double zero;
   }

   //
   // Represents a range from min to max. It can be inverted when max < min.
   //
   class Range
   {
      // Creates a range with given min and max.
      Range(double p1, double p2)
      {
         min = p1;
         max = p2;
      }

      double min, max;
   }

   private int scaleMode = 0;
   private double upperMargin = Chart.NoValue;
   private double lowerMargin = Chart.NoValue;
   private double zeroThreshold = Chart.NoValue;
   private int marginStyle = 0;
   // -1 = not set, 1 = extend to tick positions, 0 = do not extend
   private int upperBoundMode = -1;
   private int lowerBoundMode = -1;
   private double[] majorTicks = null;
   private double[] minorTicks = null;

   /**
    * The range passed in has min <= max here.
    */
   private void applyLinearMargins(AxisScaler.Range r)
   {
      // If range is degenerate, widen it by half the value on each side
      if (r.min == r.max)
      {
         r.max += Math.abs(r.min / 2);
         r.min -= Math.abs(r.min / 2);
         // A zero-width range at 0 would stay zero-width, so it becomes 0..100.
         if (r.min == 0) r.max = 100;
      }

      // Obtain the margin preferences
      ScalePreference ypref = getScalePreference();
      double top = ypref.upper;
      double bottom = ypref.lower;
      double zeroThreshold = ypref.zero;

      // If the data is sufficiently to one side of the zero axis, we extend the axis to
      // include 0.
      if ((r.min > 0) && (r.max * zeroThreshold >= r.min))
         r.min = 0;
      else if ((r.max < 0) && (r.min * zeroThreshold <= r.max))
         r.max = 0;

      // The top and bottom margins can only be applied if untied.
      if (r.min == 0) bottom = 0;
      // An end already at zero gets no margin, so the axis does not cross zero.
      if (r.max == 0) top = 0;

      // Apply margins as long as option is enabled.
      if (top != 0 || bottom != 0)
      {
         // Apply the top and bottom margins. The margins are added to the range max and
         // min.
         if (top + bottom < 1)
         {
            // The margins are fractions of the final range, not of the data range. For example,
            // top 0.1 and bottom 0.1 on the range 0..80 give extra = 80 * 0.1 / 0.8 = 10.
            double extraTop = (r.max - r.min) * top / (1 - top - bottom);
            double extraBottom = (r.max - r.min) * bottom / (1 - top - bottom);
            if (r.min >= 0)
            {
               // All numbers are +ve - do not allow the axis to cross 0
               r.max = r.max + extraTop;
               r.min = Math.max(0, r.min - extraBottom);
            }
            else if (r.max <= 0)
            {
               // All numbers are -ve - do not allow the axis to cross 0
               r.max = Math.min(0, r.max + extraTop);
               r.min = r.min - extraBottom;
            }
            else
            {
               // A mix of +ve and -ve numbers
               r.max = r.max + extraTop;
               r.min = r.min - extraBottom;
            }
         }
      }
   }

   private void computeLinearTicks(AxisScaler.Range r, int majorTickCount, int minorTickCount)
   {
      double majorTick;
      double minorTick;
      double start;

      // Compute nice ticks based on the range
      if (majorTickCount <= 1)
      {
         // With at most one major interval, the minor tick decides the scale.
         minorTick = niceTicksForRange(r.max, r.min, minorTickCount, 1).minor;
         // With a single major interval, the ends snap to minor tick multiples, and the major step
         // then spans the whole snapped range.
         start = Math.floor(r.min / minorTick) * minorTick;
         majorTick = Math.ceil(r.max / minorTick) * minorTick - start;
      }
      else
      {
         NiceTicks ticks = niceTicksForRange(r.max, r.min, majorTickCount, minorTickCount);
         majorTick = ticks.major;
         minorTick = ticks.minor;
         start = Math.floor(r.min / majorTick) * majorTick;
      }

      // Store aligned points as min and max, so the ticks are within the range
      if (lowerBoundMode != 0 && lowerMargin != 0)
         r.min = start;
      // As for the log ticks, an end snaps to a tick only if its bound mode is not 0 (setRounding
      // false) and its margin is not 0.
      if (upperBoundMode != 0 && upperMargin != 0)
         r.max = start + Math.ceil((r.max - start) / majorTick) * majorTick;

      // Fill the ticks
      collectTicks(new AxisTickScale(), r.min, r.max, start, majorTick, minorTick);
   }

   private void applyLogMargins(AxisScaler.Range r)
   {
      // If range is degenerate, widen it by half the value on each side
      if (r.min == r.max)
      {
         r.max += Math.abs(r.min / 2);
         r.min -= Math.abs(r.min / 2);
         // Reached only with min and max both 0; the next step then sets min to 0.01, giving
         // 0.01..100.
         if (r.min == 0) r.max = 100;
      }

      // If min is <= 0, set it to 0.01% of max
      if (r.min <= 0) r.min = r.max / 1E+4;

      // Obtain the margin preferences
      ScalePreference ypref = getScalePreference();
      double top = ypref.upper;
      double bottom = ypref.lower;
      double zeroThreshold = ypref.zero;

      // If the top and bottom margins are both zero, no margins are to be added.
      if (top != 0 || bottom != 0)
      {
         // Apply the top and bottom margins. The margins are added to the range max and
         // min.
         if (top + bottom < 1)
         {
            double logMax = Math.log(r.max);
            double logMin = Math.log(r.min);

            // The margins are applied in log space, so they are proportional on the displayed log
            // axis.
            double extraTop = (logMax - logMin) * top / (1 - top - bottom);
            double extraBottom = (logMax - logMin) * bottom / (1 - top - bottom);
            logMax = logMax + extraTop;
            logMin = logMin - extraBottom;
            r.max = Math.exp(logMax);
            r.min = Math.exp(logMin);
         }
      }
   }

   private void computeLogTicks(AxisScaler.Range r, int majorTickCount, int minorTickCount)
   {
      double majorTick;
      double minorTick;
      double start;

      // Find the log base 10
      double startLogValueLog10 = Math.log(r.min) * DateUtils.INV_LN10;
      double endLogValueLog10 = Math.log(r.max) * DateUtils.INV_LN10;

      // If the range is less than 0.8 decade, use linear scale instead.
      if ((endLogValueLog10 - startLogValueLog10) < 0.8)
      {
         computeLinearTicks(r, majorTickCount, minorTickCount);
         // The linear routine may pull min down to 0. Only in that case does the code fall through
         // to log ticks, and there log(0) gives negative infinity.
         if (r.min != 0) return;
      }

      double orgMinLog = startLogValueLog10;
      double orgMaxLog = endLogValueLog10;

      // Major ticks start at the power of ten at or below the min.
      start = Math.floor(orgMinLog);

      // Major tick distance is a whole number of decades. 1.6E308 marks a step that is
      // too large to be used.
      double autoScaleMinorTick;
      double logRange = orgMaxLog - orgMinLog;
      // When each major interval would cover less than 0.3 decades, the major step is marked
      // unusable with 1.6E308 and no minor ticks are used.
      if (logRange / majorTickCount < 0.3)
      {
         majorTick = Chart.LogTick;
         autoScaleMinorTick = 0;
      }
      else
      {
         majorTick = Math.ceil(logRange / majorTickCount);
         autoScaleMinorTick = majorTick;
         if (majorTick > 1)
         {
            // Looks for the smallest divisor i of a multi-decade step that yields fewer than
            // minorTickCount minor steps.
            for (int i = 1; i < majorTick / 2; ++i)
            {
               if (majorTick % i < 1E-4 && majorTick / i < minorTickCount)
               {
                  autoScaleMinorTick = Math.round(majorTick / i);
                  break;
               }
            }
         }
         else
         {
            if (minorTickCount >= 3)
               autoScaleMinorTick = Chart.LogTick;
         }
      }

      // Store aligned points as min and max (adjust the scale, if allowed), so the ticks are
      // within the range.
      if (lowerBoundMode != 0 && lowerMargin != 0)
      {
         startLogValueLog10 = start;
         r.min = Math.pow(10, startLogValueLog10);
      }
      if (upperBoundMode != 0 && upperMargin != 0)
      {
         if (majorTick == Chart.LogTick)
            endLogValueLog10 = Math.ceil(orgMaxLog);
         else
            endLogValueLog10 = start + Math.ceil((orgMaxLog - start) / majorTick) *
               majorTick;
         r.max = Math.pow(10, endLogValueLog10);
      }
      minorTick = autoScaleMinorTick;

      // Fill the ticks
      collectTicks(new AxisTickScale(), startLogValueLog10, endLogValueLog10, start,
         majorTick, minorTick);

      // Translate to log scale
      for (int i = 0; i < majorTicks.length; ++i)
         majorTicks[i] = Math.pow(10, majorTicks[i]);
      for (int i = 0; i < minorTicks.length; ++i)
         minorTicks[i] = Math.pow(10, minorTicks[i]);
   }

   //
   // Computes the major and minor tick distances for a time axis
   //
   private NiceTicks tickStepFor(double interval, int preferredTickPixels)
   {
      // For intervals shorter than the first table entry, use decimal nice ticks.
      if (interval < tickSteps[0][0]) return niceTicks(interval, preferredTickPixels);

      // For intervals beyond the table, use nice multiples of 360-day years.
      if (interval > tickSteps[tickSteps.length - 1][0])
      {
         // Beyond the table, the interval is scaled in 360-day years.
         NiceTicks ticks = niceTicks(interval / 360 / 86400, preferredTickPixels);
         ticks.major *= (86400 * 360);
         ticks.minor *= (86400 * 360);
         return ticks;
      }

      for (int i = 0; i < tickSteps.length; ++i)
      {
         int[] p = tickSteps[i];
         if (interval <= p[0])
         {
            double t = p[0];
            // Picks the first candidate minor step that is larger than the scaled ratio. If none
            // fits, the minor step equals the major step.
            double ratio = (t / preferredTickPixels) * interval / p[0];
            for (int j = 1; j < p.length; ++j)
            {
               if (p[j] != 0 && ratio < p[j])
               {
                  t = p[j];
                  break;
               }
            }
            return new NiceTicks(p[0], t);
         }
      }
      return new NiceTicks(interval, interval);
   }

   private AxisScaler.AlignedPoint alignToTimeUnit(double pv, double step)
   {
      double v = pv;
      // Steps over a minute are aligned on calendar fields; the minute and second are always
      // dropped.
      if (step > 60)
      {
         // Tick interval is more than 1 minute.
         DateTime d = new DateTime(Math.round(v));
         int year = d.getYear();
         int month = d.getMonth();
         int day = d.getDay();
         int hour = d.getHour();
         double tk = step;

         // Align to day for steps > 1 hour
         if (step > 3600) hour = 0;

         // Align to month for steps >= 30 days
         if (step >= 86400 * 30)
         {
            day = 1;
            // Steps from 30 to 90 days are treated as 30-day steps after aligning to the 1st of
            // the month.
            if (step <= 86400 * 90)
            {
               // Steps up to 90 days go by 30 days
               tk = 86400 * 30;
            }
         }

         // Align to year for step >= 360 days
         if (step >= 86400 * 360)
         {
            month = 1;
            tk = 86400 * 360;
         }

         // Align to the tick unit
         DateTime tickDate = new DateTime(year, month, day, hour, 0, 0);
         return new AlignedPoint(tickDate.toEpochSeconds(), tk);
      }
      else
      {
         // Tick interval is at most 1 minute.
         if (step >= 15)
            // Align to 1 minute
            return new AlignedPoint(Math.floor(v / 60) * 60, step);
         else
            // Align to step
            return new AlignedPoint(Math.floor(v / step) * step, step);
      }
   }

   private void applyTimeMargins(AxisScaler.Range r)
   {
      // If range is degenerate, widen it by 1 minute on each side
      if (r.min == r.max)
      {
         r.max += 60;
         r.min -= 60;
         // The widening must not go below 0, so the range becomes 0..120 seconds.
         if (r.min < 0)
         {
            r.min = 0;
            r.max = 60 * 2;
         }
      }

      // Obtain the margin preferences
      double top = (upperMargin == Chart.NoValue) ? 0 : upperMargin;
      double bottom = (lowerMargin == Chart.NoValue) ? 0 : lowerMargin;

      // Apply margins as long as option is enabled.
      if (top != 0 || bottom != 0)
      {
         // Apply the top and bottom margins. The margins are added to the range max and
         // min.
         if (top + bottom < 1)
         {
            // Both margins are fractions of the same data range.
            double range = r.max - r.min;
            r.max += range * top / (1 - top - bottom);
            r.min -= range * bottom / (1 - top - bottom);
            r.min = Math.max(0, r.min);
         }
      }
   }

   private void computeTimeTicks(AxisScaler.Range r, int majorTickCount, int minorTickCount)
   {
      // Select a suitable step intervals based on the data range
      NiceTicks ticks = tickStepFor((r.max - r.min) / majorTickCount, minorTickCount);
      double majorTick = ticks.major;
      double autoScaleMinorTick = ticks.minor;

      // With many major ticks, some steps are enlarged to a coarser unit.
      if (majorTick == 86400 * 180 && majorTickCount >= 6)
         majorTick = 86400 * 360;
      else if (majorTick == 86400 * 10 && majorTickCount >= 9)
         majorTick = 86400 * 30;
      else if (majorTick == 86400 * 15 && majorTickCount >= 6)
         majorTick = 86400 * 30;
      else if (majorTick == 86400 / 2 && majorTickCount >= 6)
         majorTick = 86400;
      else if (majorTick <= 0) majorTick = r.max - r.min;

      // Align the axis to the major tick unit
      double majorAlignedMin = alignToTimeUnit(r.min, majorTick).value;
      AlignedPoint maxInfo = alignToTimeUnit(r.max, majorTick);
      double majorAlignedMax = maxInfo.value;
      double minGridIncrement = maxInfo.step;
      // Moves the aligned start forward to the last tick at or before r.min.
      while (DateUtils.addTime(majorAlignedMin, majorTick) <= r.min)
         majorAlignedMin = DateUtils.addTime(majorAlignedMin, majorTick);

      // Use aligned min if auto-scaling is used
      if (lowerBoundMode == 1 || (lowerBoundMode == -1 && lowerMargin !=
         0 && lowerMargin != Chart.NoValue))
         r.min = majorAlignedMin;

      // If the start is not snapped to a tick, the whole grid shifts back in minGridIncrement
      // steps, as long as one major step from the start still reaches r.min.
      if (majorAlignedMin != r.min && majorTick > minGridIncrement)
      {
         double v = DateUtils.addTime(majorAlignedMin, -minGridIncrement);
         while (DateUtils.addTime(v, majorTick) >= r.min)
         {
            majorAlignedMin = v;
            majorAlignedMax = DateUtils.addTime(majorAlignedMax, -minGridIncrement);
            v = DateUtils.addTime(v, -minGridIncrement);
         }
      }

      // For any positive interval (no matter how small), there should be at least one tick.
      while (majorAlignedMax < r.max)
         majorAlignedMax = DateUtils.addTime(majorAlignedMax, majorTick);

      // Use aligned max if auto-scaling is used
      if (upperBoundMode == 1 || (upperBoundMode == -1 && upperMargin !=
         0 && upperMargin != Chart.NoValue))
         r.max = majorAlignedMax;

      // Fill the ticks
      collectTicks(new DateTickGenerator(), r.min, r.max, majorAlignedMin, majorTick,
         autoScaleMinorTick);
   }

   private void collectTicks(TickGenerator x, double min, double max, double majorTickStart,
      double majorTickIncrement, double minorTickIncrement)
   {
      x.generateTicks(min, max, majorTickStart, majorTickIncrement, minorTickIncrement);
      // With fewer than two generated ticks, the range ends themselves become the major ticks.
      if (x.getTicks().length < 2)
      {
         majorTicks = new double[2];
         majorTicks[0] = min;
         majorTicks[1] = max;
      }
      else
         majorTicks = x.getTicks();
      minorTicks = x.getMinorTicks();
   }

   private ScalePreference getScalePreference()
   {
      // Each style supplies its own defaults for unset values. An unknown style gives all zeros:
      // no margins and no zero extension.
      switch (marginStyle)
      {
         case 0:
            return new ScalePreference(
               (upperMargin == Chart.NoValue) ? 0.1 : upperMargin,
               (lowerMargin == Chart.NoValue) ? 0.1 : lowerMargin,
               (zeroThreshold == Chart.NoValue) ? 0.8 : zeroThreshold);
         case 1:
            return new ScalePreference(
               (upperMargin == Chart.NoValue) ? 0 : upperMargin,
               (lowerMargin == Chart.NoValue) ? 0 : lowerMargin,
               (zeroThreshold == Chart.NoValue) ? 0 : zeroThreshold);
         case 2:
            return new ScalePreference(
               (upperMargin == Chart.NoValue) ? 0.05 : upperMargin,
               (lowerMargin == Chart.NoValue) ? 0.05 : lowerMargin,
               (zeroThreshold == Chart.NoValue) ? 0.25 : zeroThreshold);
      }
      return new ScalePreference(0, 0, 0);
   }
}
