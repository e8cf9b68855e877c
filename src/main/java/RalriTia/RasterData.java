/*
 * Plain data holder for a raster's origin, size, stride, depth and pixel bytes, with no behavior
 * of its own.
 */
package RalriTia;

class RasterData
{
   double originX, originY;
   int width, height, stride, depth;
   byte[] pixels;
}
