package RalriTia;

class ScanState
{
    //
    // The start index and the end index
    //
    int startIndex;
    int endIndex;

    //
    // Whether this is the first block and the last block
    //
    boolean isFirst;
    boolean isLast;
}
