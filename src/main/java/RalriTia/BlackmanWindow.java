/*
 * Weights t with the Blackman window, peaking at t = 0 and reaching zero at t = 1.
 */
package RalriTia;

class BlackmanWindow extends ValueMapping
{
    double evaluate(double t)
    {
        double angle = t * Math.PI;
        // At t = 0 this is 0.42 + 0.5 + 0.08 = 1; at t = 1 it is 0.42 - 0.5 + 0.08 = 0.
        return 0.42 + 0.5 * Math.cos(angle) + 0.08 * Math.cos(2 * angle);
    }

    double getRange()
    {
        return 1.0;
    }
}
