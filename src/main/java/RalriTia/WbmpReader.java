package RalriTia;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a type 0 (monochrome, uncompressed) WBMP into 0x000000 / 0xFFFFFF pixels, and keeps the
 * size for getWidth/getHeight.
 */
class WbmpReader
{
    private int width;
    private int height;

    //read a multi-byte integer
    private static int readMultiByteInt(InputStream f) throws IOException
    {
        // Bits shifted past 32 are silently lost, so very long encodings wrap; the readPixels
        // checks catch oversized results.
        int x = 0;
        while (true)
        {
            int c = f.read();
            if (c < 0)
                throw new IOException("Invalid WBMP format - unexpected EOF");

            // Big-endian 7-bit groups, e.g. bytes 0x81 0x00 give 128.
            x = (x << 7) | (c & 0x7f);

            //7 bits of data and the top bit is set if there are more bytes
            if ((c & 0x80) == 0)
                return x;
        }
    }

    //
    // Read and interpret a Wireless Bitmap (.wbmp) file. (Not all implementations of .wbmp are
    // supported. Only the WBMP type 0 is supported.)
    //
    // @param f the binary stream in WBMP format.
    // @return a buffer containing the color of the pixels. The top-left pixel is at offset 0.
    // The bottom-right pixel is at offset (width * height - 1). The width and height of the
    // pixel buffer can be obtained from the getWidth and getHeight methods of WbmpReader.
    //
    int[] readPixels(InputStream f) throws IOException
    {
        // End of stream reads as -1 and is rejected here too.
        int wbmpType = f.read();
        if (wbmpType != 0)
            throw new IOException("Invalid WBMP format - WBMP type is " + wbmpType + "???");

        //skip the fix header field
        readMultiByteInt(f);

        // A wrapped multi-byte value can come out negative; clamping to zero yields an empty image
        // instead of a negative array size.
        width = Math.max(0, readMultiByteInt(f)); //width can be negative under some circumstances
        height = Math.max(0, readMultiByteInt(f));

        // Both the pixel array and the packed row buffer must fit in an int-indexed array.
        if (((long)width * height > Integer.MAX_VALUE) ||
            (((width + 7L) / 8) * height > Integer.MAX_VALUE))
            throw new IOException("Invalid WBMP format - image size " + width + " x " + height +
                " is too large");

        int[] pixels = new int[width * height];
        if (width == 0 || height == 0)
            return pixels;

        // Rows are padded to whole bytes, e.g. width 10 uses 2 bytes per row.
        int bytesPerRow = (int)((width + 7L) / 8);
        byte[] row = new byte[bytesPerRow * height];
        if (f.readNBytes(row, 0, row.length) != row.length)
            throw new IOException("Invalid WBMP format - unexpected EOF");

        int p = 0;

        for (int i = 0; i < height; ++i)
        {
            int rowOffset = i * bytesPerRow;
            for (int j = 0; j < bytesPerRow; ++j)
            {
                int k = row[rowOffset + j];
                // The last byte of a row may hold fewer than 8 real pixels; the padding bits are
                // skipped.
                int n = Math.min(8, width - j * 8);
                //the most significant bit is the leftmost pixel
                for (int b = 0; b < n; ++b)
                    pixels[p++] = (((k >> (7 - b)) & 1) == 0) ? 0 : 0xffffff;
            }
        }
        return pixels;
    }
    
    //
    // Get the width of the image.
    //
    // @return the width of the image.
    //
    int getWidth()
    {
        return width;
    }
    
    //
    // Get the height of the image.
    //
    // @return the height of the image.
    //
    int getHeight()
    {
        return height;
    }
}
