package RalriTia;

/*
 * A 2D PixelOp for applying dithering patterns.
 */
class DitherPattern extends PixelOp
{
    //
    // The ARGB color that represents the pattern's "on" color.
    //
    private int onColor;

    //
    // The pattern as a series of boolean
    //
    private boolean[] pattern;

    //
    // The current index to the pattern array
    //
    private int patternIndex;

    //
    // The last x and y
    //
    private int lastX;
    private int lastY;

    /*
     * Create a new dithering pattern.
     *
     * @param onColor the ARGB value for the pattern's "on" color
     * @param spec the dithering pattern
     */
    DitherPattern(int onColor, int spec)
    {
        this.onColor = onColor;
        // Far past any pattern length, so the first apply always resets to 0 and returns
        // pattern[0], whether or not the first pixel is (0, 0).
        patternIndex = 0x7fff0000;
        lastX = 0;
        lastY = 0;

        // decode the pattern - 4 bytes: on, off, on, off
        if (spec == 0)
            spec = 0x00000505;
        // Spec 0 becomes 0, 0, 5, 5 (five on, five off), so the array is never empty. For example,
        // 0x02030000 gives on, on, off, off, off.
        int onCount1 = (spec >> 24) & 0xff;
        int offCount1 = (spec >> 16) & 0xff;
        int onCount2 = (spec >> 8) & 0xff;
        int offCount2 = spec & 0xff;
        pattern = new boolean[onCount1 + offCount1 + onCount2 + offCount2];
        int currPos = 0;
        for (int i = onCount1; --i >= 0;) {
            pattern[currPos++] = true;
        }
        for (int i = offCount1; --i >= 0;) {
            pattern[currPos++] = false;
        }
        for (int i = onCount2; --i >= 0;) {
            pattern[currPos++] = true;
        }
        for (int i = offCount2; --i >= 0;) {
            pattern[currPos++] = false;
        }
    }

    /*
     * Returns the pattern color for the given pixel. The pattern restarts
     * whenever the pixel is not adjacent to the previous one.
     */
    int apply(int x, int y)
    {
        // Repeating the same pixel keeps the index. Moving more than one step on either axis, or
        // running past the end, restarts at 0.
        if ((lastX != x) || (lastY != y))
            ++patternIndex;
        if ((Math.abs(lastX - x) > 1) || (Math.abs(lastY - y) > 1) ||
            (patternIndex >= pattern.length))
            patternIndex = 0;
        lastX = x;
        lastY = y;
        return pattern[patternIndex] ? onColor : Chart.Transparent;
    }

}
