package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.impls;

import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges.LampBulbIlluminationExchange;

/**
 * Variant of the MessagingLampProtocol for devices with a single switchable bulb (LED).  Supports software
 * on/off control of the bulb.
 */
public class MessagingLampProtocol_LED extends MessagingLampProtocol {
	/**
	 * Default constructor
	 * @param bulbs Number of bulbs available on the fiber optic spectrometer; must be 1
	 */
	public MessagingLampProtocol_LED(int bulbs) {
		// Java requires the super call first, so the base protocol is built before a wrong bulb
		// count is rejected.
		super(bulbs);

		if (1 != bulbs) {
			throw new IllegalArgumentException("This protocol implementation cannot be used if multiple bulbs are present.  Use the default MessagingLampProtocol class instead.");
		}
	}

	/**
	 * Returns true for every module and bulb index without querying the device.
	 */
	public boolean hasLightSourceEnable(Bus bus, int moduleIndex, int bulbIndex) throws ProtocolException { return true; }

	public void setLightSourceEnable(Bus bus, int moduleIndex, int bulbIndex, boolean enable) throws ProtocolException {
		// With bulbCount fixed at 1, only index 0 passes.
		if ((bulbIndex < 0) || (bulbIndex >= bulbCount)) { throw new ProtocolException("Bulb index "+bulbIndex+" is invalid"); }

		// The exchange takes no bulb index, so the check above is the only place the index
		// matters.
		LampBulbIlluminationExchange command = new LampBulbIlluminationExchange(moduleIndex, enable);
		TransferHelper helper = bus.getHelper(command.getHints());
		if (null == helper) { throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus."); }
		command.transfer(helper);
	}
}
