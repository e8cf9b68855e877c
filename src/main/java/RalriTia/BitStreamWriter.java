/*
 * Serialises a byte array holding one bit per element into a packed stream. The stream is two zero
 * bytes, then the value width and the value count as variable-length integers, then each value's
 * bits, most significant first, padded to whole bytes.
 */
package RalriTia;

import java.io.IOException;
import java.io.OutputStream;

//
// Utility class for writing out a bit stream.
//
class BitStreamWriter {
    //
    // Write a variable length integer to the specified output stream.
    //
    private static void writeVarInt(OutputStream stream, int value) 
    throws IOException
    {
        int remaining;

        // Picks how many 7-bit groups are needed. For example, 300 (0x12C) matches the 0x3f80
        // mask, so two bytes are written.
        if (0 != (value & 0xf0000000))
            remaining = 5;
        else if (0 != (value & 0x0fe00000))
            remaining = 4;
        else if (0 != (value & 0x001fc000))
            remaining = 3;
        else if (0 != (value & 0x00003f80))
            remaining = 2;
        else
            remaining = 1;

        // Cases fall through, so higher groups are written first, each with the 0x80 continuation
        // bit. For 300 this writes 0x82, then 0x2C.
        switch (remaining) {
            case 5:
                stream.write((value >>> 28) | 0x80);
            case 4:
                stream.write(((value >>> 21) & 0x7f) | 0x80);
            case 3:
                stream.write(((value >>> 14) & 0x7f) | 0x80);
            case 2:
                stream.write(((value >>>  7) & 0x7f) | 0x80);
        }
        stream.write( value        & 0x7f);
    }

    static void writePackedBits(OutputStream stream, byte[] data, int bitsPerValue) 
    throws IOException
    {
        // Two zero header bytes
        stream.write(0);
        stream.write(0);

        writeVarInt(stream, bitsPerValue); // bitsPerValue

        // Trailing elements that don't fill a whole value are dropped, and a width of zero writes
        // no values.
        int numValues = (0 == bitsPerValue ? 0 : data.length / bitsPerValue);
        writeVarInt(stream, numValues); // numValues(val)

        for(int  i=0; i < numValues; i++)
        {
            int iFirstBit = i * bitsPerValue;
            int bitNum = 0; 
            byte value = 0;
            for(int  iBit=iFirstBit; iBit < iFirstBit+bitsPerValue; iBit++) {
                value = (byte)(value << 1);
                value |= data[iBit] & 0x1;
                if(++bitNum >= 8) {
                    stream.write(value);
                    value = 0;
                    bitNum = 0;
                }
            }
            // A partial byte is left-aligned: bits 1,0,1 with width 3 give 0b101 << 5 = 0xA0.
            if(bitNum > 0)
                stream.write((byte)(value << (8 - bitNum)));
        }
    }
}
