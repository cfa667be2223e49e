package com.ralvadex.oceanview.loader.spc.grams;

import java.nio.ByteBuffer;

/**
 * The 32 byte header in front of each subfile's Y values. GramsSPC writes one subfile, so every
 * field keeps its default: index 0, no Z values, no point count (the main header holds it) and
 * the exponent 0x80 for IEEE float Y values.
 */
public class GramsSPCSubHeader {

    public GramsSPCSubHeader(byte version) {
        this.version = version;
    }

    public byte[] getByteStream() {
        ByteBuffer buffer = ByteBuffer.allocate(SUBHEADER_LENGTH).order(GramsSPCUtils.getByteOrder(version));
        // byte 0 subflgs, byte 1 subexp, bytes 2-3 subindx; the float and count fields after them
        // stay zero
        buffer.put(1, (byte) 0x80);
        buffer.putShort(2, (short) 0);
        return buffer.array();
    }

    private static final int SUBHEADER_LENGTH = 32;
    private final byte version;
}
