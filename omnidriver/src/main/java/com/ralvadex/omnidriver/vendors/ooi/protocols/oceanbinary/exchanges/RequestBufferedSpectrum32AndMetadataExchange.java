/*
 * Builds a fixed request of message type 0x100928 without setting any data, and stores its
 * serialized bytes as a device-bound transfer buffer tagged with a spectrum hint.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPSpectrumHint;

public class RequestBufferedSpectrum32AndMetadataExchange extends TransferImpl {

    public RequestBufferedSpectrum32AndMetadataExchange() {
        super();

        hints.add(new OBPSpectrumHint());

        OceanBinaryProtocolMessage request = new OceanBinaryProtocolMessage();
        request.setMessageType(0x100928);
        // buffer and length are both assigned before checkBufferSize is called, and length follows
        // the serialized stream.
        buffer = request.toByteStream();
        length = buffer.length;
        direction = TransferDirection.TO_DEVICE;
        checkBufferSize();
    }
}
