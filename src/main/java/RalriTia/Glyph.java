package RalriTia;

//
// The metrics and coverage bitmap of one glyph
//
abstract class Glyph
{
    // The horizontal pen advance, and the vertical one (y up, so negative moves down)
    int advance;
    int topY;

    // The position of bitmap column 0 right of the pen, and of row 0 above the baseline
    int xOffset;
    int yOffset;

    // The columns and rows of the bitmap, row-major coverage bytes (0 none, 0xff full)
    int width;
    int height;
    /**
     * The coverage of row r, column c is at index r * width + c.
     */
    byte[] bitmap;
}
