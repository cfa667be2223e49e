/*
 * Adds the gigabit-enable setting for wired Ethernet to the inherited Ethernet protocol support.
 * Both methods build the matching Ocean Binary query or command and ask the bus for a
 * TransferHelper that fits its hints. They throw ProtocolBusMismatchException when none is found,
 * then run the exchange for the given network interface index. Nothing is stored between calls.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.WiredEthernetProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.WiredEthernetGigabitEnableCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.WiredEthernetGigabitEnableQuery;

public class OBPWiredEthernetProtocol extends OBPEthernetProtocol implements WiredEthernetProtocolInterface {

	public boolean isGigabitEnabled(Bus bus, int networkInterfaceIndex) throws ProtocolException {
		WiredEthernetGigabitEnableQuery query = new WiredEthernetGigabitEnableQuery();
		TransferHelper helper = bus.getHelper(query.getHints());
		
		if(null == helper) throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		
		// The query's answer is returned unchanged; true means the device reports gigabit as
		// enabled on that interface.
		boolean result = query.isGigabitEnabled(helper, networkInterfaceIndex);
		
		return result;
	}

	public void setGigabitEnable(Bus bus, int networkInterfaceIndex, boolean enable) throws ProtocolException {
		WiredEthernetGigabitEnableCommand command = new WiredEthernetGigabitEnableCommand();
		
		TransferHelper helper = bus.getHelper(command.getHints());
		
		if(null == helper) throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		
		command.setGigabitEnable(helper, networkInterfaceIndex, enable);
	}

}
