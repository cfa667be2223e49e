/*
 * Reads one oxygen concentration sample from the device as a FROM_DEVICE transfer tagged with the
 * messaging control hint. MessagingOxygenProtocol runs it right after sending an OxySampleRequest,
 * once the units command has gone out, and takes element 0 of the returned DoubleArray.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.hints.MessagingControlHint;

public class OxyConcentrationSampleExchange extends TransferImpl {
	public OxyConcentrationSampleExchange() {
        hints.add(new MessagingControlHint());
        direction = TransferDirection.FROM_DEVICE;
        buffer = new byte[ OxyConcentrationResponse.getReadLength() ];
        length = buffer.length;
	}

    public Data transfer(TransferHelper helper) throws ProtocolException {
        super.transfer(helper);
        OxyConcentrationResponse response = new OxyConcentrationResponse(buffer);
        // Wraps the parsed value in a one-element array, because callers read index 0.
        return new DoubleArray(new double[]{ response.getOxygenConcentration() });
	}
}
