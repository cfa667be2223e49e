/*
 * Switches the single high-gain mode controller on or off over the legacy protocol, using one
 * SetHighGainExchange injected at construction. Each call checks the index, asks the bus for a
 * TransferHelper matching the exchange's hints, stores the enable flag on the exchange and
 * transfers it.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.HighGainModeProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.SetHighGainExchange;

public class OOILegacyHighGainModeProtocol extends ProtocolHelperImpl
		implements HighGainModeProtocolInterface {

	public OOILegacyHighGainModeProtocol(SetHighGainExchange setHighGainExchange) {
		super(new OOIProtocol());
		this.exchange = setHighGainExchange;
	}

	@Override
	public void setHighGainModeEnable(Bus bus, int index, boolean enable)
			throws ProtocolException {
		// Only controller index 0 exists; any other index fails before anything is sent on the
		// bus.
		if (0 != index) {
			throw new ProtocolException(
					"Invalid high gain mode controller index: " + index);
		}

		// Declarations for safety
		TransferHelper helper = null;

		// Get the bridge for this operation
		helper = bus.getHelper(exchange.getHints());
		if (null == helper) {
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to" + "bridge the given"
							+ " protocol and bus.");
		}

		// Assemble the packet for transport
		exchange.setHighGainEnable(enable);
		exchange.transfer(helper);

	}

	/**
	 * The exchange given to the constructor and reused by every call, so the flag set by one call
	 * stays on it until the next call sets it again.
	 */
	protected SetHighGainExchange exchange = null;

}
