package com.ralvadex.ooiutils.routines;

/**
 * Splits integers into bytes and words and joins them again. Arguments are given most significant
 * first.
 */
public class ByteRoutines {

    private ByteRoutines() {
    }

    public static byte getLowByte(short word) {
        return (byte) (word & 0xFF);
    }

    public static byte getHighByte(short word) {
        return (byte) ((word >> 8) & 0xFF);
    }

    public static short getLowWord(int dword) {
        return (short) (dword & 0xFFFF);
    }

    public static short getHighWord(int dword) {
        return (short) ((dword >> 16) & 0xFFFF);
    }

    /** Joins two bytes, high byte first, into a word. */
    public static short makeWord(byte high, byte low) {
        return (short) (((high & 0xFF) << 8) | (low & 0xFF));
    }

    /** Joins four bytes, most significant first, into a double word. */
    public static int makeDWord(byte b3, byte b2, byte b1, byte b0) {
        return ((b3 & 0xFF) << 24) | ((b2 & 0xFF) << 16) | ((b1 & 0xFF) << 8) | (b0 & 0xFF);
    }

    /** Joins two words, high word first, into a double word. */
    public static int makeDWord(short high, short low) {
        return ((high & 0xFFFF) << 16) | (low & 0xFFFF);
    }
}
