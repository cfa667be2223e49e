package com.ralvadex.omnidriver.vendors.ooi.buses.rs232;

import static org.junit.Assert.assertEquals;

import com.ralvadex.omnidriver.common.exceptions.BusTransferException;
import com.ralvadex.unirs232.RS232;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/**
 * A reply read through the IDRaman terminal framing, whose prefix and terminator are the same
 * prompt. The port is replaced by one that hands out the reply in the given chunks.
 */
public class TerminalTransferHelperTest {

    @Test
    public void replyWhosePrefixArrivesAloneIsReadToItsTerminator() throws BusTransferException {
        final String[] chunks = { "\r\n\r\n>", "42  counts\r\n\r\n>" };
        RS232 port = new RS232() {
            private int next = 0;

            @Override
            public int read(byte[] buf, int nbyte) {
                byte[] chunk = chunks[next++].getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(chunk, 0, buf, 0, chunk.length);
                return chunk.length;
            }
        };
        byte[] buffer = new byte[80];
        int length = new IDRamanRS232TransferHelper(port).receive(buffer, buffer.length);
        assertEquals("42  counts", new String(buffer, 0, length, StandardCharsets.US_ASCII));
    }
}
