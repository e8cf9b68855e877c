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
        baseX = i;
        baseY = j;
        GlyphMetrics metrics = glyphvector.getGlyphMetrics(0);
        RectangularShape rectangularshape = metrics.getBounds2D();
        // The bounds are padded by one pixel on each side. For example, minX 0.3 and width 5 give
        // offsetX -1 and width2 6 + 1 + 1 = 8.
        offsetY = -(int)Math.floor(rectangularshape.getMinY()) + 1;
        offsetX = (int)Math.floor(rectangularshape.getMinX()) - 1;
        width2 = (int)Math.ceil(rectangularshape.getWidth() + rectangularshape.getMinX()) - offsetX + 1;
        height2 = (int)Math.ceil(rectangularshape.getHeight() + rectangularshape.getMinY()) + offsetY + 1;
        // A glyph with no positive extent, such as a space, keeps null pixels.
        if(width2 <= 0 || height2 <= 0)
        {
            pixels = null;
        } else
        {
            BufferedImage bufferedimage = new BufferedImage(width2, height2, 2);
            if(FontLoader.javaBefore14)
            {
                Graphics2D graphics2d = bufferedimage.createGraphics();
                graphics2d.drawGlyphVector(glyphvector, Math.min(1, -offsetX), offsetY);
            } else
            {
                bufferedimage.createGraphics().drawGlyphVector(glyphvector, -offsetX, offsetY);
            }
            // Band 1 is read, one sample per pixel row by row, and each is truncated to a byte.
            int samples[] = bufferedimage.getRaster().getSamples(0, 0, width2, height2, 1, (int[])null);
            pixels = new byte[samples.length];
            for(int k = 0; k < samples.length; k++)
                pixels[k] = (byte)samples[k];

        }
    }
}
