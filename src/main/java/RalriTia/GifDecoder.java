package RalriTia;

import java.io.IOException;
import java.io.InputStream;

//
// A GIF decoder that decodes a GIF image from an InputStream. It support both single frame and
// multi-frame GIF files.
//
class GifDecoder
{
    //
    // Constructor
    //
    GifDecoder(InputStream ins)
    {
        input = ins;
    }

    //
    // Decode the GIF image up to the given frame number. Only the pixels of that frame are kept.
    //
    void decodeFrames(int numFrames)
        throws IOException
    {
        //
        // Global and local color tables
        //
        int[] globalColorTable = new int[256];
        int[] localColorTable = new int[256];

        //
        // Read GIF file header information.
        //
        readBlock(6);

        // The six header bytes must read "GIF87a" or "GIF89a". Anything else is rejected before
        // any further read.
        if ((block[0] != 0x47) || (block[1] != 0x49) || (block[2] != 0x46))
            throw new IOException("Invalid GIF format - non GIF header");

        if ((block[3] != 0x38) || ((block[4] != 0x37) && (block[4] != 0x39)) || (block[5] != 0x61))
            throw new IOException("Unsupported GIF format - not 87a or 89a");

        //
        // Read GIF logical screen descriptor.
        //
        readBlock(7);

        //
        // Decode the Global Color Table.
        //
        if ((block[4] & 0x80) != 0)
            readColorTable(globalColorTable, 2 << (block[4] & 0x07));

        //
        // Process GIF blocks
        //
        int transparency = -1;
        for (;;)
        {
            // numFrames counts down to the requested frame and reaches zero once that frame is
            // decoded. A count of zero or less reads only the header, and pixels stays null.
            if (numFrames <= 0)
                break;

            // A byte that starts none of the handled blocks is ignored, and the next byte is read.
            switch (readByte())
            {
            //
            // Image separator.
            //
            case 0x2c:
                //
                // Process the Image Descriptor.
                //
                readBlock(9);
                // Width and height are little-endian 16-bit values at offsets 4 and 6 of the
                // descriptor.
                width = ((block[5] & 0xff) << 8) | (block[4] & 0xff);
                height = ((block[7] & 0xff) << 8) | (block[6] & 0xff);

                // Only the requested frame gets a pixel buffer. decodeImage skips earlier frames
                // because pixels is still null.
                if (--numFrames == 0)
                    pixels = new int[width * height];

                //
                // Decode the Local Color Table if available.
                //
                if ((block[8] & 0x80) != 0)
                {
                    // The low three flag bits n give 2 << n entries, from 2 up to 256, so the
                    // 256-entry tables always fit.
                    readColorTable(localColorTable, 2 << (block[8] & 0x07));
                    decodeImage(localColorTable, (block[8] & 0x40) != 0, transparency);
                }
                else
                    decodeImage(globalColorTable, (block[8] & 0x40) != 0, transparency);
                break;

            //
            // Extension
            //
            case 0x21:
                int markerByte = readByte();

                if (markerByte == 0xf9)
                {
                    //
                    // Graphics Control Extension
                    //
                    skipBlock();
                    // Bit 0 of the packed byte flags a transparent index, which is held in byte 3
                    // of the extension. It applies to the frames that follow.
                    if ((block[0] & 1) != 0)
                        transparency = block[3] & 0xff;
                }

                //
                // Skip extension blocks
                //
                while (skipBlock() != 0) {}
                break;

            //
            // GIF file terminator
            //
            case 0x3B:
                return;
            }
        }
    }

    //
    // Get the pixel values after decodeFrames is done.
    //
    int[] getPixels() { return pixels; }

    //
    // Get the decoded image width.
    //
    int getWidth() { return width; }

    //
    // Get the decoded image height.
    //
    int getHeight() { return height; }

    //
    // Read the next byte from input stream
    //
    private int readByte()
        throws IOException
    {
        int b = input.read();

        if (b >= 0)
            return b;
        else
            throw new IOException("Invalid GIF format - unexpected EOF");
    }

    //
    // Read the next block of n bytes into block
    //
    private int readBlock(int numBytes)
        throws IOException
    {
        // readNBytes returns fewer bytes only at end of stream, so a short count means the file is
        // truncated. The 256-byte buffer holds any sub-block, whose length byte is at most 255.
        int len = input.readNBytes(block, 0, numBytes);

        if (len >= numBytes)
            return len;
        else
            throw new IOException("Invalid GIF format - unexpected EOF");
    }

    //
    // Read a color table
    //
    private void readColorTable(int[] colors, int size)
        throws IOException
    {
        for (int i = 0; i < size; ++i)
            colors[i] = (readByte() << 16) | (readByte() << 8) | readByte();
    }

    //
    // Skip a GIF block
    //
    private int skipBlock()
        throws IOException
    {
        int numBytes = readByte();
        if (numBytes > 0)
            readBlock(numBytes);
        return numBytes;
    }

    //
    // Reset the data block and bit buffer state
    //
    private final void resetBlock()
    {
        blockPointer = 0;
        blockLength = 0;
        bitCount = 0;
    }

    //
    // Read the next data byte
    //
    private final int readBlockByte()
        throws IOException
    {
        // When the pointer passes the end of the current sub-block, the next one is loaded. A
        // zero-length sub-block ends the image data. After resetBlock both values are 0, so the
        // first call always loads.
        if (++blockPointer >= blockLength)
        {
            blockLength = skipBlock();
            if (blockLength == 0)
                return -1;  // No more data are available.
            blockPointer = 0;
        }

        return block[blockPointer] & 0xff;
    }

    //
    // Read a code of n bits from the data stream
    //
    private final int readBits(int numBits)
        throws IOException
    {
        // Codes are packed least significant bit first. bitCount stays within 0 - 7 between calls
        // and codes are at most 12 bits, so at most one full byte plus part of another is needed.
        if (bitCount >= numBits)
        {
            //
            // If we already have enough bits
            //
            int bitMask = (1 << numBits) - 1;
            int returningCode = bitBuffer & bitMask;
            bitBuffer >>= numBits;
            bitCount -= numBits;
            return returningCode;
        }
        else
        {
            //
            // Otherwise, obtain more data from the stream.
            //
            int returningCode = bitBuffer;
            // Example: with 3 bits held and a 9-bit code wanted, 6 bits are missing. The low 6
            // bits of the next byte go above the 3 held bits, and its top 2 bits stay buffered.
            int missingBits = numBits - bitCount;

            if (missingBits >= 8)
            {
                if ((bitBuffer = readBlockByte()) < 0)
                    return -1;  // no more data
                returningCode |= bitBuffer << bitCount;
                bitCount += 8;
                missingBits -= 8;
            }

            // missingBits is between 0 and 7

            if (missingBits > 0)
            {
                if ((bitBuffer = readBlockByte()) < 0)
                    return -1;  // no more data
                returningCode |= (bitBuffer & ((1 << missingBits) - 1)) << bitCount;
                bitBuffer >>= missingBits;
                bitCount = 8 - missingBits;
            }
            else
            {
                bitBuffer = 0;
                bitCount = 0;
            }

            return returningCode;
        }
    }

    //
    // Initialize the LZW decoder
    //
    private final void initLzw(int minCodeSize)
    {
        resetBlock();
        this.minCodeSize = minCodeSize;
        // Example: a minimum code size of 8 gives clear code 256, end code 257, first table code
        // 258 and 9-bit codes.
        codeSize = minCodeSize + 1;
        clearCode = 1 << minCodeSize;
        endCode = clearCode + 1;
        // -1 means no code has been read yet, so decodeCode starts with a table reset. 0 means the
        // output stack is empty.
        stackPointer = -1;
    }

    //
    // Return the next decoded value, or -1 at the end of the data
    //
    private final int decodeCode()
        throws IOException
    {
        if (stackPointer > 0)
        {
            //
            // If we have characters pending from earlier, just pop them off.
            //
            return stack[--stackPointer];
        }

        int code = readBits(codeSize);
        if (code < 0)
            return -1;   // No more compressed data.

        // The first code of the data and every clear code reset the table, and the code after them
        // must be a literal.
        if ((stackPointer < 0) || (code == clearCode))
        {
            //
            // For first initial code or CLEAR codes.
            //
            codeSize = minCodeSize + 1;
            maxCode = 1 << codeSize;
            nextCode = clearCode + 2;
            stackPointer = 0;

            while (code == clearCode)
                code = readBits(codeSize);

            // A code above the clear code where a literal is expected, including the end code,
            // ends the image data. Its remaining sub-blocks are skipped.
            if (code < 0)
                return -1;
            else if (code > clearCode)
            {
                //
                // We will assume that we have reached the end code
                //
                while (skipBlock() != 0) {}
                return -1;
            }

            prevCode = code;
            lastOut = code;
            return code;
        }

        if (code == endCode)
        {
            //
            // Handle END code.
            //
            while (skipBlock() != 0) {}
            return -1;
        }

        int tmp = code;

        // A code not yet in the table stands for the previous string plus that string's first
        // character. lastOut holds that character and is pushed first, so it comes out last.
        if (tmp >= nextCode)
        {
            //
            // Special case for KwKwK string.
            //
            stack[stackPointer++] = lastOut;
            tmp = prevCode;
        }

        // The string is built backwards from suffixes, so it is pushed onto the stack and popped
        // in reading order. A chain never exceeds the 4096 table entries.
        while (tmp >= clearCode)
        {
            //
            // Generate a character from the code table tree.
            //
            stack[stackPointer++] = suffix[tmp];
            tmp = prefix[tmp];
        }

        lastOut = stack[stackPointer++] = tmp;

        // The table holds at most 4096 entries. Once it is full, codes stay at 12 bits and no more
        // strings are added.
        if ((nextCode < 4096)&&(prevCode<nextCode))
        {
            //
            // Add a new string to the table.
            //
            prefix[nextCode] = prevCode;
            suffix[nextCode] = tmp;
            nextCode++;

            // The code width grows by one bit when the next free code needs it, up to 12 bits.
            if (nextCode >= maxCode && maxCode < 4096)
            {
                ++codeSize;
                maxCode = 1 << codeSize;
            }
        }

        prevCode = code;

        return stack[--stackPointer];
    }

    //
    // Process the GIF image data
    //
    private void decodeImage(int[] colorTable, boolean interlaced, int transparency)
        throws IOException
    {
        // Skipped frames must still be read through: the minimum code size byte, then every data
        // sub-block up to the terminator.
        if (pixels == null)
        {
            //
            // Skip the frames before the requested one.
            //
            readByte();
            while (skipBlock() != 0) {}
            return;
        }

        //
        // Reset the LZW decoder
        //
        initLzw(readByte());

        //
        // Parse the pixels data
        //
        int lineNum = 0;
        int pass = 0;
        int i = 0;
        int rowEndPtr = width;
        int c;
        while ((c = decodeCode()) >= 0)
        {
            // A pixel whose index matches the transparent index becomes Chart.Transparent instead
            // of a table color.
            if (c == transparency)
                pixels[i] = Chart.Transparent;
            else
                pixels[i] = colorTable[c];
            if (++i == rowEndPtr)
            {
                //
                // Move on to the next row.
                //
                if (interlaced)
                {
                    //
                    // Row step of the current interlace pass.
                    //
                    switch (pass)
                    {
                    // Interlaced rows come in four passes that start at rows 0, 4, 2 and 1 and
                    // step by 8, 8, 4 and 2.
                    case 0:
                    case 1:
                        lineNum += 8;
                        break;
                    case 2:
                        lineNum += 4;
                        break;
                    case 3:
                        lineNum += 2;
                        break;
                    }

                    // A pass whose first row is past the height is skipped.
                    while (lineNum >= height)
                    {
                        //
                        // Start the next interlace pass.
                        //
                        ++pass;
                        // 8 >> pass gives the first row of passes 1 to 3. It becomes 0 after pass
                        // 3, which ends the image.
                        lineNum = 8 >> pass;
                        if (lineNum == 0)
                            break;
                    }
                }
                else
                    ++lineNum;

                i = lineNum * width;
                rowEndPtr = i + width;
            }

            // Decoding stops after the last row even if codes remain.
            if ((lineNum >= height) || (pass > 3))
                break;
        }

        // If decoding stopped early, the remaining sub-blocks are skipped so the stream is left at
        // the next block. When decodeCode returned -1, the terminator was already read.
        if (c >= 0)
        {
            //
            // Skip rest of block
            //
            while (skipBlock() != 0) {}
        }
    }

    //
    // Input stream to read from
    //
    private InputStream input;

    //
    // Current data block
    //
    private byte[] block = new byte[256];
    private int blockPointer;
    private int blockLength;

    //
    // Holding bits of data
    //
    private int bitBuffer;
    private int bitCount;

    //
    // LZW decoding variables
    //
    private int minCodeSize;
    private int codeSize;
    private int clearCode;
    private int endCode;
    private int maxCode;
    private int lastOut;
    private int prevCode;
    private int nextCode;
    private int stackPointer;

    private int[] suffix = new int[4096];
    private int[] prefix = new int[4096];
    private int[] stack = new int[4096];

    //
    // The decoded image. Null until the requested frame is reached.
    //
    private int[] pixels;

    //
    // The decoded image dimensions.
    //
    private int width;
    private int height;
}
