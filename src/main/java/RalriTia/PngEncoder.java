/*
 * Encodes an image as a PNG byte stream: a signature, then chunks each framed as length, type,
 * data and CRC32, written through helpers that feed every byte after the length field into one
 * shared CRC32. writeHeader stores the size, bit depth, color type and interlace flag that the
 * image-data methods read later, so it must run first, and callers then emit chunks in PNG order:
 * palette, transparency, image data, end. Pixels are gathered pass by pass (seven Adam7 passes or
 * one full pass) into scanlines, each prefixed by a filter-type byte. The nested IDATWriter
 * deflates these scanlines and cuts the output into IDAT chunks each time its 32768-byte buffer
 * fills. int pixels cover gray, palette, RGB, gray-alpha and RGBA, with alpha held inverted in the
 * input; byte pixels cover one-sample pixels of at most 8 bits and are never filtered.
 */
package RalriTia;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

// Writes a PNG image chunk by chunk to an output stream
class PngEncoder
{
    // The output
    private OutputStream out;

    // The image values
    private int width;
    /**
     * Both dimensions index the flat pixel arrays in row-major order, so pixel (row, col) lives at
     * row*width + col.
     */
    private int height;

    // The current bit depth of the image (or palette)
    private int bitDepth;

    // The current color type of the image
    private int colorType;

    // Whether the image is interlaced
    private boolean interlaced;
    
    // The crc32 checksum helper
    private CRC32 crc = new CRC32();


    PngEncoder(OutputStream pout)
    {
    	out = pout;
    }

    // Write the unsigned 32 bit value 0x89 0x50 0x4E 0x47 0x0D 0x0A 0x1A 0x0A
    // and IHDR chunk (including crc)
    void writeHeader(int p_width, int p_height, int bit_depth, int color_type, boolean interlace) throws IOException
    {
        // PNG header
        writeRawInt(0x89504E47);
        // These two raw ints form the eight signature bytes; they go out before any chunk and are
        // kept out of every CRC.
        writeRawInt(0x0D0A1A0A);

        width = p_width;
        height = p_height;
        bitDepth = bit_depth;
        colorType = color_type;
        interlaced = interlace;

        // Write IHDR
        writeIhdrChunk(width, height, bitDepth, colorType, ((interlace) ? 1 : 0), 0x0, 0x0 );
    }

    /**
     * The argument order differs from the byte order below: compression and filter are written
     * before interlace, as the IHDR layout requires.
     */
    private void writeIhdrChunk(int w, int h, int bits, int color_type , int interlace, int compression, int filter) throws IOException
    {
        // 13 = width (4) + height (4) + five single bytes.
        beginChunk(PNGConstants.IHDR, 13);
        writeInt(w);
        writeInt(h);
        writeByte(bits);
        writeByte(color_type);
        writeByte(compression);
        writeByte(filter);
        writeByte(interlace);
        endChunk();
    }


    // Write PLTE with palette
    void writePalette(int[] palette, int length) throws IOException
    {
        // Each palette entry becomes three bytes in R, G, B order taken from bits 16-23, 8-15 and
        // 0-7, so 0x123456 gives 12 34 56; only the first length entries are read.
        byte[] bytes = new byte[length*3];
        int k = 0;
        for (int i=0; i<length; ++i)
        {
            int color = palette[i];
            bytes[k++] = (byte) ((color >> 16) & 0xFF);
            bytes[k++] = (byte) ((color >> 8) & 0xFF);
            bytes[k++] = (byte) ((color) & 0xFF);
        }
        writeChunk(PNGConstants.PLTE, bytes);
    }


    // write IDATs for pixels from int[] paletteIndex
    void writeImageData(int[] paletteIndex) throws IOException
    {
        // Write the IDAT chunks
        IDATWriter idata = new IDATWriter(this, 32768);
        // The Deflater is released in the finally block even when a write throws, so no native
        // compression memory is left behind.
        try
        {
            if (interlaced)
            {
                // Interlace draw each pass
                for (int pass=0; pass<7; ++pass)
                    writePassInts(idata, paletteIndex, Adam7.startColumn[pass],
                        Adam7.startRow[pass], Adam7.columnStep[pass], Adam7.rowStep[pass]);
            }
            else
            {
                // Sequential draw
                writePassInts(idata, paletteIndex, 0, 0, 1,1 );
            }
            // finish must come after every pass, because it ends the deflate stream and writes the
            // final, partly filled IDAT chunk.
            idata.finish();
        }
        finally
        {
            // The deflater's native memory is released, written or not.
            idata.deflater.end();
        }
    }


    // write IDATs for pixels for byte[] paletteIndex
    void writeImageData(byte[] paletteIndex) throws IOException
    {
        // Write the IDAT chunks
        IDATWriter idata = new IDATWriter(this, 32768);
        try
        {
            if (interlaced)
            {
                // Interlace draw each pass
                for (int pass=0; pass<7; ++pass)
                    writePassBytes(idata, paletteIndex, Adam7.startColumn[pass],
                        Adam7.startRow[pass], Adam7.columnStep[pass], Adam7.rowStep[pass]);
            }
            else
            {
                // Sequential draw
                writePassBytes(idata, paletteIndex, 0, 0, 1,1 );
            }
            // Same order as the int path: all passes, then finish, then release the Deflater.
            idata.finish();
        }
        finally
        {
            idata.deflater.end();
        }
    }
    
    
    // Write a single interlace pass from int pixels
    private void writePassInts( IDATWriter idata, int paletteIndex[], int starting_col, int starting_row,
                            int col_increment, int row_increment) throws IOException
    {
        // A pass that starts outside the image writes no rows at all, not even filter bytes, which
        // matches Adam7 passes that are empty for small images.
        if (starting_col >= width) return;    // no data to encode
        if (starting_row >= height) return;

        // Calculate the number of pixels in a scanline
        int width = this.width;
        // This counts the pixels the pass takes from one row as a rounded-up division; for width
        // 10, start column 1 and step 2 it gives (10-1+2-1)/2 = 5, namely columns 1, 3, 5, 7 and
        // 9.
        int scanline_span = (width - starting_col + col_increment - 1) / col_increment;
        int scanline_length = scanline_span;

        // Depending on the bit depth calculate the number of bytes
        // per scanline.
        if (bitDepth < 8)
            scanline_length = ((scanline_length + (8 / bitDepth) - 1) / (8 / bitDepth));
        else
        {
            scanline_length *= (bitDepth / 8);

            // Gray and palette keep one sample per pixel, so they fall through with no multiplier;
            // at depth 16 RGBA gives span*2*4 bytes.
            switch(colorType) 
            {
                case PNGConstants.PNG_COLOR_TYPE_RGB:
                    scanline_length *= 3;
                    break;
                case PNGConstants.PNG_COLOR_TYPE_GRAY_ALPHA:
                    scanline_length *= 2;
                    break;
                case PNGConstants.PNG_COLOR_TYPE_RGBA:
                    scanline_length *= 4;
                    break;
            }
        }

        byte scanline[] = new byte[scanline_length];
        PngFilterEncoder filter_encoder = null;

        if (colorType != PNGConstants.PNG_COLOR_TYPE_PALETTE && bitDepth >=8)  // palette and low bit depth lines are not filtered
        {
        	// The second argument is bytes per pixel, e.g. RGBA at depth 8 gives 4*span/span = 4.
        	filter_encoder = new PngFilterEncoder(scanline_length, scanline_length/scanline_span);
        }
        
        for (int current_row = starting_row; current_row < height; current_row+=row_increment)
        {
            // linelimit is the start of the next row, so stepping by col_increment from the pass's
            // start column never crosses into it.
            int linepos = current_row*width + starting_col;
            int linelimit = current_row*width + width;
            int ir = 0;
            switch (colorType)
            {
                case PNGConstants.PNG_COLOR_TYPE_PALETTE:
                case PNGConstants.PNG_COLOR_TYPE_GRAY:
                    switch (bitDepth)
                    {
                        case 8:
                            for (int ibis = linepos; ibis < linelimit; ibis += col_increment)
                                scanline[ir++] = (byte) paletteIndex[ibis];
                            break;
                        case 16:
                            for (int ibis = linepos; ibis < linelimit; ibis += col_increment)
                            {
                                int cl = paletteIndex[ibis];
                                scanline[ir++] = (byte) (cl >> 8);
                                scanline[ir++] = (byte) (cl);
                            }
                            break;
                        default:
                            {
                            int mask = (1 << bitDepth) - 1;
                            int color_bit_offset = 0;
                            byte color = 0;

                            for (int ibis = linepos; ibis < linelimit; ibis += col_increment)
                            {
                                // Because & binds tighter than |, each sample is first cut to
                                // bitDepth bits and then ORed into the space freed by shifting
                                // earlier samples left, so the first pixel ends up in the high
                                // bits.
                                color = (byte) ((byte) (color << bitDepth) | paletteIndex[ibis] & mask);

                                color_bit_offset += bitDepth;
                                if (color_bit_offset >= 8)
                                {
                                    scanline[ir++] = color;
                                    color = 0;
                                    color_bit_offset = 0;
                                }
                            }

                            // A partly filled last byte is shifted so its samples sit in the high
                            // bits with zero padding; at depth 2 after three pixels the offset is
                            // 6 and the byte moves left by 2.
                            if (color_bit_offset > 0)
                                scanline[ir++] = (byte) (color << (8 - (color_bit_offset)));
                            break;
                            }
                            
                    }
                    break;
                case PNGConstants.PNG_COLOR_TYPE_RGB:   // process RGB line
                    for (int ibis = linepos; ibis < linelimit; ibis += col_increment)
                    {
                    	int cl = paletteIndex[ibis];
                        // Convert color to 8 bit color
                        scanline[ir++] = (byte) (cl >> 16);
                        scanline[ir++] = (byte) (cl >> 8);
                        scanline[ir++] = (byte) (cl);
                    }
                    break;
                case PNGConstants.PNG_COLOR_TYPE_GRAY_ALPHA:    // gray in the low bits, inverted alpha above it
                    // Here gray comes from bits 0-7 and alpha from bits 8-15 flipped, so 0xFF80
                    // gives gray 0x80 and alpha 0x00.
                    if(bitDepth == 8) {
                        for (int ibis = linepos; ibis < linelimit; ibis += col_increment)
                        {
                        	int cl = paletteIndex[ibis];
                            // Convert color to 8 bit color
                            scanline[ir++] = (byte) ((cl));
                            scanline[ir++] = (byte) ((cl >> 8)^0xFF); // alpha is stored inverted
                        }
                    }
                    else {
                        for (int ibis = linepos; ibis < linelimit; ibis += col_increment)
                        {
                            int cl = paletteIndex[ibis];
                            // Convert color to 16 bit color
                            scanline[ir++] = (byte) (cl >> 8);
                            scanline[ir++] = (byte) (cl);
                            // 16 bit alpha from the inverted upper bits
                            int alpha = (0xFFFF - (cl >>> 16));
                            scanline[ir++] = (byte) (alpha >>> 8);
                            scanline[ir++] = (byte) alpha;
                        }
                    }
                    break;
                case  PNGConstants.PNG_COLOR_TYPE_RGBA:
                    for (int ibis = linepos; ibis < linelimit; ibis += col_increment)
                    {
                    	int cl = paletteIndex[ibis];
                        // Convert color to 8 bit color
                        scanline[ir++] = (byte) (cl >> 16);
                        scanline[ir++] = (byte) (cl >> 8);
                        scanline[ir++] = (byte) (cl);
                        // The top byte of the int is flipped, so a top byte of 0x00 becomes PNG
                        // alpha 0xFF.
                        scanline[ir++] = (byte) ((cl >>> 24)^0xFF); // inverted alpha
                    }
                    break;
            }

            // We may need to filter this line
            if (filter_encoder == null)
            {
            	// Unfiltered rows still need their type byte, 0, ahead of the row data.
            	idata.writeByte(0);
                idata.deflateInput(scanline);
            }
            else
            {
            	// The filter type comes first, then the row that chooseFilter selected, in that
            	// order within the stream.
            	idata.writeByte(filter_encoder.chooseFilter(scanline));
            	idata.deflateInput(filter_encoder.getBestRow());
            	// The scanline buffer is handed to the filter encoder as the previous row, and the
            	// array it returns is filled as the next row.
            	scanline = filter_encoder.swapPrevRow(scanline);
            }
        }
    }
    
    
    // Write a single interlace pass from byte pixels
    private void writePassBytes( IDATWriter idata, byte paletteIndex[], int starting_col, int starting_row,
                            int col_increment, int row_increment) throws IOException
    {
        if (starting_col >= width) return;    // no data to encode
        if (starting_row >= height) return;

        // Calculate the number of pixels in a scanline
        int width = this.width;
        // The span arithmetic matches writePassInts; the bytes-per-line formula needs a bitDepth
        // of 8 or less that divides 8, since 8/bitDepth is integer division.
        int scanline_span = (width - starting_col + col_increment - 1) / col_increment;
        int scanline_length = scanline_span;

        // Depending on the bit depth calculate the number of bytes per scanline.
        scanline_length = ((scanline_length + (8 / bitDepth) - 1) / (8 / bitDepth));
        byte scanline[] = new byte[scanline_length];

        for (int current_row = starting_row; current_row < height; current_row+=row_increment)
        {
            int linepos = current_row*width + starting_col;
            int linelimit = current_row*width + width;
            int ir = 0;
          
            // At depth 8 the bytes are copied unchanged; lower depths are packed high bits first,
            // as in writePassInts.
            if (bitDepth == 8)
            { 
              for (int ibis = linepos; ibis < linelimit; ibis += col_increment)
                    scanline[ir++] = paletteIndex[ibis];
            }
            else
            {
                 int mask = (1 << bitDepth) - 1;
                 int color_bit_offset = 0;
                 byte color = 0;

                 for (int ibis = linepos; ibis < linelimit; ibis += col_increment)
                 {
                      color = (byte) ((byte) (color << bitDepth) | paletteIndex[ibis] & mask);

                      color_bit_offset += bitDepth;
                      if (color_bit_offset >= 8)
                      {
                           scanline[ir++] = color;
                           color = 0;
                           color_bit_offset = 0;
                      }
                  }

                  if (color_bit_offset > 0)
                          scanline[ir++] = (byte) (color << (8 - (color_bit_offset)));
                  
            }

        	// Every row here gets filter type 0.
        	idata.writeByte(0);
            idata.deflateInput(scanline);
        }
    }

    // Write IEND
    void writeEnd () throws IOException
    {
        // A null body gives length 0, so IEND is just length, type and CRC.
        writeChunk(PNGConstants.IEND, null);
    }

    // Write tRNS
    void writeTransparencyPalette(byte[] alpha) throws IOException
    {
        // One alpha byte per palette entry, written in the order given.
        beginChunk(PNGConstants.tRNS, alpha.length);
        writeAllBytes(alpha);
        endChunk();
    }
    
    // Write tRNS
    void writeTransparentColor(int transparentRGB) throws IOException
    {
        beginChunk(PNGConstants.tRNS, 6);
        // Each 8-bit channel goes out as a 16-bit value with a zero high byte, so 0xFF8040 gives
        // 00 FF 00 80 00 40.
        writeShort((transparentRGB >> 16) & 0xFF);
        writeShort((transparentRGB >> 8) & 0xFF);
        writeShort((transparentRGB >> 0) & 0xFF);
        endChunk();
    }

    // -- Chunk IO Utility methods

    private void writeChunk(int type, byte data[], int offset, int length) throws IOException
    {
        beginChunk(type, length);
        writeCrcBytes(data, offset, length);
        endChunk();
    }

    private void writeChunk(int type, byte data[]) throws IOException
    {
        // A null array becomes length 0, and writeCrcBytes then returns before touching the array.
        writeChunk(type, data, 0, ((data == null) ? 0 : data.length));
    }


    private final void beginChunk(int type, int length) throws IOException
    {
        // The length is written raw because the CRC covers only the type and the data.
        writeRawInt(length);
        // Resetting here starts a fresh CRC for each chunk, so every write between beginChunk and
        // endChunk must go through the CRC-updating helpers.
        crc.reset();
        writeInt(type);
    }

    // Write the crc over the chunk type and data
    private final void endChunk() throws IOException
    {
		// CRC32 returns a long; the cast keeps its low 32 bits, which are all it has.
		int ncrc = (int) crc.getValue();
        writeRawInt(ncrc);
    }

    /**
     * Big-endian, most significant byte first; writeByte keeps only the low 8 bits of each shifted
     * value.
     */
    private final void writeInt(int v) throws IOException
    {
        writeByte(v >> 24);
        writeByte(v >> 16);
        writeByte(v >> 8);
        writeByte(v);
    }

    private final void writeShort(int v) throws IOException
    {
        writeByte(v >> 8);
        writeByte(v);
    }

    private final void writeByte(int v) throws IOException
    {
    	// CRC32.update(int) uses only the low byte, the same byte that OutputStream.write sends.
    	crc.update(v);
        writeRawByte(v);
    }

    private final void writeCrcBytes(byte b[], int offset, int length) throws IOException
    {
        if (length == 0)
            return;
        crc.update(b, offset, length);
        writeRawBytes(b, offset, length);
    }

    private final void writeAllBytes(byte b[]) throws IOException
    {
        if (b == null)
            return;
        writeCrcBytes(b, 0, b.length);
    }

    // Written without updating the crc
    private final void writeRawInt(int v) throws IOException
    {
        // Same big-endian order as writeInt, but outside the CRC; used for signature, lengths and
        // the CRC itself.
        writeRawByte(v >> 24);
        writeRawByte(v >> 16);
        writeRawByte(v >> 8);
        writeRawByte(v);
    }

    private final void writeRawByte(int v) throws IOException
    {
        out.write(v);
    }

    private final void writeRawBytes(byte b[], int offset, int length) throws IOException
    {
        out.write(b, offset, length);
    }




    /**
     * Collects deflated scanline bytes and turns them into IDAT chunks through the outer encoder's
     * writeChunk, so its chunks share the encoder's stream and CRC.
     */
    private static class IDATWriter
    {
        PngEncoder encoder;
        private Deflater deflater;
        private byte[] buffer;
        private int bufferLength;

        /**
         * The buffer size is both the compression output buffer and the size of each full IDAT
         * chunk.
         */
        IDATWriter(PngEncoder enc, int initialSize)
        {
        	encoder = enc;
        	deflater = new Deflater();
            buffer = new byte[initialSize];
            bufferLength = 0;

            // palette or low bit depth images use the filtered strategy
            if ((enc.colorType == PNGConstants.PNG_COLOR_TYPE_PALETTE) || (enc.bitDepth < 8))
                deflater.setStrategy(Deflater.FILTERED);
        }

        void deflateInput(byte bytes[]) throws IOException
        {
            if (bytes == null) return;

            deflater.setInput(bytes);
            // The loop drains until the Deflater has taken all the input, so the caller's array
            // may be reused as soon as this returns.
            while( ! deflater.needsInput() )
                drain();
        }

        /**
         * Reusing one array is possible only because deflateInput consumes all input before
         * returning.
         */
        private byte[] singleByte = new byte[1];
        void writeByte(int b) throws IOException
        {
        	singleByte[0] = (byte)b;
            deflateInput(singleByte);
        }

        void finish() throws IOException
        {
            deflater.finish();
            // After finish the Deflater still holds pending output, and draining until finished()
            // moves all of it into the buffer.
            while( !deflater.finished() )
                drain();
            // The remainder is written only if non-empty; a stream that ended exactly on a buffer
            // boundary was already flushed by drain.
            if( bufferLength > 0 )
               encoder.writeChunk(PNGConstants.IDAT, buffer, 0, bufferLength);
        }

        private void drain() throws IOException
        {
        	// Output is added after the bytes already in the buffer, so one chunk can hold output
        	// from many scanlines.
        	bufferLength += deflater.deflate(buffer, bufferLength, buffer.length - bufferLength);
            if( bufferLength >= buffer.length )
            {
               // A full buffer goes out as one IDAT chunk of buffer.length bytes, and filling
               // restarts at the front.
               encoder.writeChunk(PNGConstants.IDAT, buffer);
               bufferLength = 0;
            }
        }
    }



  // Encapsulate the PNG constants
  static class PNGConstants
  {
	  // Chunk types
	  public static final int IHDR = 0x49484452;
	  /**
	   * Each chunk type is its four ASCII letters packed big-endian, written through writeInt so
	   * they fall inside the CRC.
	   */
	  public static final int PLTE = 0x504c5445;
	  public static final int IDAT = 0x49444154;
	  public static final int IEND = 0x49454e44;
	  public static final int tRNS = 0x74524e53;

	  // valid color_type values
	  public static final int PNG_COLOR_TYPE_GRAY = 0;
	  public static final int PNG_COLOR_TYPE_RGB = 2;
	  /**
	   * Only PALETTE is tested together with bit depth to decide filtering and deflate strategy;
	   * the other values choose the per-pixel layout.
	   */
	  public static final int PNG_COLOR_TYPE_PALETTE = 3;  // 2 | 1
	  public static final int PNG_COLOR_TYPE_GRAY_ALPHA = 4;
	  public static final int PNG_COLOR_TYPE_RGBA = 6;     //2 |4

  }
    
    
}
