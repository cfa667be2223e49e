package com.ralvadex.oceanview.loader.spc.grams;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;

/**
 * The 512 byte main header at the start of an SPC file (new format, version 0x4B or 0x4C).
 * Fields not set here are written as zero, except the Y exponent, which is 0x80 so that Y values
 * are read as IEEE floats, the form GramsSPCUtils.encodeDataArray writes.
 */
public class GramsSPCHeader {

    public GramsSPCHeader(byte version) {
        this.version = version;
    }

    /**
     * Size of the header block in bytes.
     */
    public int getLength() {
        return HEADER_LENGTH;
    }

    // byte 0, ftflgs: GramsSPCConstants TSPREC ... TXVALS combined with OR
    public void setFlags(byte flags) {
        this.flags = flags;
    }

    // byte 2, fexper: one of the GramsSPCConstants SPC_ experiment codes
    public void setExperiment(byte experiment) {
        this.experiment = experiment;
    }

    // bytes 4-7, fnpts
    public void setNumberOfPoints(int numberOfPoints) {
        this.numberOfPoints = numberOfPoints;
    }

    // bytes 8-15, ffirst
    public void setFirstPointX(double firstPointX) {
        this.firstPointX = firstPointX;
    }

    // bytes 16-23, flast
    public void setLastPointX(double lastPointX) {
        this.lastPointX = lastPointX;
    }

    // bytes 24-27, fnsub
    public void setNumberOfSubfiles(int numberOfSubfiles) {
        this.numberOfSubfiles = numberOfSubfiles;
    }

    // byte 28, fxtype: one of the GramsSPCConstants X_ codes
    public void setXType(byte xType) {
        this.xType = xType;
    }

    // byte 29, fytype: one of the GramsSPCConstants Y_ codes
    public void setYType(byte yType) {
        this.yType = yType;
    }

    // bytes 32-35, fdate
    public void setDate(Date date) {
        this.date = date;
    }

    // bytes 45-53, fsource: at most 8 characters are kept, followed by a null
    public void setSourceDescription(String sourceDescription) {
        this.sourceDescription = sourceDescription;
    }

    // bytes 248-251, flogoff: 0 means the file has no log block
    public void setLogOffset(int logOffset) {
        this.logOffset = logOffset;
    }

    public byte[] getByteStream() {
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_LENGTH).order(GramsSPCUtils.getByteOrder(version));
        buffer.put(0, flags);
        buffer.put(1, version);
        buffer.put(2, experiment);
        buffer.put(3, exponent);
        buffer.putInt(4, numberOfPoints);
        buffer.putDouble(8, firstPointX);
        buffer.putDouble(16, lastPointX);
        buffer.putInt(24, numberOfSubfiles);
        buffer.put(28, xType);
        buffer.put(29, yType);
        buffer.putInt(32, encodeDate(date));
        putText(buffer, 45, sourceDescription, 9);
        buffer.putInt(248, logOffset);
        // flevel: calibration level plus one, 1 means not calibration data
        buffer.put(257, (byte) 1);
        // fsampin: injection number, 1 for the first or only sample
        buffer.putShort(258, (short) 1);
        return buffer.array();
    }

    // Packs the date as minute (bits 0-5), hour (6-10), day (11-15), month (16-19) and year
    // (20-31). For example, 2024-03-05 14:07 gives (2024 << 20) | (3 << 16) | (5 << 11) |
    // (14 << 6) | 7. No date gives 0.
    private static int encodeDate(Date date) {
        if (null == date) {
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return (cal.get(Calendar.YEAR) << 20)
                | ((cal.get(Calendar.MONTH) + 1) << 16)
                | (cal.get(Calendar.DAY_OF_MONTH) << 11)
                | (cal.get(Calendar.HOUR_OF_DAY) << 6)
                | cal.get(Calendar.MINUTE);
    }

    // writes text into a field of size bytes, cut so the last byte stays a null terminator
    private static void putText(ByteBuffer buffer, int offset, String text, int size) {
        if (null == text) {
            return;
        }
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        int length = Math.min(bytes.length, size - 1);
        for (int i = 0; i < length; i++) {
            buffer.put(offset + i, bytes[i]);
        }
    }

    private static final int HEADER_LENGTH = 512;
    private final byte version;
    private byte flags;
    private byte experiment;
    // 0x80 marks the Y values as IEEE floats rather than scaled integers
    private byte exponent = (byte) 0x80;
    private int numberOfPoints;
    private double firstPointX;
    private double lastPointX;
    private int numberOfSubfiles;
    private byte xType;
    private byte yType;
    private Date date;
    private String sourceDescription;
    private int logOffset;
}
