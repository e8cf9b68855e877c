package RalriTia;

/* Represents the radial axis (axis along the radial direction) of a polar chart. It is a subclass of the 
   Axis class, which represents linear axes.
*/
public class RadialAxis extends Axis
{
   /**
    * The radial axis reuses the linear axis behaviour with no changes.
    */
   RadialAxis(DrawArea d, ValueFormatter f)
   {
      super(d, f);
   }
}
