/*
 * Reads unsigned bit fields, most significant bit first, from a byte array; bytePos and bitsLeft
 * carry the read position from one readBits call to the next.
 */
package RalriTia;

class BitReader
{
	private byte data[];
	private int bytePos;
	private int bitsLeft;

	BitReader(byte data[], int byteOffset)
	{
		this.data = data;
		bytePos = byteOffset;
		bitsLeft = 8;
	}

	//
	// Get a number of bits from the stream
	//
	int readBits(int count)
	{
		// A byte used up by the previous call is only stepped past here, at the start of the next
		// read.
		if (bitsLeft == 0)
		{
			bitsLeft = 8;
			++bytePos;
		}

		int result = 0;
		if (bitsLeft >= count)
		{
			// Example: with bitsLeft 8 and count 3, the byte is shifted right 5 and masked with
			// 0x07, giving its top three bits.
			result = (data[bytePos] >> (bitsLeft - count)) & 0xff >> (8 - count);
			bitsLeft -= count;
			return result;
		} else
		{
			result = data[bytePos++] & (0xff >>(8 - bitsLeft));
			int moreBits = count - bitsLeft;

			while (moreBits >= 8)
			{
				result = (result << 8) | (data[bytePos++] & 0xff);
				moreBits -= 8;
			}

			bitsLeft = 8 - moreBits;
			// Any leftover bits come from the top of the next byte, which stays current with
			// bitsLeft bits unread.
			if (moreBits > 0) result = (result << moreBits) | (data[bytePos] >> bitsLeft) & (0xff >> bitsLeft);
			return result;
		}
	}
}
