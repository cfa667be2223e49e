/*
 * Builds a three-byte control write that sets the master clock rate in kHz, following the same
 * pattern as the strobe exchange: the opcode is fixed at construction, the setter checks and
 * stores the rate, and the rate is packed into bytes 1 and 2 only when transfer runs.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransferDirection;
import com.ralvadex.omnidriver.common.baseclasses.TransferImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.constants.OOIOpCodes;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * 
 * Sets the master clock rate of the device.
 * 
 */
public class ADC1000SetMasterClockExchange extends TransferImpl {

    public ADC1000SetMasterClockExchange() {
        super();

        hints.add(new OOIControlHint());

        this.buffer = new byte[3];

        this.length = 3;

        this.direction = TransferDirection.TO_DEVICE;

        checkBufferSize();

        buffer[0] = OOIOpCodes.OOILEGACY_OP_SET_MASTER_CLOCK_RATE;
        buffer[1] = 0x00;
        buffer[2] = 0x00;
        // A transfer made without calling the setter therefore sends 90 kHz, which is 0x005A.
        clockRateKHz = 90;
    }

	/**
	 * Sets the master clock rate in kHz (defaults to 90).
	 * 
	 * @param kHz
	 * @throws ProtocolException 
	 */
	public void setClockRateKHz(int kHz) throws ProtocolException {
	    // The upper bound of Short.MAX_VALUE (32767) keeps the cast to short from wrapping to a
	    // negative rate.
	    if (kHz < 0 || kHz > Short.MAX_VALUE) {
	        throw new ProtocolException("Invalid clock rate: " + kHz);
	    }
		clockRateKHz = (short) kHz;
	}
	
    @Override
	public Data transfer(TransferHelper helper) throws ProtocolException {

        // The low byte goes into buffer[1] ahead of the high byte in buffer[2], as the
        // ByteRoutines method names indicate.
        buffer[1] = ByteRoutines.getLowByte(clockRateKHz);
        buffer[2] = ByteRoutines.getHighByte(clockRateKHz);
        return super.transfer(helper);
    }

    private short clockRateKHz;

}
