/*
 * Builds a fixed request of message type 0x101100 without setting any data, and stores its
 * serialized bytes as a device-bound transfer buffer with a spectrum hint.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPSpectrumHint;

public class RequestRawSpectrumExchange extends TransferImpl {

    public RequestRawSpectrumExchange() {
        super();

        hints.add(new OBPSpectrumHint());

        OceanBinaryProtocolMessage request = new OceanBinaryProtocolMessage();
        request.setMessageType(0x101100);
        // buffer and length must both be in place before checkBufferSize runs.
        buffer = request.toByteStream();
        length = buffer.length;
        direction = TransferDirection.TO_DEVICE;
        checkBufferSize();
    }
}
