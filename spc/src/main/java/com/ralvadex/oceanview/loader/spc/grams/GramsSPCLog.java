package com.ralvadex.oceanview.loader.spc.grams;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The log block at the end of an SPC file: a 64 byte header followed by the log text. There is
 * no binary log area, so the text starts right after the header. Text lines end with CR LF and
 * the text ends with a null.
 */
public class GramsSPCLog {

    public GramsSPCLog(byte version) {
        this.version = version;
    }

    public void setTextLog(String textLog) {
        this.textLog = textLog;
    }

    public byte[] getByteStream() {
        String text = (null == textLog) ? "" : textLog.replaceAll("\r?\n", "\r\n");
        byte[] textBytes = text.getBytes(StandardCharsets.ISO_8859_1);
        // header, text and its null terminator
        int diskSize = LOG_HEADER_LENGTH + textBytes.length + 1;
        ByteBuffer buffer = ByteBuffer.allocate(diskSize).order(GramsSPCUtils.getByteOrder(version));
        // logsizd: size of the block on disk
        buffer.putInt(0, diskSize);
        // logsizm: memory size, the disk size rounded up to a multiple of 4096
        buffer.putInt(4, ((diskSize + 4095) / 4096) * 4096);
        // logtxto: offset of the text from the start of the block
        buffer.putInt(8, LOG_HEADER_LENGTH);
        // logbins and logdsks: no binary or disk-only areas; bytes 20-63 are reserved
        buffer.putInt(12, 0);
        buffer.putInt(16, 0);
        buffer.position(LOG_HEADER_LENGTH);
        buffer.put(textBytes);
        return buffer.array();
    }

    private static final int LOG_HEADER_LENGTH = 64;
    private final byte version;
    private String textLog;
}
