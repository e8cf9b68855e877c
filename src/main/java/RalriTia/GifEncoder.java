package RalriTia;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

// Writes palette-indexed images in GIF format using LZW compression.
class GifEncoder
{
   private OutputStream out;
   private int codeSize;
   private int maxCode;

   /**
    * The caller owns the stream; this class only writes to it and never closes it.
    */
   GifEncoder(OutputStream out) {
      this.out = out;
   }

   private final void writeByte(int b) throws IOException {
      out.write(b);
   }

   /**
    * Little-endian. OutputStream.write keeps only the low 8 bits, so value must fit in 16 bits.
    */
   private final void writeShort(int value) throws IOException {
      writeByte(value & 0xff);
      writeByte(value >> 8);
   }

   private final void writeBytes(byte [] buf, int offset, int length) throws IOException {
      out.write(buf, offset, length);
   }

   void encode(byte [] data, int width, int height, int [] colorMap, int colorCount,
      boolean interlace, int bgColor, int transparent) throws IOException
   {
      // Compute the number of bits per pixel.
      int bitCount = 1;
      // Rounds the colour count up to a power of two, at least 2. For example, 256 gives 8 bits, 5
      // gives 3 bits (8 colours), and 2 or fewer gives 1 bit.
      colorCount--;
      while (0 < (colorCount >>= 1))
         bitCount++;

      // The colour table always has numColors entries, so colorMap must hold at least that many.
      int numColors = 1 << bitCount;

      // The GIF magic number
      writeByte('G');
      writeByte('I');
      writeByte('F');
      writeByte('8');
      // The 89a header is needed only when the graphic control extension below is written.
      writeByte((transparent < 0) ? '7' : '9');     // Final header character
      writeByte('a');

      // Write the Logical Screen Descriptor
      writeShort(width);
      writeShort(height);
      writeByte(0x80 |      // global color table flag = 1 (gct used)
                (bitCount - 1 << 4) |   // color resolution
                (bitCount - 1));        // size of global color table
      writeByte(bgColor);      // background color index
      writeByte(0);      // pixel aspect ratio - assume 1:1

      // Write Global Color Table
      for (int i = 0; i < numColors; i++) {
         int color = colorMap[i];
         // write keeps only the low byte, so these shifts emit red, green and blue from a 0xRRGGBB
         // value.
         writeByte(color >> 16);
         writeByte(color >> 8);
         writeByte(color);
      }

      if (transparent >= 0)
      {
         // Graphics extension
         writeByte(0x21);
         writeByte(0xF9);
         writeByte(4);                      // size
         writeByte(1);                      // packed fields: transparent color flag (1 means enabled)
         writeByte(0);                      // animation delay time (low byte)
         writeByte(0);                      // animation delay time (high byte)
         writeByte(transparent);            // the transparent color
         writeByte(0);                      // terminator
      }

      // Write image separator
      writeByte(0x2C);

      // Write the image position and size
      writeShort(0);
      writeShort(0);
      writeShort(width);
      writeShort(height);

      // Packed fields: no local color table, interlace flag
      if (height <= 8)
         interlace = false;

      // Interlacing is turned off above for 8 rows or fewer. The reorder loop copies the first row
      // of each later pass (rows 4, 2, 1) without checking height.
      writeByte(interlace ? 0x40 : 0);

      // Write bits per pixel
      int initCodeSize = (bitCount > 1) ? bitCount : 2;
      // The LZW minimum code size may not be below 2, even for two-colour images.
      writeByte(initCodeSize);

      // If interlace is required, reorder the rows
      if (interlace) {
         // Rows are written as 0,8,16..., then 4,12..., then 2,6,10..., then the odd rows. For
         // example, height 10 gives 0,8,4,2,6,1,3,5,7,9.
         byte[] newData = new byte[width * height];
         int newPos = 0;
         int pass = 0;
         int offset = 0;
         while (pass < 4) {
            System.arraycopy(data, width * offset, newData, newPos, width);
            newPos += width;
            switch (pass) {
               case 0:
               case 1:
                  offset += 8;
                  break;
               case 2:
                  offset += 4;
                  break;
               case 3:
                  offset += 2;
                  break;
            }
            if (offset >= height) {
               pass++;
               offset = 8 >> pass;
            }
         }
         // Codes start one bit wider than a pixel so the clear and end codes fit.
         lzwEncode(initCodeSize + 1, newData, width * height);
      }
      else
         lzwEncode(initCodeSize + 1, data, width * height);

      // Instead of terminator, write an empty subblock
      writeByte(0);

      // GIF terminator
      writeByte(0x3B);
   }

   private void lzwEncode(int initBits, byte [] pixels, int length) throws IOException
   {
      // With 8-bit pixels: clear is 256, eof is 257 and the first free code is 258.
      int clear = 1 << (initBits - 1);
      int eof = clear + 1;
      int free_ent = clear + 2;
      int hshift;
      int fcode;

      // For 5003 the loop below counts 4, so hshift is 4. (c << 4) ^ ent then stays below 4096,
      // inside the table.
      final int hsize = 5003;

      // Compute the hash shift
      for (hshift = 0, fcode = hsize; fcode < 65536; fcode *= 2)
         hshift++;

      /* set hash code range */
      hshift = 8 - hshift;

      clearHashTable();

      resetBlock();
      start(clear, initBits);

      int i = 0;
      // There must be at least one pixel, because the first one is read unconditionally.
      int ent = pixels[i++] & 0xff;
      while (i < length) {
         int c = pixels[i++] & 0xff;

         // ent is below 4096, so (c << 12) + ent identifies a prefix and pixel pair uniquely.
         fcode = (c << 12) + ent;
         int slot = findSlot((c << hshift) ^ ent, fcode);
         if (hashKeys[ slot ] == fcode)
         {
            ent = hashCodes[ slot ];
            continue;
         }

         writeCode(ent, free_ent);
         ent = c;

         // 12-bit codes end at 4095. When the table is full it is emptied, and a clear code resets
         // the code width.
         if ( free_ent < 4096)
         {
            hashKeys[ slot ] = fcode;
            hashCodes[ slot ] = free_ent++;
            continue;
         }

         clearHashTable();
         free_ent = clear + 2;
         emitReset(clear, initBits);
      }

      writeCode(ent, free_ent);
      writeCode(eof, free_ent);

      finish();
   }

   private void start(int initBits, int g_init_bits) throws IOException
   {
      writeBits(initBits, g_init_bits);
      setCodeSize(g_init_bits);
   }

   /**
    * At 12 bits maxCode is 4096, which free_ent never exceeds, so the width stops at 12.
    */
   private void setCodeSize(int c) {
      codeSize = c;
      if (codeSize == 12)
         maxCode = 4096;
      else
         maxCode = (1 << codeSize) - 1;
   }

   private void writeCode(int code, int free_ent) throws IOException
   {
      writeBits(code, codeSize);
      if (free_ent > maxCode)
         setCodeSize(codeSize + 1);
   }

   private void emitReset(int code, int initBits) throws IOException
   {
      // Send the clear code
      writeBits(code, codeSize);
      setCodeSize(initBits);
   }

   private int [] hashKeys = new int[ 5003 ];
   private int [] hashCodes = new int [ 5003];
   private void clearHashTable() {
      // -1 marks an empty slot; stored keys are never negative.
      Arrays.fill(hashKeys, -1);
   }

   // Probes the hash table and returns the slot holding the key or the first empty slot
   private int findSlot(int hash, int key) {
      // 5003 is prime and disp lies in 1..5002, so probing can reach every slot. Under 4096 codes
      // are stored, so an empty slot is always found.
      int disp = (hash == 0) ? 1 : 5003 - hash;
      while (hashKeys[ hash ] >= 0 && hashKeys[ hash ] != key) {
         if ((hash -= disp) < 0)
            hash += 5003;
      }
      return hash;
   }

   private int bitBuffer = 0;
   private int bitCount = 0;

   private byte[] blockBuffer = new byte[ 256 ];
   private int blockLength;
   private void resetBlock() {
      blockLength = 0;
      // A new code stream starts with no bits left over from an earlier one.
      bitBuffer = 0;
      bitCount = 0;
   }

   private void writeBits(int code, int size) throws IOException {
      // Codes are packed least significant bit first. At most 7 leftover bits plus a 12-bit code
      // are held in the int.
      bitBuffer |= code << bitCount;
      for (bitCount += size; bitCount >= 8; bitCount -= 8) {
         addBlockByte((byte)(bitBuffer & 0xff));
         bitBuffer >>= 8;
      }
   }

   private void addBlockByte(byte data) throws IOException
   {
      blockBuffer[ blockLength ++ ] = data;
      // Data sub-blocks hold at most 255 bytes, each preceded by its length byte.
      if (blockLength >= 254)
         flushBlock();
   }

   private void flushBlock() throws IOException
   {
      if (blockLength > 0)
      {
         writeByte( blockLength);
         writeBytes( blockBuffer, 0, blockLength );
         blockLength = 0;
      }
   }

   private void finish() throws IOException
   {
      // The last partial byte is padded with zero bits.
      if (bitCount > 0)
      {
         byte c = (byte) (bitBuffer & 0xff);
         addBlockByte(c);
      }
      flushBlock();
   }
}
