package RalriTia;

//
// The seven passes of PNG's Adam7 interlace: the first column and row of each pass and its steps
//
class Adam7 {
    /**
     * Each table is indexed by pass number minus one, and every start value is below the step of
     * its pass.
     */
    static final int startColumn[];
    static final int startRow[];
    static final int columnStep[];
    static final int rowStep[];

    static {
        // Pass 1 takes every eighth pixel from (0, 0), pass 2 every eighth from column 4, and so
        // on down to pass 7, which takes the odd rows whole.
        startColumn = new int[] { 00, 04, 00, 02, 00, 01, 00 };
        // The leading zeros make these octal literals, but every value is below 8, so they read
        // the same as decimal.
        startRow = new int[] { 00, 00, 04, 00, 02, 00, 01 };
        // Both step tables have eight entries and descend in powers of two; the row steps lag the
        // column steps by one pass.
        columnStep = new int[] { 8, 8, 4, 4, 2, 2, 1, 1 };
        rowStep = new int[] { 8, 8, 8, 4, 4, 2, 2, 1 };
    }
}
