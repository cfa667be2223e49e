/*
 * Builds a fixed request of message type 0x101000 without setting any data, and keeps its
 * serialized bytes as a device-bound transfer buffer with a spectrum hint.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPSpectrumHint;

public class RequestSpectrumExchange extends TransferImpl {

    public RequestSpectrumExchange() {
        super();

        hints.add(new OBPSpectrumHint());

        OceanBinaryProtocolMessage request = new OceanBinaryProtocolMessage();
        request.setMessageType(0x101000);

        // length mirrors the serialized stream, and both are set before checkBufferSize.
        buffer = request.toByteStream();
        length = buffer.length;
        direction = TransferDirection.TO_DEVICE;
        checkBufferSize();
    }
}
