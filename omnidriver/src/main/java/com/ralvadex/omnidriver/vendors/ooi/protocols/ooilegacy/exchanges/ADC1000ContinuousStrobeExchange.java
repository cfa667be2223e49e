/*
 * Builds a three-byte control write that sets the ADC1000 continuous strobe period. The
 * constructor fixes the opcode, the setter validates and stores the period, and transfer copies it
 * into the two payload bytes just before sending, so the setter may be called any number of times
 * between sends.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.constants.OOIOpCodes;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;

/**
 * Specifies settings for periodic strobing.
 */
public class ADC1000ContinuousStrobeExchange extends TransferImpl {

	public ADC1000ContinuousStrobeExchange() {
		super();

		hints.add(new OOIControlHint());

		this.buffer = new byte[3];

		this.length = 3;

		this.direction = TransferDirection.TO_DEVICE;

		checkBufferSize();

		buffer[0] = OOIOpCodes.OOILEGACY_OP_ADC1000_CONT_STROBE_PERIOD;
		buffer[1] = 0x00;
		buffer[2] = 0x00;
	}
	
	/**
	 * Sets the time between strobes for continuous strobe mode.
	 * 
	 * @param millisecondsBetweenStrobes
	 * @throws ProtocolException
	 */
	public void setContinuousStrobePeriodMilliseconds(int millisecondsBetweenStrobes) throws ProtocolException {
		// Only 0 to 255 is accepted, so a period stored through this setter always goes out with a
		// high byte of 0; for example, 200 is sent as 0x0C, 0xC8, 0x00.
		if (millisecondsBetweenStrobes < 0 || millisecondsBetweenStrobes > 255) {
			throw new ProtocolException("Period must be in the range [0, 255], got " + millisecondsBetweenStrobes);
		}
		strobeRateMillis = (short) millisecondsBetweenStrobes;
	}
	
    @Override
	public Data transfer(TransferHelper helper) throws ProtocolException {

        buffer[1] = (byte) (strobeRateMillis & 0xFF);
        buffer[2] = (byte) ((strobeRateMillis >> 8) & 0xFF);
        return super.transfer(helper);
    }

    protected short strobeRateMillis = 0;
}
