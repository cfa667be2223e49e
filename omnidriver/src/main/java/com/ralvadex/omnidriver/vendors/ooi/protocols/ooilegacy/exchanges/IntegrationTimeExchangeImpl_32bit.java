package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.constants.OOIOpCodes;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

/**
 * Note: This represents a four-byte integration time.
 * 
 */
public class IntegrationTimeExchangeImpl_32bit extends TransferImpl 
implements IntegrationTimeTransfer {

	/**
	 * Note: The device does not store integration time as an actual time, it
	 * instead stores the integration time in units of the base integration
	 * time. Therefore, the integration time written to the device is ALWAYS
	 * divided by the base integration time.
	 * 
	 */
	public IntegrationTimeExchangeImpl_32bit(long intTimeBaseMicroseconds) {

		// This overwrites the field's default base of 1. A zero base makes
		// setIntegrationTimeMicroseconds throw ArithmeticException.
		integrationTimeBaseMicroseconds = intTimeBaseMicroseconds;

		hints.add(new OOIControlHint());

		this.buffer = new byte[5];

		buffer[0] = OOIOpCodes.OOILEGACY_OP_ITIME;

		this.length = 5;

		this.direction = TransferDirection.TO_DEVICE;

		checkBufferSize();
	}
	
	@Override
	public void setIntegrationTimeMicroseconds(
	        TransferHelper helper, long integrationTimeMicroseconds) 
	throws ProtocolException {

		// convert to units of the base integration time
		long adjusted = integrationTimeMicroseconds / integrationTimeBaseMicroseconds;

		// The value goes out as four bytes, low byte first, and bits above 32 are dropped. For
		// example, 100000 units (0x000186A0) are sent as 0xA0, 0x86, 0x01, 0x00.
		buffer[1] = (byte) (adjusted & 0xFFL);
		buffer[2] = (byte) ((adjusted >> 8) & 0xFFL);
		buffer[3] = (byte) ((adjusted >> 16) & 0xFFL);
		buffer[4] = (byte) ((adjusted >> 24) & 0xFFL);

		super.transfer(helper);
	}

	protected long integrationTimeBaseMicroseconds = 1; 
}
