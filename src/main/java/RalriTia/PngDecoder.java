package RalriTia;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/*
 * Decodes PNG image.
 */
class PngDecoder
{
    //
    // PNG standard tags
    //
    private static final int IHDR_MAGIC = 0x49484452;
    /**
     * Chunk types as four ASCII bytes read big-endian, compared with the value readInt returns.
     */
    private static final int PLTE_MAGIC = 0x504C5445;
    private static final int TRNS_MAGIC = 0x74524E53;
    private static final int IDAT_MAGIC = 0x49444154;
    private static final int IEND_MAGIC = 0x49454E44;

    //
    // Current InputStream to the PNG image.
    //
    private InputStream input;

    //
    // Generic data buffer.
    //
    private byte[] buffer = new byte[32768];

    //
    // A 32-bit CRC object used for CRC checksum.
    //
    private CRC32 crc = new CRC32();

    //
    // Information about the PNG image.
    //
    private int width;
    private int height;
    private int bitDepth;
    private int colorType;
    private boolean interlaced;

    //
    // The 32-bit RGB pixels for the image.
    //
    private int[] pixels;

    //
    // Whether the image has been decoded. A later IDAT chunk holds only the end of its stream.
    //
    private boolean decoded;

    //
    // The 32-bit RGB palette for the image.
    //
    private int[] palette;

    //
    // Optional transparent color for grey scale or true color.
    //
    private int transparentRgb = Chart.Transparent;
    private int transparentRed = -1;
    private int transparentBlue = -1;
    private int transparentGreen = -1;

    /*
     * Constructs a new png decoder for the given PNG image.
     */
    PngDecoder(InputStream input)
    {
        this.input = input;
    }

    /*
     * Read the PNG signature.
     */
    private void readSignature() throws IOException
    {
        // readRawInt keeps these eight bytes out of the CRC, which covers only chunk type and
        // data.
        if ((readRawInt() != 0x89504e47) || (readRawInt() != 0x0d0a1a0a))
            throw new IOException("Invalid PNG format - incorrect signature");
    }

    /*
     * Read the PNG header.
     */
    private int readHeader(int length) throws IOException
    {
        if (length < 13)
            throw new IOException("Invalid PNG format - header too short");

        // Values are read through readInt and readByte, so they enter the header chunk's CRC.
        width = readInt();
        height = readInt();
        bitDepth = readByte();
        colorType = readByte();
        readByte(); // compression
        readByte(); // filter
        interlaced = readByte() != 0;

        // The product is checked as a long, so that e.g. 65536 x 65536 cannot wrap into a small
        // pixels array.
        if ((width <= 0) || (height <= 0) ||
            ((long)width * height > Integer.MAX_VALUE))
            throw new IOException("Invalid PNG format - invalid image size");

        // pixels stays null until a header is read, and readChunk relies on that to reject a file
        // whose first chunk is not IHDR.
        pixels = new int[width * height];
        // Returning 13 makes readChunk skip any extra header bytes before the CRC.
        return 13;
    }

    /*
     * Read the palette.
     */
    private int readPalette(int length) throws IOException
    {
        // Returning 0 lets readChunk skip the whole chunk and still check its CRC.
        if (colorType != 3) // indexed color
            return 0;

        readBytes(length);
        // The palette always has 256 entries, so any 8-bit index stays in range. Entries the chunk
        // doesn't supply stay 0; for example, length 9 fills 3 entries.
        int entries = Math.min(256, length / 3);
        palette = new int[256];
        for (int i = 0; i < entries; ++i) {
            int index = i * 3;
            palette[i] = ((buffer[index] & 0x000000ff) << 16) |
                ((buffer[index + 1] & 0x000000ff) << 8) |
                (buffer[index + 2] & 0x000000ff);
        }
        return length;
    }

    /*
     * Read the transparency chunk.
     */
    private int readTransparency(int length) throws IOException
    {
        switch (colorType) {
            case 3: // indexed color
                // A tRNS chunk met before PLTE is skipped whole.
                if (palette == null)
                    return 0;
                readBytes(length);
                for (int i = 0; i < Math.min(length, palette.length); ++i) {
                    // Alpha is stored inverted: PNG alpha 255 becomes 0 here, and PNG alpha 0
                    // turns the entry into Chart.Transparent.
                    int alpha = ((buffer[i]) ^ (0xff)) & 0xff;
                    if (alpha == 0xff)
                        palette[i] = Chart.Transparent;
                    else
                        palette[i] |= (alpha << 24);
                }
                return length;

            case 0: // grey scale
                if (length != 2)
                    return 0;
                // The full 16-bit value is kept; the pixel loops compare it against each grey
                // sample.
                transparentRgb = readShort();
                return 2;

            case 2: // true color
                if (length != 6)
                    return 0;
                if (bitDepth == 8) {
                    // Each 16-bit sample keeps only its low byte, so 0x0080, 0x0000 and 0x00FF
                    // pack to 0x8000FF.
                    transparentRgb = ((readShort() << 16) & 0x00ff0000) |
                        ((readShort() << 8) & 0x0000ff00) |
                        (readShort() & 0x0000ff);
                } else {
                    // For 16-bit images, the three full samples are kept and compared per pixel
                    // instead.
                    transparentRed = readShort();
                    transparentGreen = readShort();
                    transparentBlue = readShort();
                }
                return 6;

            default:
                return 0;
        }
    }

    /*
     * Read and decode the PNG image.
     */
    void decode() throws IOException
    {
        readSignature();
        while (readChunk() != IEND_MAGIC) {
            //nothing here...
        }
    }

    //
    // Methods for reading various primitive types.
    //

    /*
     * Read a 32-bit int without updating the CRC checksum.
     */
    private int readRawInt() throws IOException
    {
        input.readNBytes(buffer, 0, 4);
        return (buffer[0] << 24) | ((buffer[1] & 0x000000ff) << 16) |
            ((buffer[2] & 0x000000ff) << 8) |
            (buffer[3] & 0x000000ff);
    }

    /*
     * Reads a chunk length and resets the CRC for a new chunk.
     */
    private int readChunkLength() throws IOException
    {
        // Resetting here, before the type is read, makes each chunk's CRC cover its type and data
        // but not its length.
        crc.reset();
        return readRawInt();
    }

    /*
     * Read data into the generic buffer and update the CRC.
     */
    private void readBytes(int length) throws IOException
    {
        if (buffer.length < length)
            buffer = new byte[length];
        // The shared buffer grows as needed, so it can exceed 32768 bytes after a large palette or
        // transparency chunk.
        if (input.readNBytes(buffer, 0, length) != length)
            throw new IOException("Unexpected EOF");
        crc.update(buffer, 0, length);
    }

    /*
     * Reads an unsigned byte from the input stream.
     */
    private int readByte() throws IOException
    {
        readBytes(1);
        return buffer[0] & 0xff;
    }

    /*
     * Reads an unsigned short from the input stream.
     */
    private int readShort() throws IOException
    {
        readBytes(2);
        return (buffer[0] & 0x000000ff) << 8 | (buffer[1] & 0x000000ff);
    }

    /*
     * Reads a 32-bit int from the input stream.
     */
    private int readInt() throws IOException
    {
        readBytes(4);
        return (buffer[0] << 24) | ((buffer[1] & 0x000000ff) << 16) |
            ((buffer[2] & 0x000000ff) << 8) |
            (buffer[3] & 0x000000ff);
    }

    /*
     * Skip a specified number of bytes from the input stream.
     */
    private void skipBytes(int n) throws IOException
    {
        while (n > 0) {
            readBytes(Math.min(n, buffer.length));
            n -= buffer.length;
        }
    }

    /*
     * Skip a specified number of bytes from the input stream and verify the CRC
     * checksum.
     */
    private void verifyCrc(int n) throws IOException
    {
        // n is the part of the data the chunk handler left unread; the stored CRC follows the
        // data.
        skipBytes(n); // skip trailing bytes

        // verify CRC for each chunk
        if ((int)crc.getValue() != readRawInt())
            throw new IOException("Invalid PNG format - CRC error");
    }

    /*
     * Read a chunk and decode it.
     */
    private int readChunk() throws IOException
    {
        int chunkLength = readChunkLength();
        int magic = readInt();

        // pixels is set only by readHeader, so this requires IHDR to come first.
        if ((pixels == null) && (magic != IHDR_MAGIC))
            throw new IOException("Invalid PNG format - no header");

        int bytesRead = 0;
        switch (magic) {
            case IHDR_MAGIC:
                bytesRead = readHeader(chunkLength);
                break;

            case PLTE_MAGIC:
                bytesRead = readPalette(chunkLength);
                break;

            case TRNS_MAGIC:
                bytesRead = readTransparency(chunkLength);
                break;

            case IDAT_MAGIC:
                // The first IDAT starts a decode that pulls the following IDAT chunks itself. Any
                // IDAT met after that is only skipped and CRC-checked.
                if (decoded)
                    break;
                // An indexed image needs PLTE before the pixel data, because the pixel loop looks
                // colors up while decoding.
                if ((colorType == 3) && (palette == null))
                    throw new IOException(
                        "Invalid PNG format - no palatte");
                bytesRead = decodeImage(chunkLength);
                decoded = true;
                break;

            default:
                break;// ignore unknown chunks
        }
        // Each handler returns how many data bytes it consumed; the rest is skipped so the stream
        // lands on the CRC.
        verifyCrc(chunkLength - bytesRead);
        return magic;
    }

    //
    // A set of methods for unfiltering each individual scan line
    //

    private static void unfilterSub(byte[] source, int bytesPerPixel)
    {
        // the first bytesPerPixel are unchanged
        // thereafter: add value of corresponding byte bytesPerPixel bytes before
        for (int i = bytesPerPixel; i < source.length; ++i)
            source[i] += source[i - bytesPerPixel];
    }

    /**
     * Filter arithmetic is done on bytes, so sums wrap modulo 256 as the PNG filters require.
     */
    private static void unfilterUp(byte[] source, byte[] previous)
    {
        // add value of unchanged bytes in previous scan line
        for (int i = 0; i < source.length; ++i)
            source[i] += previous[i];
    }

    /**
     * The leftmost bytes have no left neighbour, which counts as 0.
     */
    private static void unfilterAverage(byte[] source, byte[] previous,
        int bytesPerPixel)
    {
        // leftmost column: add half value of unchanged bytes in previous line
        for (int i = 0; i < bytesPerPixel; ++i)
            source[i] += (previous[i] & 0xff) / 2;

        // all columns: add half of (prev value of this line, prev value of
        // previous line)
        for (int i = bytesPerPixel; i < source.length; ++i)
            source[i] += ((previous[i] & 0xff) + (source[i - bytesPerPixel] & 0xff)) /
                2;
    }

    private static final int absValue(int n)
    {
        return n < 0 ? -n : n;
    }

    /**
     * Ties go to a, then b, then c. For example, a 10, b 20, c 15 gives p = 15 and distances 5, 5,
     * 0, so c is chosen.
     */
    private static final int paeth(int a, int b, int c)
    {
        // initial estimate
        int p = a + b - c;

        // distances to a, b, c
        int distA = absValue(p - a);
        int distB = absValue(p - b);
        int distC = absValue(p - c);

        // return minimal distance (with precedence a -> b -> c)
        if (distA <= distB && distA <= distC)
            return a;
        else if (distB <= distC)
            return b;
        return c;
    }

    /**
     * With left and upper-left both 0, the predictor returns the byte above, so the first loop is
     * the Paeth case for the leftmost pixel.
     */
    private static void unfilterPaeth(byte[] source, byte[] previous,
        int bytesPerPixel)
    {
        // leftmost pixels: take unchanged pixel value from previous scan line
        for (int i = 0; i < bytesPerPixel; ++i)
            source[i] += previous[i];

        // all columns: add Paeth value of (prev left, prev top, prev top-left)
        for (int i = bytesPerPixel; i < source.length; ++i)
            source[i] += paeth(source[i - bytesPerPixel] & 0xff, previous[i] &
                0xff, previous[i - bytesPerPixel] & 0xff);
    }

    /**
     * Inflates the pixel stream across consecutive IDAT chunks. chunkLeft counts the compressed
     * bytes of the current chunk not yet read from the input.
     */
    private static class IDATReader
    {
        PngDecoder decoder;
        private int chunkLeft;
        private Inflater inflater;

        /*
         * Create a new IDATReader reading a certain number of bytes.
         */
        IDATReader(PngDecoder decoder, int length)
        {
            this.decoder = decoder;
            inflater = new Inflater();
            chunkLeft = length;
        }

        /*
         * Read and decompress image data into a buffer, reading further IDAT
         * chunks as needed.
         */
        void read(byte[] buffer, int offset, int len) throws IOException
        {
            try {
                while (len > 0) {
                    int read = inflater.inflate(buffer, offset, len);
                    if (read > 0) {
                        offset += read;
                        len -= read;
                    } else {
                        // need more compressed image data - next chunk
                        while (chunkLeft == 0) {
                            // The finished chunk's CRC is checked before the next length resets
                            // it. A zero-length IDAT loops straight on to the next chunk.
                            decoder.verifyCrc(0);
                            chunkLeft = decoder.readChunkLength();
                            int magic = decoder.readInt();
                            if (magic != IDAT_MAGIC) {
                                // next chunk in image stream is not IDAT
                                throw new IOException(
                                    "Invalid PNG format - pixel stream too short");
                            }
                        }
                        // A chunk larger than the buffer is fed in pieces, and the CRC accumulates
                        // across them.
                        int chunkRead = Math.min(chunkLeft,
                            decoder.buffer.length);
                        decoder.readBytes(chunkRead);
                        chunkLeft -= chunkRead;
                        // The inflater reads from decoder.buffer, so that buffer must not be
                        // reused until inflate asks for more input.
                        inflater.setInput(decoder.buffer, 0, chunkRead);
                    }
                }
            } catch (DataFormatException e) {
                throw new IOException(
                    "Invalid PNG format - image compression error");
            }
        }

        /*
         * Returns the number of bytes from the current IDAT chunk that has not
         * been decompressed yet.
         */
        int getChunkLeft()
        {
            return chunkLeft;
        }
    }

    /*
     * Read and unfilter the image from a chunk. If the image is interlaced, it
     * is decoded as 7 passes.
     */
    private int decodeImage(int chunkLength) throws IOException
    {
        IDATReader reader = new IDATReader(this, chunkLength);
        try {
            if (interlaced) {
                // interlace - 7 passes
                for (int i = 0; i < 7; ++i)
                    decodePass(reader, Adam7.startColumn[i],
                        Adam7.startRow[i], Adam7.columnStep[i],
                        Adam7.rowStep[i]);
            } else {
                // not interlaced - 1 pass
                decodePass(reader, 0, 0, 1, 1);
            }

            // If the reader has moved on to later IDAT chunks, chunkLength minus this value is the
            // unread rest of the chunk it is in. readChunk then skips that rest and checks its
            // CRC.
            return chunkLength - reader.getChunkLeft();
        } finally {
            // The inflater's native memory is released, decoded or not.
            reader.inflater.end();
        }
    }

    /*
     * Decode a single pass of the image.
     */
    private void decodePass(IDATReader reader, int startColumn, int startRow,
        int columnStep, int rowStep) throws IOException
    {
        // A pass whose first column or row lies outside the image has no pixels and no scan lines
        // in the stream.
        if ((startColumn >= width) || (startRow >= height))
            return;
        // Columns in this pass, rounded up. For example, width 10, start 4, step 8 gives (10 - 4 +
        // 7) / 8 = 1.
        int columns = (width - startColumn + columnStep - 1) / columnStep;

        // the number of bytes needed to hold all the pixels in a scan line
        int byteCount;

        int sourceBytesPerPixel;
        // Depths below 8 occur only for greyscale and indexed color, which have one channel each,
        // so no channel multiplication is needed.
        if (bitDepth < 8) {
            // for bitDepth < 8, several pixels are packed into each byte.
            // (Note: the pixel count is rounded up before dividing to make
            // sure there is enough bytes to store all the pixels.)
            int pixelsPerByte = 8 / bitDepth;
            // For example, 10 columns at 2 bits give pixelsPerByte 4 and byteCount (10 + 3) / 4 =
            // 3.
            byteCount = (columns + pixelsPerByte - 1) / pixelsPerByte;
        } else {
            // number of bytes needed for each pixel
            sourceBytesPerPixel = bitDepth / 8;
            byteCount = columns * sourceBytesPerPixel;

            // multiply byteCount by number of channels
            switch (colorType) {
                case 2: // true color
                    byteCount *= 3;
                    break;
                case 6: // true color with alpha
                    byteCount *= 4;
                    break;
                case 4: // grey scale with alpha
                    byteCount *= 2;
                    break;
            }
        }

        // The current raw decoded image scan line
        byte[] currentLine = new byte[byteCount];

        // The last or previous raw decoded image scan line
        byte[] lastLine = new byte[byteCount];

        // the line before the first scan line is all zeros
        for (int i = 0; i < byteCount; ++i)
            currentLine[i] = 0;

        // bytes per pixel, used for unfiltering
        int bytesPerPixel = Math.max(1, byteCount / columns);

        // read each scan line in pass
        for (int y = startRow; y < height; y += rowStep) {
            // Swap current line and last line buffer
            byte[] swap = currentLine;
            // After the first swap, the buffer zeroed above becomes lastLine, so each pass's first
            // line is unfiltered against zeros.
            currentLine = lastLine;
            lastLine = swap;

            // First byte of scan line is the filter type
            reader.read(currentLine, 0, 1);
            // The filter byte is read on its own, so currentLine then holds only pixel bytes,
            // indexed from 0.
            byte filterType = currentLine[0];
            reader.read(currentLine, 0, currentLine.length);

            // Filter the current scan line
            switch (filterType) {
                // Type 0 and any unknown type leave the line as read.
                case 1:
                    // bytesPerPixel is byteCount / columns, at least 1. Ten 8-bit RGB columns give
                    // 30 / 10 = 3; sub-byte depths give 0, which is raised to 1.
                    unfilterSub(currentLine, bytesPerPixel);
                    break;

                case 2:
                    unfilterUp(currentLine, lastLine);
                    break;

                case 3:
                    unfilterAverage(currentLine, lastLine, bytesPerPixel);
                    break;

                case 4:
                    unfilterPaeth(currentLine, lastLine, bytesPerPixel);
                    break;
            }

            // destIndex walks the row from startColumn in steps of columnStep and stops at the
            // row's end.
            int destIndex = y * width + startColumn;
            int end = y * width + width;
            int sourceIndex = 0;
            switch (colorType) {
                case 6: { // true color with alpha
                        if (bitDepth == 8) {
                            while (destIndex < end) {
                                // Alpha is stored inverted, as in readTransparency: opaque 255
                                // becomes 0.
                                int a = (currentLine[sourceIndex + 3]) ^ (0xff);
                                pixels[destIndex] = ((currentLine[sourceIndex] &
                                    0xff) << 16) |
                                    ((currentLine[sourceIndex + 1] & 0xff) << 8) |
                                    (currentLine[sourceIndex + 2] & 0xff) |
                                    ((a & 0xff) << 24);
                                destIndex += columnStep;
                                sourceIndex += 4;
                            }
                        } else {
                            while (destIndex < end) {
                                // With 16 bits per sample, only the high byte of each of the four
                                // samples is used, at offsets 0, 2, 4 and 6.
                                int a = (currentLine[sourceIndex + 6]) ^ (0xff);
                                pixels[destIndex] = ((currentLine[sourceIndex] &
                                    0xff) << 16) |
                                    ((currentLine[sourceIndex + 2] & 0xff) << 8) |
                                    (currentLine[sourceIndex + 4] & 0xff) |
                                    ((a & 0xff) << 24);
                                destIndex += columnStep;
                                sourceIndex += 8;
                            }
                        }
                    }
                    break;

                case 2: { // true color
                        if (bitDepth == 8) {
                            while (destIndex < end) {
                                int rgb = ((currentLine[sourceIndex] & 0xff) <<
                                    16) |
                                    ((currentLine[sourceIndex + 1] & 0xff) << 8) |
                                    (currentLine[sourceIndex + 2] & 0xff);
                                // transparentRgb holds the low bytes of the tRNS samples.
                                if (rgb == transparentRgb)
                                    pixels[destIndex] = Chart.Transparent;
                                else
                                    pixels[destIndex] = rgb;
                                destIndex += columnStep;
                                sourceIndex += 3;
                            }
                        } else {
                            while (destIndex < end) {
                                int red = ((currentLine[sourceIndex] & 0xff) <<
                                    8) |
                                    (currentLine[sourceIndex + 1] & 0xff);
                                int green = ((currentLine[sourceIndex + 2] &
                                    0xff) << 8) |
                                    (currentLine[sourceIndex + 3] & 0xff);
                                int blue = ((currentLine[sourceIndex + 4] &
                                    0xff) << 8) |
                                    (currentLine[sourceIndex + 5] & 0xff);
                                // Transparency is tested on the full 16-bit samples, then each
                                // keeps its high byte: red 0x1234 gives 0x12 in the red position.
                                if (red == transparentRed &&
                                    green == transparentGreen &&
                                    blue == transparentBlue)
                                    pixels[destIndex] = Chart.Transparent;
                                else
                                    pixels[destIndex] = ((red << 8) & 0x00ff0000) |
                                        (green & 0x0000ff00) |
                                        ((blue >> 8) & 0x000000ff);
                                destIndex += columnStep;
                                sourceIndex += 6;
                            }
                        }
                    }
                    break;

                case 3: { // indexed color
                        if (bitDepth == 8) {
                            while (destIndex < end) {
                                // The mask turns the byte into an index from 0 to 255, always
                                // inside the 256-entry palette.
                                pixels[destIndex] =
                                    palette[currentLine[sourceIndex] & 255];
                                destIndex += columnStep;
                                ++sourceIndex;
                            }
                        } else {
                            // k masks one sample, e.g. 3 for 2 bits.
                            int k = (1 << bitDepth) - 1;
                            int shift = 0;
                            byte b = 0;

                            // Unpack the subbytes
                            while (destIndex < end) {
                                // Samples are taken from the high bits down; at 2 bits the shifts
                                // are 6, 4, 2, 0, then a new byte. shift starts at 0 for every
                                // row, so each row begins on a byte boundary.
                                if (shift <= 0) {
                                    b = currentLine[sourceIndex];
                                    ++sourceIndex;
                                    shift = 8 - bitDepth;
                                } else {
                                    shift -= bitDepth;
                                }
                                int sample = (b >> shift) & k;
                                pixels[destIndex] = palette[sample];
                                destIndex += columnStep;
                            }
                        }
                    }
                    break;

                case 4: { // grey scale with alpha
                        if (bitDepth == 8) {
                            while (destIndex < end) {
                                int g = currentLine[sourceIndex] & 255;
                                // The shift by 24 drops the sign bits the XOR leaves on a negative
                                // byte.
                                int a = (currentLine[sourceIndex + 1]) ^ 255;
                                pixels[destIndex] = (a << 24) | (g << 16) |
                                    (g << 8) | g;
                                destIndex += columnStep;
                                sourceIndex += 2;
                            }
                        } else {
                            while (destIndex < end) {
                                // Each sample is 16 bits, and only the high byte of grey and of
                                // alpha is used, so sourceIndex advances 4 per pixel.
                                int g = currentLine[sourceIndex] & 255;
                                sourceIndex += 2;
                                int a = (currentLine[sourceIndex]) ^ 255;
                                sourceIndex += 2;
                                pixels[destIndex] = (a << 24) | (g << 16) |
                                    (g << 8) | g;
                                destIndex += columnStep;
                            }
                        }
                    }
                    break;

                case 0: { // grey scale
                        if (bitDepth == 8) {
                            while (destIndex < end) {
                                int g = currentLine[sourceIndex] & 255;
                                // Compared against the tRNS grey value before any scaling.
                                if (g == transparentRgb)
                                    pixels[destIndex] = Chart.Transparent;
                                else
                                    pixels[destIndex] = (g << 16) | (g << 8) |
                                        g;
                                destIndex += columnStep;
                                ++sourceIndex;
                            }
                        } else if (bitDepth == 16) {
                            while (destIndex < end) {
                                int g = ((currentLine[sourceIndex] & 255) << 8);
                                ++sourceIndex;
                                g |= (currentLine[sourceIndex]) & 0xff;
                                // Transparency is tested on the full 16-bit value, then its high
                                // byte fills all three channels: 0xAB12 gives 0xABABAB.
                                if (g == transparentRgb)
                                    pixels[destIndex] = Chart.Transparent;
                                else
                                    pixels[destIndex] = ((g << 8) & 0xff0000) |
                                        (g & 0xff00) | ((g >> 8) & 0xff);
                                destIndex += columnStep;
                                ++sourceIndex;
                            }
                        } else {
                            int k = (1 << bitDepth) - 1;
                            int shift = 0;
                            byte b = 0;

                            // Unpack the subbytes
                            while (destIndex < end) {
                                if (shift <= 0) {
                                    b = currentLine[sourceIndex];
                                    ++sourceIndex;
                                    shift = 8 - bitDepth;
                                } else {
                                    shift -= bitDepth;
                                }
                                int sample = (b >> shift) & k;
                                if (sample == transparentRgb)
                                    pixels[destIndex] = Chart.Transparent;
                                else {
                                    // Replicates the sample bits to fill 8 bits. For example, the
                                    // 2-bit value 2 (binary 10) gives 10101010 = 0xAA, and the
                                    // 1-bit value 1 gives 0xFF.
                                    int v = sample;
                                    for (int i = bitDepth; i < 8; i += bitDepth)
                                        v |= (v << bitDepth);
                                    pixels[destIndex] = (v << 16) | (v << 8) | v;
                                }
                                destIndex += columnStep;
                            }
                        }
                    }
                    break;
            }
        }
    }

    //
    // Various accessors for image and color information
    //

    int getWidth()
    {
        return width;
    }

    int getHeight()
    {
        return height;
    }

    int[] getPixels()
    {
        // Returns the array the decoder filled: rows in order, width entries per row.
        return pixels;
    }
}
