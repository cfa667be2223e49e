package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class BinningModeCommand extends OBPCommandImpl {

	public BinningModeCommand() {
		super(0x110290);
		hints.add(new OBPControlHint());
	}

	/**
	 * @param helper
	 * @param binStrideAndLen binning mode, 0 to 255
	 * @throws ProtocolException
	 *             if serial communication failed or the mode is out of range
	 */
	public void setBinningMode(TransferHelper helper, int binStrideAndLen)
			throws ProtocolException {
		// The range check runs before the payload is touched, so a rejected value leaves the
		// previous payload unchanged and nothing is sent.
		if ((binStrideAndLen < 0) || (binStrideAndLen > 255)) {
			throw new ProtocolException(
					"Invalid binning mode: " + binStrideAndLen);
		}
		byte[] data = new byte[1];
		// Values from 128 to 255 become negative Java bytes, but they keep the same bit pattern on
		// the wire.
		data[0] = (byte) binStrideAndLen;

		// Fill payload
		payload = data;

		// Send the command
		sendCommandToDevice(helper);
	}
}
