package RalriTia;

//
// Chooses best filter in encoding PNG scanlines using the Minimum-Sum-of-Absolute-Differences
// heuristic. This heuristic computes the filter that will give the smallest sum of absolute
// differences between the unfiltered row and the current filtered row.
//
class PngFilterEncoder
{
    PngFilterEncoder(int len, int bpp)
    {
        // Every row passed in must be len bytes long. The byte bpp positions to the left is the
        // neighbour used by Sub, Average and Paeth.
        rowLength = len;
        bytesPerPixel = bpp;

        // The row above the first scanline is all zeros, so the first row's Up, Average and Paeth
        // filters predict from zero.
        prevRow = new byte[len];
        for (int i = 0; i < len; i++)
            prevRow[i] = 0;

        subRow = new byte[len];
        upRow = new byte[len];
        avgRow = new byte[len];
        paethRow = new byte[len];
    }

    //
    // return the current best filtered row
    //
    byte[] getBestRow() { return bestRow; }

    //
    // swap prevRow with the input row, and returns the oldPrevRow
    //
    byte[] swapPrevRow(byte[] row)
    {
        // The given array itself is kept, not a copy, as the row above for the next call. The
        // caller must pass the unfiltered row and not change it afterwards. The returned old row
        // can be reused.
        byte[] tmp = prevRow;
        prevRow = row;
        return tmp;
    }

    //
    // choose the best filtered row of a particular row
    //
    int chooseFilter(byte[] row)
    {
        bestRow = row;

        // The unfiltered row scores for filter 0 (None). Scores sum the bytes as unsigned 0 - 255
        // values, and a filter wins only with a strictly lower score, so ties keep the earlier
        // filter.
        int selectedFilter = 0;
        int lowest = 0;

        //
        // Compute various candidate rows by applying the various filters and choose the best one.
        //
        for (int j = 0; j < row.length; j++)
            lowest += (row[j] & 0xff);
        {
            int v = subFilter(row);
            if (v < lowest)
            {
                lowest = v;
                selectedFilter = 1;
                bestRow = subRow;
            }
        }
        {
            int v = upFilter(row);
            if (v < lowest)
            {
                lowest = v;
                selectedFilter = 2;
                bestRow = upRow;
            }
        }
        {
            int v = averageFilter(row);
            if (v < lowest)
            {
                lowest = v;
                selectedFilter = 3;
                bestRow = avgRow;
            }
        }
        {
            int v = paethFilter(row);
            if (v < lowest)
            {
                lowest = v;
                selectedFilter = 4;
                bestRow = paethRow;
            }
        }

        return selectedFilter;
    }

    //
    // Absolute value
    //
    private static final int abs(int x)
    {
        return (x < 0) ? -x : x;
    }

    //
    // Apply the Sub filter on a non-filtered row
    //
    private int subFilter(byte[] unfilteredRow)
    {
        //
        //  Perform Sub Filtering (type 1)
        //
        int subRowSum = 0;
        // The first pixel has no left neighbour, which counts as zero, so its bytes are copied
        // unchanged.
        for (int j = 0; j < bytesPerPixel; j++)
            subRowSum += abs((subRow[j] = unfilteredRow[j]) & 0xff);
        for (int j = bytesPerPixel; j < rowLength; j++)
            subRowSum += abs((subRow[j] = (byte)(unfilteredRow[j] - unfilteredRow[j - bytesPerPixel])) & 0xff);
        return subRowSum;
    }

    //
    // Apply the Up filter on a non-filtered row
    //
    private int upFilter(byte[] unfilteredRow)
    {
        //
        // Perform Up filtering (type 2)
        //
        int upRowSum = 0;
        for (int j = 0; j < rowLength; j++)
            upRowSum += abs((upRow[j] = (byte)(unfilteredRow[j] - prevRow[j])) & 0xff);
        return upRowSum;
    }

    //
    // Apply the Average filter on a non-filtered row
    //
    private int averageFilter(byte[] unfilteredRow)
    {
        //
        // Perform Average filtering (type 3)
        //
        int avgRowSum = 0;
        for (int j = 0; j < bytesPerPixel; j++)
            avgRowSum += abs((avgRow[j] = (byte)(unfilteredRow[j] - (prevRow[j] &
                0xff) / 2)) & 0xff);
        // The average is taken on unsigned values in int arithmetic, so 200 and 100 average to 150
        // without wrapping. The byte cast then wraps the difference mod 256.
        for (int j = bytesPerPixel; j < rowLength; j++)
            avgRowSum += abs((avgRow[j] = (byte)(unfilteredRow[j] - ((unfilteredRow[j - bytesPerPixel]&0xff)
                + (prevRow[j] & 0xff)) / 2)) & 0xff);
        return avgRowSum;
    }

    //
    // Apply the Paeth filter on a non-filtered row
    //
    private int paethFilter(byte[] unfilteredRow)
    {
        //
        // Perform Paeth filtering (type 4)
        //
        int paethRowSum = 0;
        // With left and upper-left both zero, the predictor picks the byte above, so the first
        // pixel is filtered like Up.
        for (int j = 0; j < bytesPerPixel; j++)
            paethRowSum += abs((paethRow[j] = (byte)(unfilteredRow[j] -
                prevRow[j])) & 0xff);
        for (int j = bytesPerPixel; j < rowLength; j++)
            paethRowSum += abs((paethRow[j] = (byte)((unfilteredRow[j]&0xff) -
                paethPredictor(unfilteredRow[j - bytesPerPixel]&0xff, prevRow[j]&0xff,
                prevRow[j - bytesPerPixel]&0xff))) & 0xff);
        return paethRowSum;
    }

    //
    // Paeth predictor
    //
    private static final int paethPredictor(int a, int b, int c)
    {
        int p = a + b - c;
        int pa = abs(p - a);
        int pb = abs(p - b);
        int pc = abs(p - c);

        // Ties go to a, then b, then c. Example: a=10, b=20, c=15 gives p=15 and distances 5, 5
        // and 0, so c is chosen.
        if (pa <= pb && pa <= pc)
            return a;
        else if (pb <= pc)
            return b;
        else
            return c;
    }

    /**
     * This is either the caller's row or one of the filter buffers below, which the next
     * chooseFilter call overwrites.
     */
    private byte[] bestRow;
    private int bytesPerPixel;
    private int rowLength;
    private byte[] prevRow;
    private byte[] subRow;
    private byte[] upRow;
    private byte[] avgRow;
    private byte[] paethRow;
}
