package RalriTia;

import java.awt.Graphics2D;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;

class GlyphBitmap2 extends GlyphBitmap
{

    GlyphBitmap2(GlyphVector glyphvector, int i, int j, char c)
    {
        advance = i;
        topY = j;
        GlyphMetrics metrics = glyphvector.getGlyphMetrics(0);
        RectangularShape rectangularshape = metrics.getBounds2D();
        // The bounds are padded by one pixel on each side. For example, minX 0.3 and width 5 give
        // xOffset -1 and width 6 + 1 + 1 = 8.
        yOffset = -(int)Math.floor(rectangularshape.getMinY()) + 1;
        xOffset = (int)Math.floor(rectangularshape.getMinX()) - 1;
        width = (int)Math.ceil(rectangularshape.getWidth() + rectangularshape.getMinX()) - xOffset + 1;
        height = (int)Math.ceil(rectangularshape.getHeight() + rectangularshape.getMinY()) + yOffset + 1;
        // A glyph with no positive extent, such as a space, keeps null pixels.
        if(width <= 0 || height <= 0)
        {
            bitmap = null;
        } else
        {
            BufferedImage bufferedimage = new BufferedImage(width, height, 2);
            if(FontLoader.javaBefore14)
            {
                Graphics2D graphics2d = bufferedimage.createGraphics();
                graphics2d.drawGlyphVector(glyphvector, Math.min(1, -xOffset), yOffset);
            } else
            {
                bufferedimage.createGraphics().drawGlyphVector(glyphvector, -xOffset, yOffset);
            }
            // Band 3, the alpha, is the coverage, read one sample per pixel row by row.
            int samples[] = bufferedimage.getRaster().getSamples(0, 0, width, height, 3, (int[])null);
            bitmap = new byte[samples.length];
            for(int k = 0; k < samples.length; k++)
                bitmap[k] = (byte)samples[k];

        }
    }
}
