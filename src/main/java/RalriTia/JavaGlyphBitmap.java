package RalriTia;

import java.awt.Graphics2D;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;

//
// A glyph bitmap rendered by the Java font system (java.awt.Font)
//
class JavaGlyphBitmap extends GlyphBitmap
{

    JavaGlyphBitmap(GlyphVector glyphVector, int advance, int topY, char ch)
    {
        this.advance = advance;
        this.topY = topY;
        GlyphMetrics metrics = glyphVector.getGlyphMetrics(0);
        RectangularShape bounds = metrics.getBounds2D();
        // The bounds are padded by one pixel on each side. For example, minX 0.3 and width 5 give
        // xOffset -1 and width 6 + 1 + 1 = 8.
        yOffset = -(int)Math.floor(bounds.getMinY()) + 1;
        xOffset = (int)Math.floor(bounds.getMinX()) - 1;
        width = (int)Math.ceil(bounds.getWidth() + bounds.getMinX()) - xOffset + 1;
        height = (int)Math.ceil(bounds.getHeight() + bounds.getMinY()) + yOffset + 1;
        // A glyph with no positive extent, such as a space, keeps null pixels.
        if(width <= 0 || height <= 0)
        {
            bitmap = null;
        } else
        {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            if(FontLoader.javaBefore14)
            {
                Graphics2D graphics = image.createGraphics();
                graphics.drawGlyphVector(glyphVector, Math.min(1, -xOffset), yOffset);
            } else
            {
                // The pen is placed at (-xOffset, yOffset), so the outline lands inside the padded
                // bitmap.
                image.createGraphics().drawGlyphVector(glyphVector, -xOffset, yOffset);
            }
            // Band 3, the alpha, is the coverage, read one sample per pixel row by row.
            int samples[] = image.getRaster().getSamples(0, 0, width, height, 3, (int[])null);
            bitmap = new byte[samples.length];
            for(int k = 0; k < samples.length; k++)
                bitmap[k] = (byte)samples[k];

        }
    }
}
