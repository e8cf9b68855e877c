/*
 * Keeps a sixteen-word state in memory and a sixteen-word output buffer in results, and hands out
 * words one at a time. The constructor puts the seed in results, and initialize folds it into
 * memory with a fixed eight-word mixing round, then calls refill for the first batch. nextInt
 * reads each batch from the top down and refills when it runs out; nextDouble scales one word.
 */
package RalriTia;

import java.util.Arrays;

// Pseudo-random generator in the style of ISAAC.
class RandomSource
{

    /**
     * Both arrays must exist before initialize runs, since it reads the seed from results and
     * writes memory.
     */
    RandomSource(int seed)
    {
        memory = new int[16];
        results = new int[16];
        Arrays.fill(results, seed);
        initialize(true);
    }

    /**
     * Adding the incremented counter to lastResult makes each batch start differently. Each word
     * shifts the accumulator by an amount chosen by i & 3 and adds the word eight places away.
     */
    final void refill()
    {
        lastResult += ++counter;
        for(int i = 0; i < 16; i++)
        {
            int j = memory[i];
            switch(i & 3)
            {
            case 0:
                accumulator ^= accumulator << 13;
                break;

            case 1:
                accumulator ^= accumulator >>> 6;
                break;

            case 2:
                accumulator ^= accumulator << 2;
                break;

            case 3:
                accumulator ^= accumulator >>> 16;
                break;
            }
            accumulator += memory[i + 8 & 0xf];
            int k;
            // (j & 60) >> 2 takes bits 2 to 5 of the old word, an index from 0 to 15; memory
            // changes in place, so later lookups in this pass can see rewritten words.
            memory[i] = k = memory[(j & 60) >> 2] + accumulator + lastResult;
            // Bits 6 to 9 of k likewise give an index from 0 to 15; the output is also kept in
            // lastResult for the next word.
            results[i] = lastResult = memory[(k >> 4 & 60) >> 2] + j;
        }

    }

    final void initialize(boolean useSeed)
    {
        // All eight words start from one constant, and four rounds scramble them before the seed
        // is added.
        int a = 0x9e3779b9;
        int b = 0x9e3779b9;
        int c = 0x9e3779b9;
        int d = 0x9e3779b9;
        int e = 0x9e3779b9;
        int f = 0x9e3779b9;
        int g = 0x9e3779b9;
        int h = 0x9e3779b9;
        for(int i = 0; i < 4; i++)
        {
            // Precedence makes this a ^ (b << 11); likewise b + c ^ c >>> 2 is (b + c) ^ (c >>>
            // 2).
            a = a ^ b << 11;
            d = d + a;
            b = b + c ^ c >>> 2;
            e = e + b;
            c = c + d ^ d << 8;
            f = f + c;
            d = d + e ^ e >>> 16;
            g = g + d;
            e = e + f ^ f << 10;
            h = h + e;
            f = f + g ^ g >>> 4;
            a = a + f;
            g = g + h ^ h << 8;
            b = b + g;
            h = h + a ^ a >>> 9;
            c = c + h;
            a = a + b;
        }

        // With useSeed false, the seed in results is ignored and memory comes from the constants
        // alone.
        for(int i = 0; i < 16; i += 8)
        {
            if(useSeed)
            {
                a += results[i];
                b += results[i + 1];
                c += results[i + 2];
                d += results[i + 3];
                e += results[i + 4];
                f += results[i + 5];
                g += results[i + 6];
                h += results[i + 7];
            }
            a = a ^ b << 11;
            d = d + a;
            b = b + c ^ c >>> 2;
            e = e + b;
            c = c + d ^ d << 8;
            f = f + c;
            d = d + e ^ e >>> 16;
            g = g + d;
            e = e + f ^ f << 10;
            h = h + e;
            f = f + g ^ g >>> 4;
            a = a + f;
            g = g + h ^ h << 8;
            b = b + g;
            h = h + a ^ a >>> 9;
            c = c + h;
            a = a + b;
            memory[i] = a;
            memory[i + 1] = b;
            memory[i + 2] = c;
            memory[i + 3] = d;
            memory[i + 4] = e;
            memory[i + 5] = f;
            memory[i + 6] = g;
            memory[i + 7] = h;
        }

        if(useSeed)
        {
            // Second pass so that every seed word affects the whole state.
            for(int i = 0; i < 16; i += 8)
            {
                a += memory[i];
                b += memory[i + 1];
                c += memory[i + 2];
                d += memory[i + 3];
                e += memory[i + 4];
                f += memory[i + 5];
                g += memory[i + 6];
                h += memory[i + 7];
                a = a ^ b << 11;
                d = d + a;
                b = b + c ^ c >>> 2;
                e = e + b;
                c = c + d ^ d << 8;
                f = f + c;
                d = d + e ^ e >>> 16;
                g = g + d;
                e = e + f ^ f << 10;
                h = h + e;
                f = f + g ^ g >>> 4;
                a = a + f;
                g = g + h ^ h << 8;
                b = b + g;
                h = h + a ^ a >>> 9;
                c = c + h;
                a = a + b;
                memory[i] = a;
                memory[i + 1] = b;
                memory[i + 2] = c;
                memory[i + 3] = d;
                memory[i + 4] = e;
                memory[i + 5] = f;
                memory[i + 6] = g;
                memory[i + 7] = h;
            }
        }

        refill();
        // With index at 16, the first nextInt returns results[15] of this batch.
        index = 16;
    }

    final int nextInt()
    {
        // From 16 this returns results[15] down to results[0]; the next call sees 0, refills, sets
        // index to 15 and returns results[15] of the new batch.
        if(index-- == 0)
        {
            refill();
            index = 15;
        }
        return results[index];
    }

    double nextDouble(double max)
    {
        // The word is read as unsigned and divided by 2^32 - 1, so the result lies in [0, max]. It
        // reaches max only for 0xffffffff.
        return ((long)nextInt() & 0xffffffffL) / 4294967295D * max;
    }

    private int memory[];
    private int accumulator;
    private int lastResult;
    private int counter;
    /**
     * Holds the seed before initialize and each output batch afterwards.
     */
    int results[];
    int index;
}
