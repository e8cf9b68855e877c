package RalriTia;

//
// Computes an int result from an (x, y) pair
//
abstract class PixelOp
{
    /**
     * Each subclass defines what the returned int means for a pixel.
     */
    abstract int apply(int x, int y);
}
