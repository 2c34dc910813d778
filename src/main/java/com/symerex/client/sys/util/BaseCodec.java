/*
 * Provides base64 and base32 encoding and decoding over ByteSlice ranges, plus a bitwise CRC-32;
 * md5 here only returns null. Both encoders share encodeBits, which packs input bytes into
 * fixed-width alphabet indices and pads with '=' to a whole group. Both decoders share decodeBits,
 * which maps characters back through a 128-entry reverse table. Each reverse table is built from
 * its alphabet on the first decode call and kept in a static field.
 */
package com.symerex.client.sys.util;

import com.symerex.client.sys.ByteSlice;
import com.symerex.client.sys.Transform;

/**
 * Base64 and base32 coding and CRC-32; md5 returns null here and DeviceUtils supplies it.
 */
public class BaseCodec implements Transform {

    private static final byte[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

    private static final byte[] BASE32_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".getBytes();

    private static int[] base64DecodeTable = null;
    
    private static int[] base32DecodeTable = null;
    
    private static ByteSlice encodeBits(ByteSlice in, byte[] alfabet, int bits, int octet) {
        int count = in.length;
        int offset = in.offset;
        byte[] bytes = in.bytes;
        // Output length is rounded up to whole groups: for base64 one input byte gives ((8 + 23) /
        // 24) * (24 / 6) = 4 characters, for base32 ((8 + 39) / 40) * 8 = 8.
        byte[] out = new byte[(((count * 8) + (octet - 1)) / octet) * (octet / bits)];
        // Low-bits mask of width bits: 63 for base64 and 31 for base32.
        int mask = ~(0xffffffff << bits);
        
        int index = 0;
        int pos = 0;
        int free = 0;
        int data = 0;
        while (index < count) {
            data <<= 8;
            data |= bytes[offset++] & 0xFF;
            free += 8;
            // Emits one character per full bits-wide group held in data; free counts the bits
            // still pending at its low end.
            while (free >= bits) {
                free -= bits;
                out[pos++] = alfabet[(data >> free) & mask];
            }
            index++;
        }

        // Leftover bits are left-aligned and zero-filled into one last character: with one base64
        // input byte, 6 bits go out in the loop, the other 2 become the top of a second character,
        // and two '=' fill the group.
        if (free > 0) {
            out[pos++] = alfabet[(data << (bits - free)) & mask];
        }
        
        while (pos < out.length) {
            out[pos++] = '=';
        }
        
        return new ByteSlice(out, 0, pos);
    }
    
    private static ByteSlice decodeBits(ByteSlice in, int[] table, int bits) {
        int offset = in.offset;
        int count = in.length;
        byte[] bytes = in.bytes;
        byte[] out = new byte[(count * bits + 7) / 8];
        
        int index = 0;
        int free = 0;
        int data = 0;
        for (int x = 0; x < count; x++) {
            // Only the low seven bits of each byte index the table, and characters mapped to -1,
            // such as '=' padding, are skipped without error, so "QQ==" decodes to one byte.
            int i = table[bytes[offset++] & 0x7F];
            if (i >= 0) {
                data <<= bits;
                data |= i;
                free += bits;
                // A byte is emitted each time eight bits accumulate; fewer than eight trailing
                // bits are dropped, which is where the encoder's zero fill disappears.
                if (free >= 8) {
                    free -= 8;
                    out[index++] = (byte) (data >> free);
                }
            }
        }
        return new ByteSlice(out, 0, index);
    }
    
    private static int[] buildDecodeTable(byte[] encodingTable) {
        int[] table = new int[128];
        for (int i = 0; i < 128; ++i) {
            table[i] = -1;
        }
        for (int i = 0; i < encodingTable.length; ++i) {
            // Each alphabet character maps back to its index; every other 7-bit code stays -1.
            table[encodingTable[i]] = i;
        }
        return table;
    }
    
    /**
     * Updates a CRC-32 value over the given bytes and returns its complement.
     */
    @Override
    public final int crc32(int crc, byte[] bytes, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            // Table-free CRC-32: the low byte of crc xor the input byte is run through eight shift
            // rounds with polynomial 0xEDB88320, then combined with the high 24 bits of crc.
            int pos = (crc ^ (bytes[i] & 0xFF)) & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                if ((pos & 1) == 1) {
                    pos = (pos >>> 1) ^ 0xEDB88320;
                } else {
                    pos >>>= 1;
                }
            }
            crc = pos ^ (crc >>> 8);
        }
        return ~crc;
    }
    
    /**
     * Decodes base64 text into bytes
     * @param in
     *      input ByteSlice with base64 text
     * @return decoded bytes
     */
    @Override
    public final ByteSlice base64Decode(ByteSlice in) {
        // Built on the first decode call and reused by every later call.
        if (base64DecodeTable == null) {
            base64DecodeTable = buildDecodeTable(BASE64_ALPHABET);
        }
        return decodeBits(in, base64DecodeTable, 6);
    }
    
    /**
     * Returns null here; subclasses may override it.
     * @param in
     *      input ByteSlice
     * @return null
     */
    @Override
    public ByteSlice md5(ByteSlice in) {
        return null;
    }
    
    /**
     * Encodes bytes as base64 text.
     */
    @Override
    public final ByteSlice base64Encode(ByteSlice in) {
        return encodeBits(in, BASE64_ALPHABET, 6, 24);
    }
    
    /**
     * Decodes base32 text into bytes.
     */
    @Override
    public final ByteSlice base32Decode(ByteSlice in) {
        if (base32DecodeTable == null) {
            base32DecodeTable = buildDecodeTable(BASE32_ALPHABET);
        }
        return decodeBits(in, base32DecodeTable, 5);
    }
    
    /**
     * Encodes bytes as base32 text.
     */
    @Override
    public final ByteSlice base32Encode(ByteSlice in) {
        return encodeBits(in, BASE32_ALPHABET, 5, 40);
    }
}
