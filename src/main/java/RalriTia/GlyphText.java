package RalriTia;

import java.util.Vector;

//
// TTF text object
//
class GlyphText extends TTFText {

    //
    // DrawArea object to which to draw;
    //
    private DrawArea area;

    //
    // Overall width of the text. When rotation is used, it is the width of the
    // rotated text.
    //
    private int width;

    //
    // Overall height of the text. When rotation is used, it is the height of the
    // rotated text.
    //
    private int height;

    //
    // Ascender and descender of the text.
    //
    private int ascender;
    private int descender;

    //
    // Line distance.
    //
    private int lineDistance;

    //
    // Getters
    //
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLineHeight() {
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
        drawOn(area, x, y, color, alignment);
    }

    //
    // Draw the text to the specified draw area
    //
    public void drawOn(DrawArea d, int x, int y, int color, int alignment) {
        int fontColor = d.getARGBColor(color);

        switch (alignment) {
        case 2:
        case 5:
        case 8:
            x -= width / 2;
            break;

        case 3:
        case 6:
        case 9:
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

        //
        // Draw each glyph
        //
        int nGlyphs = glyphs.size();
        for (int i = 0; i < nGlyphs; ++i) {
            PlacedGlyph glyph = (PlacedGlyph)glyphs.elementAt(i);

            GlyphBitmap bitmap = glyph.bitmap;
            // xOffset gives the x bearing, yOffset the y bearing, height the row count and width the
            // columns.
            int bmpx = glyph.x + bitmap.xOffset;
            int bmpy = -glyph.y - bitmap.yOffset;

            int glyphColor = glyph.color;
            if (glyphColor == -1)
                glyphColor = fontColor;

            for (int row = 0; row < bitmap.height; ++row) {
                int bOfs = row * bitmap.width;
                for (int col = 0; col < bitmap.width; ++col) {
                    // Get the destination pixel
                    int xs = col + bmpx;
                    int ys = row + bmpy;
                    // Maps unrotated glyph space into the box for quarter turns 1 to 3, using the
                    // already swapped width and height.
                    switch (orientation) {
                    case 1:
                        int tmp = xs;
                        xs = ys;
                        ys = height - 1 - tmp;
                        break;

                    case 2:
                        xs = width - 1 - xs;
                        ys = height - 1 - ys;
                        break;

                    case 3:
                        tmp = xs;
                        xs = width - 1 - ys;
                        ys = tmp;
                        break;
                    }

                    // Adjust the location of the drawing
                    xs += x;
                    ys += y;

                    // Get the alpha value and color of the source
                    int alpha = bitmap.bitmap[bOfs + col] & 0xff;
                    if (alpha == 0xff)
                        // For full opaque source, just copy color to destination
                        d.pixel(xs, ys, glyphColor);
                    else {
                        // Blend the source color and current pixel color
                        int currColor = d.getARGBColor(glyphColor, xs, ys);
                        int currAlpha = (currColor >> 24) & 0xff;
                        int currRGB = currColor & 0xffffff;

                        // Calculate the new alpha value, which typically will be higher than the
                        // currAlpha
                        int weightedAlpha = ((alpha + 1) / 32) * 32 - 1;
                        if (weightedAlpha < 0)
                            weightedAlpha = 0;
                        int newAlpha = (65025 - (0xff - currAlpha) * weightedAlpha) / 0xff;
                        if (newAlpha < 0xff)
                            d.pixel(xs, ys, (newAlpha << 24) | currRGB);
                    }
                }
            }
        }

        //
        // Draw each line
        //
        for (int i = 0; i < lines.size(); ++i) {
            TextLine line = (TextLine)lines.elementAt(i);

            //
            // The y position of the line is anchored to the bottom of the text box minus
            // the descender.
            //
            int ly = y + height - descender + 1 + line.thickness / 2;

            d.line(x + line.x1, ly + line.y1, x + line.x2, ly + line.y2,
                (line.lineColor == -1) ? fontColor : line.lineColor, line.thickness);
        }
    }

    //
    // Layout info
    //

    //
    // A glyph bitmap placed for one character of a text
    //
    private static class PlacedGlyph {
        PlacedGlyph(int xx, int yy, int c, GlyphBitmap b) {
            x = xx;
            y = yy;
            color = c;
            bitmap = b;
        }

        int x;
        int y;
        int color;
        GlyphBitmap bitmap;
    }

    private Vector glyphs = new Vector();

    //
    // Orientation of the object in quarter turns (0 to 3), derived from the rotation
    // angle.
    //
    private int orientation;

    //
    // A line representing one (underline or through line) of a text
    //
    private static class TextLine {
        TextLine(int xx1, int yy1, int xx2, int yy2, int lc, int th) {
            x1 = xx1;
            y1 = yy1;
            x2 = xx2;
            y2 = yy2;
            lineColor = lc;
            thickness = th;
        }

        int x1, y1, x2, y2;
        int lineColor;
        int thickness;
    }

    // Lines to be drawn (underline, through line etc)
    private Vector lines = new Vector();

    //
    // Cursor info
    //
    private MarkupReader style;

    //
    // Constructor
    //
    GlyphText(DrawArea d, String str, String fontName, int fontIndex, double fontHeight, double fontWidth,
        double rotationAngle, boolean vertical, int antiAlias) {
        style = new MarkupReader(fontName, fontIndex, fontHeight, fontWidth, rotationAngle, vertical, antiAlias);
        style.setText(str);
        layout(d);
    }

    GlyphText(DrawArea d, String str, GlyphText t) {
        // Copies the previous text's style so markup state carries over without changing the
        // original.
        style = (MarkupReader)t.style.clone();
        style.setText(str);
        layout(d);
    }

    //
    // Layout the text
    //
    void layout(DrawArea d) {
        area = d;
        width = 0;
        height = 0;
        ascender = 0;
        descender = 0;
        lineDistance = 0;

        //
        // Derive the orientation from the rotation angle. The glyphs are then laid out
        // unrotated.
        //
        if ((style.angle <= 315) && (style.angle > 225))
            orientation = 3;
        else if ((style.angle <= 225) && (style.angle > 135))
            orientation = 2;
        else if ((style.angle <= 135) && (style.angle > 45))
            orientation = 1;
        else
            orientation = 0;

        // The orientation is applied when drawing, so glyphs are laid out at angle 0. This also
        // makes the angle test further down always true.
        style.angle = 0;

        //
        // The current font face.
        //
        FontFace fontFace = null;

        //
        // Current font width and height
        //
        double w = 0;
        double h = 0;
        double aspect = 0;

        //
        // Overall bounding box of the glyphs
        //
        int xMin = 32000; // left
        int xMax = -32000; // right
        int yMin = 32000; // top
        int yMax = -32000; // bottom

        int lineDist = 0;
        int currLineThickness = 0;
        int currLineColor = 0xffffffff;
        int lineStartX = 0;
        int lineStartY = 0;

        //
        // Pen position
        //
        double penX = 0, penY = 0;

        style.modified = true;
        char ch;
        while ((ch = style.nextChar()) != 0) {

            //
            // Move the cursor position for advance
            //
            penX = Math.max(penX + style.advance, style.advanceTo);
            style.advance = 0;
            style.advanceTo = 0;

            // Fonts are reloaded only when the style changes. A non-positive height or a failed
            // load skips the character, though the pen has already advanced.
            if (style.modified) {
                style.modified = false;
                w = style.width;
                h = style.height;
                if (h <= 0)
                    continue;

                if (null == (fontFace = FontLoader.loadFont(style.fontName, style.fontStyle, h, w, style.angle)))
                    continue;

                //
                // Track the maximum ascender and descender.
                //
                ascender = Math.max(ascender, fontFace.ascent);
                descender = Math.max(descender, fontFace.descent);

                //
                // Maximum line height beyond the ascender.
                //
                lineDist = Math.max(lineDist, fontFace.size - fontFace.ascent);
            }

            // A change of underline thickness or colour closes the running line segment at the
            // current pen and starts a new one.
            if ((currLineThickness != style.underline) || (currLineColor != style.color)) {
                if (currLineThickness > 0)
                    lines.add(new TextLine(lineStartX, lineStartY, (int)Math.round(penX), (int)Math.round(penY),
                        currLineColor, currLineThickness));

                lineStartX = (int)Math.round(penX);
                lineStartY = (int)Math.round(penY);
                currLineThickness = style.underline;
                currLineColor = style.color;
            }

            if (0 != h) {
                //
                // Get the glyph
                //
                GlyphBitmap bitmap = (null != fontFace) ? fontFace.getGlyph(ch, style.antiAlias) : null;
                if (null != bitmap) {
                    //
                    // Record the position and color of the glyph. The penX/penY is the current
                    // pen position.
                    //
                    PlacedGlyph glyph = new PlacedGlyph((int)Math.round(penX), (int)Math.round(penY), style.color, bitmap);
                    glyphs.add(glyph);

                    //
                    // Advance to the next position
                    //
                    if (!style.isVertical)
                        penX += bitmap.advance;
                    else
                        penY += bitmap.topY;

                    xMax = Math.max(xMax, glyph.bitmap.xOffset + glyph.bitmap.width);
                    xMin = Math.min(xMin, glyph.bitmap.xOffset);
                    yMax = Math.max(yMax, glyph.bitmap.yOffset);
                    yMin = Math.min(yMin, glyph.bitmap.yOffset - glyph.bitmap.height);
                }
            }
        }

        // Move the cursor position for advance
        penX = Math.max(penX + style.advance, style.advanceTo);
        style.advance = 0;
        style.advanceTo = 0;

        // Closes the last underline segment at the final pen position.
        if (currLineThickness > 0)
            lines.add(new TextLine(lineStartX, lineStartY, (int)Math.round(penX), (int)Math.round(penY), currLineColor,
                currLineThickness));

        if (style.angle == 0) {
            //
            // Compute the overall bounding box
            //
            yMax = ascender;
            int height1 = -descender;

            if ((orientation == 0) || (orientation == 2)) {
                //
                // Horizontal orientations
                //
                if (!style.isVertical) {
                    width = (int)Math.round(penX);
                    height = ascender + descender;
                    // Line distance is the ascender plus the font's largest line gap beyond its
                    // ascent.
                    lineDistance = ascender + lineDist;
                } else {
                    width = xMax - xMin;
                    height = -(int)Math.round(penY);
                    ascender = height - descender;
                    lineDistance = ascender + lineDist;
                }
            } else {
                //
                // Vertical orientations, width and height are swapped
                //
                if (!style.isVertical) {
                    // For quarter-turn orientations width and height are swapped. The whole text
                    // counts as one block, with ascender equal to height and no descender.
                    width = ascender + descender;
                    height = (int)Math.round(penX);
                    lineDistance = height;
                    ascender = height;
                    descender = 0;
                } else {
                    width = -(int)Math.round(penY);
                    height = xMax - xMin;
                    lineDistance = height;
                    ascender = height;
                    descender = 0;
                }
            }
        } else {
            width = xMax - xMin;
            height = yMax - yMin;
            lineDistance = height;
            ascender = height;
            descender = 0;
        }

        //
        // Recompute the position of the glyphs relative to the top left corner
        //
        int nGlyphs = glyphs.size();
        for (int i = 0; i < nGlyphs; ++i) {
            PlacedGlyph glyph = (PlacedGlyph)glyphs.elementAt(i);
            if (style.angle != 0)
                glyph.x -= xMin;
            // Shifts glyph y so yMax, which is set to the ascender above, becomes the top edge.
            glyph.y -= yMax;
        }
    }
}
