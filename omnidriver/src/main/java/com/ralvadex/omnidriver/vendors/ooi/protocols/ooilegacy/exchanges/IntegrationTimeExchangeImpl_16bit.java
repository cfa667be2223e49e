package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.constants.OOIOpCodes;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

/**
 * Note: This represents a two-byte integration time.
 * 
 */
public class IntegrationTimeExchangeImpl_16bit extends TransferImpl implements IntegrationTimeTransfer {

	/**
	 * Note: The device does not store integration time as an actual time, it
	 * instead stores the integration time in units of the base integration
	 * time. Therefore, the integration time written to the device is ALWAYS
	 * divided by the base integration time.
	 * 
	 */
	public IntegrationTimeExchangeImpl_16bit(long intTimeBaseMicroseconds) {

		// The base must be nonzero, because a zero base makes the division in
		// setIntegrationTimeMicroseconds throw ArithmeticException.
		integrationTimeBaseMicroseconds = intTimeBaseMicroseconds;

		hints.add(new OOIControlHint());

		this.buffer = new byte[3];

		buffer[0] = OOIOpCodes.OOILEGACY_OP_ITIME;

		this.length = 3;

		this.direction = TransferDirection.TO_DEVICE;

		checkBufferSize();
	}

	@Override
	public void setIntegrationTimeMicroseconds(TransferHelper helper, long integrationTimeMicroseconds) throws ProtocolException {
		// convert to units of the base integration time
		long adjusted = integrationTimeMicroseconds / integrationTimeBaseMicroseconds;
		// Division truncates and only the low 16 bits are sent. For example, 2500 µs over a 1000
		// µs base sends 2, and 70000 base units wrap to 4464.
		buffer[1] = (byte) (adjusted & 0xFFL);
		buffer[2] = (byte) ((adjusted >> 8) & 0xFFL);
		// The value is written to the device inside this call, not deferred.
		super.transfer(helper);
	}

	protected final long integrationTimeBaseMicroseconds; 
}
