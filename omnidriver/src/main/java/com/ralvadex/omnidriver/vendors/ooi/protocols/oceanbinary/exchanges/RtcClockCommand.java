/*
 * Sends a command of type 0x000410 whose payload is a millisecond value packed into 8
 * little-endian bytes.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RtcClockCommand extends OBPCommandImpl {

    public RtcClockCommand() {
        super(0x000410);

        hints.add(new OBPControlHint());
    }

    public void setRtcTime(TransferHelper helper, long msec) throws ProtocolException {
        // Long.SIZE / Byte.SIZE is 8, so msec 1000 (0x3E8) packs as {0xE8, 0x03, 0, 0, 0, 0, 0,
        // 0}.
        byte[] longBytes = ByteBuffer.allocate(Long.SIZE / Byte.SIZE).
                order(ByteOrder.LITTLE_ENDIAN).putLong(msec).array();
        // payload is replaced before sendCommandToDevice, so the send uses the new time.
        payload = longBytes;
        sendCommandToDevice(helper);
    }
}
