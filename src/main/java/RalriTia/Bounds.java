package RalriTia;

//
// Bounds structure in double precision
//
class Bounds {
    /**
     * Holds minimum and maximum corners in both axes.
     */
    double minX;
    /**
     * These are plain doubles; nothing here keeps min at or below max.
     */
    double minY;
    double maxX;
    double maxY;
}
