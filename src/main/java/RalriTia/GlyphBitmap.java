package RalriTia;

//
// A glyph bitmap.
//
class GlyphBitmap extends Glyph
{
    GlyphBitmap()
    {
    }

    //
    // Constructor.
    //
    // @param fontFace the font face of the glyph
    // @param charCode the character code of the glyph
    // @param glyphData the binary data of the glyph
    // @param offset the start position of the glyph data in glyphData
    // @param topY the y position of the top border of the glyph in pixels
    // @param bpp the bit-per-pixel
    // @param antialias 'true' to use anti-aliasing. 'false' otherwise.
    //
    GlyphBitmap(FontFace fontFace, char charCode, byte[] glyphData, int offset, int topY, int bpp,
        boolean antialias)
    {
        // Format of glyph:
        // 2 bit: format, 0 means uncompressed
        // 6 bit: accent code (char code - 64 to get the accent char)
        // 8 bit: advance (signed char), or 0x80 for extended format
        // <simple format>
        // 8 bit each: x, y (signed), width, height (unsigned)
        // <extended format>
        // 16 bit: advance (signed short)
        // 16 bit: x (signed short)
        // 16 bit: y (signed short)
        // 16 bit: width (unsigned short)
        // 16 bit: height (unsigned short)
        int format = glyphData[offset] & 0x3;
        int accentCharCode = (glyphData[offset] >> 2) & 0x3f;
        // An advance byte of 0x80 cannot be a simple advance; it marks the 12-byte extended
        // header.
        boolean isSimpleFormat = ((glyphData[offset + 1] & 0xff) != 0x80);
        int tableLen;

        if (isSimpleFormat)
        {
            //simple format
            advance = glyphData[offset + 1];
            this.topY = topY;
            xOffset = glyphData[offset + 2];
            yOffset = glyphData[offset + 3];
            width = glyphData[offset + 4] & 0xff;
            height = glyphData[offset + 5] & 0xff;
            tableLen = 6;
        }
        else
        {
            //extended format
            advance = FontFile.readSignedShort(glyphData, offset + 2);
            this.topY = topY;
            xOffset = FontFile.readSignedShort(glyphData, offset + 4);
            yOffset = FontFile.readSignedShort(glyphData, offset + 6);
            width = FontFile.readUnsignedShort(glyphData, offset + 8);
            height = FontFile.readUnsignedShort(glyphData, offset + 10);
            tableLen = 12;
        }
        bitmap = new byte[width * height];

        if (format == 0)
        {
            // The glyph is uncompressed (raw)
            BitReader r = new BitReader(glyphData, offset + tableLen);
            for (int x = 0; x < bitmap.length; ++x)
                bitmap[x] = (byte)r.readBits(bpp);
        }
        else
        {
            // The glyph is compressed
            BitReader r = new BitReader(glyphData, offset + tableLen);
            // A run can pass the bitmap end if the data is corrupt, which raises
            // ArrayIndexOutOfBounds.
            for (int x = 0; x < bitmap.length; )
            {
                int op = r.readBits(2);
                if (op == 2)
                {
                    // Code 2
                    bitmap[x++] = (byte)r.readBits(bpp);
                }
                else
                {
                    // Code 0 or 1 for repeat bytes
                    int n;
                    byte k;
                    if (op != 3)
                    {
                        // Code 0 or 1 for repeat of 2 to 5 times
                        n = r.readBits(2) + 2;
                        // Runs hold only all-zero or all-ones pixels, e.g. bpp 4 gives 15.
                        k = (byte)((op == 0) ? 0 : ((1 << bpp) - 1));
                    }
                    else
                    {
                        // Code 3 for repeat of 2 to 33 times
                        op = r.readBits(1);
                        n = r.readBits(5) + 2;
                        k = (byte)((op == 0) ? 0 : ((1 << bpp) - 1));
                    }
                    while (--n >= 0)
                        bitmap[x++] = k;
                }
            }

            if (format == 2)
            {
                // Format 2 stores the glyph in column major order, so transpose it to row major.
                byte[] transposed = new byte[bitmap.length];
                for (int y = 0; y < height; ++y)
                {
                    int p = y * width;
                    for (int x = 0; x < width; ++x)
                        transposed[p + x] = bitmap[x * height + y];
                }
                bitmap = transposed;
            }
        }

        // If antialias is not used or if the bit-per-pixel is 1, convert the glyph to two levels
        // (0 or 255 for each pixel). Otherwise, scale 2 and 4 bit-per-pixel values to 0 - 255.
        if (!antialias || (bpp <= 1))
        {
            // Midpoint threshold, e.g. bpp 2 gives a threshold of 2, so values 2 and 3 turn on.
            // The byte compare is signed, so any value of 128 or more would count as off; samples
            // of up to 4 bits fit below 128.
            int blackThreshold = (1 << (bpp - 1));
            for (int k = 0; k < bitmap.length; ++k)
                bitmap[k] = (bitmap[k] >= blackThreshold) ? (byte)255 : (byte)0;
        }
        else
        {
            if (bpp == 2)
            {
                // 2 bpp - multiply by 85
                for (int k = 0; k < bitmap.length; ++k)
                    bitmap[k] = (byte)(bitmap[k] * 85);
            }
            else if (bpp == 4)
            {
                // 4 bpp - multiply by 17
                for (int k = 0; k < bitmap.length; ++k)
                    bitmap[k] = (byte)(bitmap[k] * 17);
            }
        }

        // Has accent character
        if ((accentCharCode != 0) && charCode >= 128)
        {
            // Retrieve the glyph of the accent character (accentCharCode + 64) and merge it
            // into this glyph
            Glyph accent = fontFace.getGlyph((char)(accentCharCode + 64), antialias ? 1 : 0);

            // The new bounding box is the union of the old (the base character) and the new (the accent)
            int left = Math.min(accent.xOffset, xOffset);
            int right = Math.max(accent.xOffset + accent.width, xOffset + width);
            // yOffset is measured upward, so top is the maximum and bottom is yOffset minus
            // height.
            int top = Math.max(accent.yOffset, yOffset);
            int bottom = Math.min(accent.yOffset - accent.height, yOffset - height);
            int newWidth = right - left;
            int newHeight = top - bottom;
            byte[] mergedBitmap = new byte[newWidth * newHeight];

            for (int y = 0; y < height; ++y)
            {
                int q = y * width;
                int p = (y + (top - yOffset)) * newWidth + (xOffset - left);
                for (int x = 0; x < width; ++x)
                    mergedBitmap[p + x] = bitmap[q + x];
            }

            for (int y = 0; y < accent.height; ++y)
            {
                int q = y * accent.width;
                int p = (y + (top - accent.yOffset)) * newWidth + (accent.xOffset - left);
                for (int x = 0; x < accent.width; ++x)
                    mergedBitmap[p + x] = (byte)Math.max(mergedBitmap[p + x] & 0xff,
                        accent.bitmap[q + x] & 0xff);
            }

            // Update the bounding box to the merged box (union of the characters)
            xOffset = left;
            yOffset = top;
            width = newWidth;
            height = newHeight;
            bitmap = mergedBitmap;
        }
    }
}
