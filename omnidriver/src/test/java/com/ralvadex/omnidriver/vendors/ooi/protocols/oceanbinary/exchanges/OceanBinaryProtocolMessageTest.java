/*
 * Encodes OceanBinaryProtocolMessage frames with toByteStream and parses them back with
 * parseByteStream. It checks fixed offsets of the 64-byte frame for short immediate data and for
 * longer data that travels after the frame. It also checks that a broken header, footer or
 * remaining count is rejected with IllegalArgumentException, and that a GenericShortCommand's
 * hints find the helper registered under OBPControlHint.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import static org.junit.Assert.*;

import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.OOIUSBInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;
import java.util.Arrays;
import org.junit.Test;

public class OceanBinaryProtocolMessageTest {

    @Test
    public void commandWithImmediateDataEncodesAndParsesBack() {
        OceanBinaryProtocolMessage m = new OceanBinaryProtocolMessage();
        m.setMessageType(0x00110010);                     // set integration time
        m.setAckRequestedFlag();
        m.setData(new byte[]{0x10, 0x27, 0x00, 0x00});    // 10000 us
        byte[] s = m.toByteStream();

        // Four data bytes fit in the frame's immediate field, so nothing follows the 64 bytes.
        assertEquals(64, s.length);
        // Bytes 0-1 are the header.
        assertArrayEquals(new byte[]{(byte) 0xC1, (byte) 0xC0}, Arrays.copyOfRange(s, 0, 2));
        // Bytes 4-5 are the flags word, little-endian; the ack-requested flag reads as 0x0004.
        assertArrayEquals(new byte[]{0x04, 0x00}, Arrays.copyOfRange(s, 4, 6));
        // The message type 0x00110010 sits little-endian at bytes 8-11.
        assertArrayEquals(new byte[]{0x10, 0x00, 0x11, 0x00}, Arrays.copyOfRange(s, 8, 12));
        // Byte 23 holds the immediate data length.
        assertEquals(4, s[23]);
        // 0x2710 is 10000, stored little-endian from byte 24.
        assertArrayEquals(new byte[]{0x10, 0x27, 0x00, 0x00}, Arrays.copyOfRange(s, 24, 28));
        // Bytes remaining is 20, which is 64 - 44, the bytes after this field.
        assertArrayEquals(new byte[]{20, 0, 0, 0}, Arrays.copyOfRange(s, 40, 44));
        // Bytes 60-63 are the footer.
        assertArrayEquals(new byte[]{(byte) 0xC5, (byte) 0xC4, (byte) 0xC3, (byte) 0xC2}, Arrays.copyOfRange(s, 60, 64));

        OceanBinaryProtocolMessage p = OceanBinaryProtocolMessage.parseByteStream(s);
        assertEquals(0x00110010, p.getMessageType());
        // The ack flag is a different bit from the ack-requested flag set above, so it reads
        // false.
        assertFalse(p.isAckFlagSet());
        assertArrayEquals(new byte[]{0x10, 0x27, 0x00, 0x00}, p.getData());
    }

    @Test
    public void longDataTravelsAsPayload() {
        byte[] data = new byte[40];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        OceanBinaryProtocolMessage m = new OceanBinaryProtocolMessage();
        m.setMessageType(0x00100100);
        m.setFlags((short) (OceanBinaryProtocolMessage.RESPONSE_FLAG | OceanBinaryProtocolMessage.NACK_FLAG));
        m.setData(data);
        byte[] s = m.toByteStream();

        // Forty bytes exceed the immediate field, so they are appended after the frame: 64 + 40 =
        // 104.
        assertEquals(64 + 40, s.length);
        assertEquals(0, s[23]);
        OceanBinaryProtocolMessage p = OceanBinaryProtocolMessage.parseByteStream(s);
        // 20 bytes of frame tail plus 40 of payload give 60.
        assertEquals(60, p.getBytesRemaining());
        assertTrue(p.isResponseFlagSet());
        assertTrue(p.isNackFlagSet());
        assertArrayEquals(data, p.getData());
    }

    @Test
    public void damagedFramesAreRejected() {
        OceanBinaryProtocolMessage m = new OceanBinaryProtocolMessage();
        m.setMessageType(0x00000100);
        byte[] noHeader = m.toByteStream();
        noHeader[0] = 0;
        byte[] noFooter = m.toByteStream();
        noFooter[noFooter.length - 1] = 0;
        byte[] shortRemaining = m.toByteStream();
        // One less than the 20 the frame actually holds.
        shortRemaining[40] = 19;
        for (byte[] bad : new byte[][]{noHeader, noFooter, shortRemaining}) {
            try {
                OceanBinaryProtocolMessage.parseByteStream(bad);
                // fail throws AssertionError, which the catch below does not take, so an accepted
                // frame ends the test.
                fail("accepted a damaged frame");
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void shortCommandFindsTheControlHelper() {
        TransferHelper control = new TransferHelper() {
            public int receive(byte[] buf, int length) { return 0; }
            public int send(byte[] buf, int length) { return length; }
            public void setRawMode(boolean raw) { }
        };
        OOIUSBInterface bus = new OOIUSBInterface();
        bus.addHelper(new OBPControlHint(), control);
        // assertSame requires the very instance registered, not an equal one.
        assertSame(control, bus.getHelper(new GenericShortCommand(0x1010D0, (short) 5).getHints()));
    }
}
