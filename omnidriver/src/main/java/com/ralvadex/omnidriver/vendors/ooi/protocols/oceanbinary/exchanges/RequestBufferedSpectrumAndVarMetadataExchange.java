/*
 * Builds a fixed request of message type 0x100980 whose 4-byte data field carries the integer 1.
 * The constructor serializes that message into this transfer's buffer, sets the direction to the
 * device and tags it with a spectrum hint; transfer then hands it to the inherited behaviour
 * unchanged.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPSpectrumHint;

public class RequestBufferedSpectrumAndVarMetadataExchange extends TransferImpl {

    public RequestBufferedSpectrumAndVarMetadataExchange() {

        super();

        hints.add(new OBPSpectrumHint());

        OceanBinaryProtocolMessage request = new OceanBinaryProtocolMessage();
        request.setMessageType(0x100980);

        // With saturation fixed at 1, the four bytes come out as {1, 0, 0, 0}.
        final byte[] data = new byte[4];
        final int saturation = 1;

        // little-endian encoding of the saturation value
        data[0] = (byte) (saturation & 0xff);
        data[1] = (byte) ((saturation >> 8) & 0xff);
        data[2] = (byte) ((saturation >> 16) & 0xff);
        data[3] = (byte) ((saturation >> 24) & 0xff);
        request.setData(data);
        // length is taken from the serialized stream, not from the 4-byte data array.
        buffer = request.toByteStream();

        length = buffer.length;
        direction = TransferDirection.TO_DEVICE;
        checkBufferSize();
    }

    /**
     * Adds nothing beyond TransferImpl.transfer.
     */
    @Override
    public Data transfer(TransferHelper helper) throws ProtocolException {
        return super.transfer(helper);
    }
}
