/*
 * Gets and sets the Ethernet MAC address of one interface, chosen by intfIndex, through Ocean
 * Binary exchanges. Each call builds a new MAC address query or command and gets a TransferHelper
 * from the bus using the exchange's hints. It throws ProtocolBusMismatchException if the bus has
 * none. Otherwise it hands the exchange the helper, the interface index and, for the setter, the
 * address.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.api.types.EthernetMACAddress;
import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.EthernetProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.EthernetMACAddressCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.EthernetMACAddressQuery;

public class OBPEthernetProtocol extends ProtocolHelperImpl implements EthernetProtocolInterface {
	public OBPEthernetProtocol() {
		super(new OceanBinaryProtocol());
	}
	
	@Override
	public EthernetMACAddress getMACAddress(Bus bus, int intfIndex) throws ProtocolException {
		EthernetMACAddressQuery query = new EthernetMACAddressQuery();
		TransferHelper helper = bus.getHelper(query.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		// Unlike the buffer index in the data buffer methods, intfIndex is not range-checked here;
		// it is passed straight to the exchange.
		return query.getMACAddress(helper, intfIndex);
	}

	@Override
	public void setMACAddress(Bus bus, int intfIndex, EthernetMACAddress addr) throws ProtocolException {
		EthernetMACAddressCommand command = new EthernetMACAddressCommand();
		TransferHelper helper = bus.getHelper(command.getHints());
		if(null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		command.setMACAddress(helper, intfIndex, addr);
	}
}
