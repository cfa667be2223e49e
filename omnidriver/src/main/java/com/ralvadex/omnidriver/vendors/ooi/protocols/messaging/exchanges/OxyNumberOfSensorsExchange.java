/*
 * Reads the device's reply giving how many oxygen sensors are attached, as a FROM_DEVICE transfer
 * with the messaging control hint. MessagingOxygenProtocol sends an OxyNumberOfSensorsRequest
 * first, then runs this exchange and returns byte 0.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.hints.MessagingControlHint;

public class OxyNumberOfSensorsExchange extends TransferImpl {
	public OxyNumberOfSensorsExchange() {
		hints.add(new MessagingControlHint());
		direction = TransferDirection.FROM_DEVICE;
        // Sized to the 68-byte response, a 36-byte payload plus header.
        buffer = new byte[ OxyNumberOfSensorsResponse.getReadLength() ];
		length = buffer.length;
	}

	public Data transfer(TransferHelper helper)throws ProtocolException {
		super.transfer(helper);
        OxyNumberOfSensorsResponse response = new OxyNumberOfSensorsResponse(buffer);
		// The response builds a little-endian 32-bit count from payload bytes 0-3, and the cast
		// keeps its low byte, so payload 02 00 00 00 yields the byte 2.
		return new ByteArray(new byte[] {(byte)response.getNumberOfSensors()});
	}
}
