package RalriTia;

import java.util.Vector;

// Helper class for computing tick positions.
abstract class TickGenerator
{
   // Generates the ticks from min to max. Returns false if does not generate (eg. due to
   // incompatible step size)
   boolean generateTicks(double min, double max, double majorStart, double majorTickStep,
      double minorTickStep)
   {
      // Rejects a zero step or a step pointing away from max, which would loop without end.
      if (majorTickStep == 0 || (min > max && majorTickStep > 0) || (min < max && majorTickStep <
         0))
         return false;

      if (min > max)
      {
         // Min, max and step have opposite sign
         double t = min;
         min = max;
         max = t;
         majorTickStep = -majorTickStep;
         minorTickStep = -minorTickStep;
         majorStart = nextTickAfter(min, max, majorStart, majorTickStep);
      }

      // Moves the start back to at or before min by whole steps, so no tick near min is skipped.
      if (majorStart > min)
         majorStart -= Math.ceil((majorStart - min) / majorTickStep) * majorTickStep;

      // A negative minor step after the swap is treated as 0, meaning no minor ticks.
      if (minorTickStep < 0) minorTickStep = 0;

      // Create the ticks
      addTicks(min, max, majorStart, majorTickStep, minorTickStep);
      return true;
   }

   private static double[] toDoubleArray(Vector v)
   {
      double[] ret = new double[v.size()];
      for (int i = 0; i < v.size(); ++i)
         ret[i] = (Double)v.elementAt(i);
      return ret;
   }

   // Get the array of major ticks.
   double[] getTicks()
   {
      return toDoubleArray(ticks);
   }

   // Get the array of minor ticks.
   double[] getMinorTicks()
   {
      return toDoubleArray(minorTicks);
   }

   // The tick generation scheme is determine by the subclass implementing these abstract
   // methods.
   abstract double nextTick(double previousTick, double step);

   // The first tick at or before min on the grid through start with the given step.
   abstract double nextTickAfter(double min, double max, double start, double step);

   // The major and minor ticks
   private Vector ticks = new Vector();
   private Vector minorTicks = new Vector();

   // Add ticks
   private void addTicks(double min, double max, double firstTick, double majorTickStep,
      double minorTickStep)
   {
      double previousTick;
      int count = 0;
      // A tolerance relative to the range width, so floating-point drift does not drop the end
      // ticks.
      double EPSILON = (max - min) * 0.0000001;

      // Add the major ticks
      for (double i = firstTick; i <= max + EPSILON; )
      {
         // Too many ticks already
         if (++count > 10000) break;

         if (i >= min - EPSILON && i <= max + EPSILON)
            ticks.addElement(new Double(i));

         previousTick = i;
         i = nextTick(i, majorTickStep);

         // If needed, add minor tick between i and the next step i that are within the
         // range.
         if (minorTickStep == Chart.LogTick || (minorTickStep > 0 && minorTickStep < majorTickStep))
            for (double j = nextTick(previousTick, minorTickStep); j < i && (j - previousTick) <
               2 * (i - j); j = nextTick(previousTick, minorTickStep))
            {
               // Too many ticks already
               if (++count > 10000) break;

               previousTick = j;
               if (previousTick >= min - EPSILON && previousTick <= max + EPSILON)
                  minorTicks.addElement(new Double(previousTick));
            }
      }
   }
}
