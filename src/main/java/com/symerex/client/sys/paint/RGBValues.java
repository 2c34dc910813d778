/*
 * Replaces part of a packed colour int chosen by a channel code. Codes 0x8, 0x9 and 0xA put v's
 * low byte into bits 16-23, 8-15 and 0-7. Code 0xB returns v with its top byte flipped, and other
 * codes return base unchanged. Example: setRgb(0x11223344, 0x9, 0x1FF) gives 0x1122FF44.
 */
package com.symerex.client.sys.paint;

public class RGBValues {

    public static int setRgb(int base, int channel, int v) {
        switch (channel) {
            case 0xB:
                base = v ^ (0xFF << 24);
                break;  // Invert
            case 0x8:
                base = base & (~(0xFF << 16)) | ((v & 0xFF) << 16);
                break;
            case 0x9:
                base = base & (~(0xFF << 8)) | ((v & 0xFF) << 8);
                break;
            case 0xA:
                base = base & (~0xFF) | ((v & 0xFF) << 0);
                break;
        }
        return base;
    }
}
