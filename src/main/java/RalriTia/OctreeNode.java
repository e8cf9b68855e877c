package RalriTia;

/*
 * Represents a node in the Octree Color Map.
 */
class OctreeNode
{
    //
    // The level of this node
    //
    private int level;

    //
    // Whether this node is a leaf node
    //
    private boolean leaf;

    //
    // Whether this node is reducible
    //
    private boolean reducible;

    //
    // The number of pixels added to this node
    //
    private int pixelCount;

    //
    // Sum of the RGB values for the pixels. Used for color averaging.
    //
    private int sumRed;
    private int sumGreen;
    private int sumBlue;

    //
    // The index of this node in the final palette.
    //
    private int index;

    //
    // The number of references to this node.
    //
    private int refCount;

    //
    // The children of this node
    //
    private OctreeNode[] children;

    //
    // Pointers to the next and previous node.
    //
    private OctreeNode nextNode;
    private OctreeNode prevNode;

    //
    // Constructs a new node.
    //
    OctreeNode(int newLevel, boolean newLeaf)
    {
        // All eight child slots exist, even for a leaf.
        children = new OctreeNode[8];
        level = newLevel;
        leaf = newLeaf;
    }

    //
    // Get accessors
    //
    final boolean isLeaf()
    {
        return leaf;
    }

    final boolean isReducible()
    {
        return reducible;
    }

    final int getPixelCount()
    {
        return pixelCount;
    }

    final int averageColor()
    {
        // Rounds each channel to the nearest integer. For example, a red sum of 32 over 3 pixels
        // gives (32 + 1) / 3 = 11. A node with pixelCount 0 divides by zero, so call this only
        // after addColor.
        return ((((sumRed + (pixelCount / 2)) / pixelCount) & 0xff) << 16) |
            ((((sumGreen + (pixelCount / 2)) / pixelCount) & 0xff) << 8) |
            ((((sumBlue + (pixelCount / 2)) / pixelCount) & 0xff));
    }

    final int getIndex()
    {
        return index;
    }

    final int getLevel()
    {
        return level;
    }

    final int childIndex(int color)
    {
        // Takes bit (7 - level) of red, green and blue as bits 2, 1 and 0. For example, 0x80FF00
        // at level 0 gives 4 | 2 | 0 = 6.
        return ((color >> (21 - level)) & 0x4) | ((color >> (14 - level)) & 0x2) |
            ((color >> (7 - level)) & 0x1);
    }

    final OctreeNode getChild(int n)
    {
        return children[n];
    }

    final OctreeNode getNextNode()
    {
        return nextNode;
    }

    final OctreeNode getPrevNode()
    {
        return prevNode;
    }

    final int getRefCount()
    {
        return refCount;
    }

    //
    // Set accessors
    //
    final void addColor(int color)
    {
        // Alpha is ignored. The int sums stay exact up to 8,421,504 full-intensity pixels per
        // node.
        sumRed += ((color >> 16) & 0xff);
        sumGreen += ((color >> 8) & 0xff);
        sumBlue += (color & 0xff);
        ++pixelCount;
    }

    final void decrementRefCount()
    {
        --refCount;
    }

    final void incrementRefCount()
    {
        ++refCount;
    }

    final void setChild(int n, OctreeNode newChild)
    {
        children[n] = newChild;
    }

    final void setIndex(int newIndex)
    {
        index = newIndex;
    }

    final void setLeaf(boolean newLeaf)
    {
        leaf = newLeaf;
    }

    final void setReducible(boolean newReducible)
    {
        reducible = newReducible;
    }

    final void setNextNode(OctreeNode newNextNode)
    {
        nextNode = newNextNode;
    }

    final void setPrevNode(OctreeNode newPrevNode)
    {
        prevNode = newPrevNode;
    }
}
