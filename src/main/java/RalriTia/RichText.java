package RalriTia;

import java.util.Vector;

//
// TTF rich text object
//
class RichText extends TTFText {
    //
    // DrawArea object to which to draw;
    //
    private DrawArea drawArea;

    //
    // Overall width of the text. When rotated, it is the width of the rotated text.
    //
    private int width;

    //
    // Overall height of the text. When rotated, it is the height of the rotated text.
    //
    private int height;

    //
    // The ascender (height above the descender).
    //
    private int ascender;

    //
    // The descender of the last line (only non-zero for baseline vertical alignment).
    //
    private int descender;

    //
    // Unrotated width of the text.
    //
    private int blockWidth;

    //
    // Unrotated height of the text.
    //
    private int blockHeight;

    //
    // Line distance.
    //
    private int lineDistance;

    //
    // The text rotation angle.
    //
    private double rotation;

    //
    // Getters
    //
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * This is the line height of the first block, or the whole height when there are no blocks.
     */
    public int getLineHeight() {
        if (blocks.size() > 0)
            return ((TTFBlock)blocks.firstElement()).text.getLineHeight();
        else
            return height;
    }

    public int getLineDistance() {
        return lineDistance;
    }

    public int getAscender() {
        return ascender;
    }

    public int getDescender() {
        return descender;
    }

    //
    // Draw the text to the draw area
    //
    public void draw(int x, int y, int color, int alignment) {
        drawOn(drawArea, x, y, color, alignment);
    }

    //
    // Draw the text to the specified draw area
    //
    public void drawOn(DrawArea d, int x, int y, int color, int alignment) {
        // Alignments are laid out as a keypad grid: 1-3 are bottom, 4-6 middle and 7-9 top; the
        // columns are left, centre and right.
        switch (alignment) {
        case 2:
        case 5:
        case 8:
            x -= width / 2;
            break;

        case 3:
        case 6:
        case 9:
            // The "- 1" makes the right edge inclusive, so the last pixel column lands on x.
            x -= width - 1;
            break;
        }

        switch (alignment) {
        case 1:
        case 2:
        case 3:
            y -= height - 1;
            break;

        case 4:
        case 5:
        case 6:
            y -= height / 2;
            break;
        }

        // A rotated block is drawn upright into a sub-area and then rotated when merged back.
        // shiftx is a left margin of up to 5 pixels. After the rotation it lies along the rotated x
        // direction, so it is removed from the x and y of the merge as far as it lies before them.
        if (0 != rotation) {
            //
            // If drawing is done using a rotation, we will do it by drawing to aligned
            // subdrawarea, and then rotate the subdrawarea to de-rotate the drawing.
            //
            int shiftx = Math.min(x, 5);
            RotatedDrawArea da = d.subDrawArea(blockWidth + shiftx, blockHeight);
            drawBlocks(da, shiftx, 0, color, alignment);
            double r = Math.toRadians(rotation);
            da.mergeParent(x - (int)Math.round(shiftx * Math.max(0, Math.cos(r))),
                y - (int)Math.round(shiftx * Math.max(0, -Math.sin(r))), rotation);
        } else {
            //
            // No rotation. Just draw it directly on the drawarea.
            //
            drawBlocks(d, x, y, color, alignment);
        }
    }

    //
    // Draw blocks to the draw area
    //
    private void drawBlocks(DrawArea d, int x, int y, int color, int alignment) {
        // Lines are numbered from 1 by layoutText, so the first block always triggers the
        // line-length computation; alignment 7 never does and keeps addx at 0.
        int currentLineNum = 0;
        int addx = 0;

        for (int k = 0; k < blocks.size(); ++k) {
            TTFBlock b = (TTFBlock)blocks.elementAt(k);

            //
            // Unless the alignment is 7, check if line number has changed, and if so, need
            // to compute the x offset for alignment.
            //

            if ((alignment != 7) && (b.lineIndex != currentLineNum)) {
                currentLineNum = b.lineIndex;

                //
                // Compute the length of the current line
                //
                int lineLen = 0;
                // Blocks of one line are contiguous, so scanning stops at the first block with
                // another line index.
                for (int i = k; i < blocks.size(); ++i) {
                    TTFBlock b2 = (TTFBlock)blocks.elementAt(i);
                    if (b2.lineIndex != b.lineIndex)
                        break;
                    lineLen += b2.text.getWidth();
                }

                // 
                // Compute the alignment x pos
                //
                switch (alignment) {
                case 6:
                case 9:
                case 3:
                    addx = blockWidth - lineLen;
                    break;

                case 5:
                case 8:
                case 2:
                    addx = (blockWidth - lineLen) / 2;
                    break;

                default:
                    addx = 0;
                    break;
                }
            }

            //
            // Draw the block
            //
            b.text.drawOn(d, x + b.offsetX + addx, y + b.offsetY, color, Chart.TopLeft);
        }
    }

    //
    // Layout info
    //

    //
    // A block representing a text block
    //
    private static class TTFBlock {
        TTFBlock(TTFText t) {
            text = t;
        }

        TTFText text;
        int offsetX = 0;
        int offsetY = 0;
        int lineIndex = 0;
    }

    /**
     * Blocks are stored in layout order. Each holds either a GlyphText, a nested RichText or an
     * ImageText.
     */
    private Vector blocks = new Vector();

    //
    // Constructor
    //
    RichText(DrawArea d, String str, String fontName, int fontIndex, double fontHeight, double fontWidth,
        double rotationAngle, boolean vertical, int antiAlias) {
        TextCursor cur = new TextCursor(str);
        cur.angle = rotationAngle;

        //
        // For rotation angles that are not a multiple of 90 degrees, mode 2 is replaced
        // by mode 1.
        //
        int textAntiAlias = (antiAlias == Chart.AutoAntiAlias) && ((rotationAngle % 90) != 0) ? Chart.AntiAlias
            : antiAlias;

        layoutText(d, cur, null, fontName, fontIndex, fontHeight, fontWidth, vertical, textAntiAlias);
    }

    /**
     * Nested constructor. It shares the parent's cursor, so it consumes text until the matching
     * closing tag, and it takes prevText so the style carries on.
     */
    RichText(DrawArea d, TextCursor cur, GlyphText prevText, String fontName, int fontIndex, double fontHeight,
        double fontWidth, boolean vertical, int antiAlias) {
        layoutText(d, cur, prevText, fontName, fontIndex, fontHeight, fontWidth, vertical, antiAlias);
    }

    //
    // Helper method to layot the text
    //
    private void layoutText(DrawArea d, TextCursor cur, GlyphText prevText, String fontName, int fontIndex,
        double fontHeight, double fontWidth, boolean vertical, int antiAlias) {
        //
        // Compute the overall bounding box width of all glyphs
        //
        int xMin = 0;
        int xMax = 0;

        //
        // Vertical alignment and horizontal alignment to apply to all text blocks
        //
        int vAlignment = cur.vAlign;
        int alignment = cur.hAlign;

        //
        // The line spacing, as a multiple of each line's advance
        //
        double lineSpacing = cur.lineSpacing;

        //
        // Current line count
        //
        int lineCount = 0;

        //
        // Index of the TTBlock that starts the current line
        //
        int lineStartBlockIndex = 0;

        //
        // Basic initialization
        //
        this.drawArea = d;
        width = 0;
        height = 0;
        // Normalised to [0, 360), so a nonzero value always means the text is rotated.
        rotation = MathUtil.positiveMod(cur.angle, 360);
        ascender = 0;
        descender = 0;
        lineDistance = 0;

        // Each pass takes one text segment and then acts on the tag that stopped it. The loop ends
        // only at '>', so the cursor must eventually report '>' at the end of the text or the loop
        // never ends.
        do {
            //
            // Create a GlyphText object to hold the text
            //
            String subStr = cur.nextToken();
            // An empty segment adds no block. prevText chains the style so later segments inherit
            // markup state.
            if ((null != subStr) && (subStr.length() != 0)) {
                //
                // Create a GlyphText object to represent the glyphs and append it to the
                // existing GlyphText chain.
                //
                if (null == prevText)
                    prevText = new GlyphText(d, subStr, fontName, fontIndex, fontHeight, fontWidth, 0, vertical, antiAlias);
                else
                    prevText = new GlyphText(d, subStr, prevText);

                //
                // Append the TTFBlock to the list of blocks
                //
                blocks.add(new TTFBlock(prevText));
            }

            if (cur.type == '<') {
                //
                // Create a nested RichText object to represent the nested text. The nested text
                // should take the current text as the prevText as if it is part of the current
                // string.
                //
                blocks.add(new TTFBlock(new RichText(d, cur, prevText, fontName, fontIndex, fontHeight, fontWidth,
                    vertical, antiAlias)));
                // Clear the tag so the nested text's closing '>' does not also end this loop.
                cur.type = ' ';
            } else if (cur.type == 'i') {
                //
                // Create an ImageText object to represent the image
                //
                blocks.add(new TTFBlock(new ImageText(d, cur.imagePath)));
                cur.type = ' ';
            } else if ((cur.type == '>') || (cur.type == '\n')) {
                //
                // If line is empty, we just make up a space.
                //
                if (lineStartBlockIndex >= blocks.size()) {
                    if (null == prevText)
                        prevText = new GlyphText(d, " ", fontName, fontIndex, fontHeight, fontWidth, 0, vertical, antiAlias);
                    else
                        prevText = new GlyphText(d, " ", prevText);
                    blocks.add(new TTFBlock(prevText));
                }

                ++lineCount;

                //
                // Compute the size of the line
                //
                int lineLen = 0;
                for (int i = lineStartBlockIndex; i < blocks.size(); ++i) {
                    TTFBlock b = (TTFBlock)blocks.elementAt(i);
                    lineLen += b.text.getWidth();
                    b.lineIndex = lineCount;
                }

                //
                // Compute the alignment x pos
                //
                int x;
                // Line-level alignment here uses 3 for centre and 6 for right, unlike the drawing
                // keypad codes. Offsets may be negative; they are shifted by xMin after the loop.
                switch (alignment) {
                case 6:
                    x = -lineLen;
                    break;

                case 3:
                    x = -lineLen / 2;
                    break;

                default:
                    x = 0;
                    break;
                }
                xMin = Math.min(xMin, x);
                xMax = Math.max(xMax, x + lineLen);

                int yMin = 0;
                int yMax = 0;
                int lineHeight = 0;

                //
                // For each block in the line
                //
                for (int j = lineStartBlockIndex; j < blocks.size(); ++j) {
                    TTFBlock b = (TTFBlock)blocks.elementAt(j);
                    TTFText t = b.text;

                    //
                    // Set the x offset, then advance by the width of the block.
                    //
                    b.offsetX = x;
                    x += t.getWidth();

                    //
                    // Set the y offset according to the vertical alignment.
                    //
                    switch (vAlignment) {
                    // Case 1 puts the top at the line origin and case 2 the bottom; the default
                    // aligns the top of each block's ascender.
                    case 1:
                        b.offsetY = 0;
                        break;

                    case 2:
                        b.offsetY = -t.getHeight();
                        break;

                    case 3:
                        b.offsetY = -t.getAscender() / 2;
                        break;

                    case 4:
                        b.offsetY = -t.getHeight() / 2;
                        break;

                    default:
                        b.offsetY = -t.getAscender();
                        break;
                    }

                    //
                    // The overall y bounding box is defined by the block with the maximum display
                    // height, and the maximum line distance.
                    //
                    yMin = Math.min(yMin, b.offsetY);
                    yMax = Math.max(yMax, b.offsetY + t.getHeight());
                    // The line's advance is the largest offset plus line distance among its
                    // blocks, measured from the same origin as yMin.
                    lineHeight = Math.max(lineHeight, b.offsetY + t.getLineDistance());
                }

                //
                // After we know the height of the blocks, shift them down to the y position of
                // the current line.
                //
                for (int i = lineStartBlockIndex; i < blocks.size(); ++i) {
                    TTFBlock b = (TTFBlock)blocks.elementAt(i);
                    // Moves the line's blocks so the topmost one starts at the running y cursor
                    // lineDistance.
                    b.offsetY += lineDistance - yMin;
                }

                //
                // Line distance of the block are reused as the y base cursor of the line.
                //
                height = lineDistance + yMax - yMin;
                lineDistance += (int)Math.round((lineHeight - yMin) * lineSpacing);
                // Only the last line's descender survives, and only for default baseline
                // alignment.
                descender = (vAlignment == 0) ? yMax : 0;

                //
                // For next line
                //
                lineStartBlockIndex = blocks.size();
            }
        } while (cur.type != '>');

        //
        // After we know the overall bounding box width of all glyphs, adjust the x
        // offsets to the left iff needed.
        //
        for (int k = 0; k < blocks.size(); ++k) {
            TTFBlock b = (TTFBlock)blocks.elementAt(k);

            //
            // The overall bounding box left is determined by xMin. Adjust it by subtracting
            // xMin.
            //
            b.offsetX -= xMin;
        }

        width = xMax - xMin;
        ascender = height - descender;

        //
        // Record the unrotated width and height for drawing rotated text.
        //
        blockWidth = width;
        blockHeight = height;

        if (0 != rotation) {
            //
            // If there is rotation, we need to rotate the bounding box.
            //
            double radAngle = Math.toRadians(rotation);
            double cosTheta = Math.cos(radAngle);
            double sinTheta = Math.sin(radAngle);
            // Bounding box of a w-by-h rectangle rotated by theta. For example, 100x20 at 30
            // degrees gives ceil(20*0.5 + 100*0.866) = 97 wide.
            int w = (int)Math.ceil(Math.abs(height * sinTheta) + Math.abs(cosTheta * width));
            int h = (int)Math.ceil(Math.abs(height * cosTheta) + Math.abs(sinTheta * width));

            width = w;
            height = h;

            //
            // When rotated, we just treat the entire object as uniformly one block for
            // aligning it.
            //
            ascender = height;
            lineDistance = height;
            descender = 0;
        }
    }
}
