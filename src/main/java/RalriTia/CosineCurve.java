package RalriTia;

//
// The cosine curve that maps a value x using the function: y = 0.5 + 0.5cos(PI * x)
//
class CosineCurve extends ValueMapping
{
   double getRange()
   {
      return 1.0;
   }

   double evaluate(double r)
   {
      // Maps 0 to 1 and 1 to 0 over the range [0, 1].
      return 0.5 + 0.5 * Math.cos(Math.PI * r);
   }
}
