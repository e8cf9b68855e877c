package RalriTia;

/**
 * The symbol size and line kind of a legend key, as LegendKey.getSize reports them.
 */
class KeyShape
{
    //
    // The width and the height of the key's symbol image (0 without one)
    //
    int symbolWidth;
    int symbolHeight;

    //
    // Whether the key is drawn as a line, and whether that line has a dash colour
    //
    boolean isLine;
    boolean isDashLine;
}
