package RalriTia;

//
// Constant bit and weight tables
//
class WeightTables {
    static final int oddBitMask[];
    static final int evenBitMask[];
    static final int leftWeights[];
    static final int rightWeights[];

    static {
        // Each mask has one octal bit set only at odd (or only at even) positions; the other
        // entries are zero.
        oddBitMask = new int[] { 00, 04, 00, 02, 00, 01, 00 };
        evenBitMask = new int[] { 00, 00, 04, 00, 02, 00, 01 };
        // Both weight tables have eight entries and descend in powers of two; the right table is
        // shifted by one position.
        leftWeights = new int[] { 8, 8, 4, 4, 2, 2, 1, 1 };
        rightWeights = new int[] { 8, 8, 8, 4, 4, 2, 2, 1 };
    }
}
