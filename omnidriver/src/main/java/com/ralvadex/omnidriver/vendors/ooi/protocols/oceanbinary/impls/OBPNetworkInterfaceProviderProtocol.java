/*
 * Reports how many network interfaces a device has and the data-link type of each one, using Ocean
 * Binary query exchanges. Both methods follow the same steps: create a query, get a transfer
 * helper from the bus using the query's hints, and throw ProtocolBusMismatchException if there is
 * none. The query then reads its answer through the helper.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.api.constants.DataLinkType;
import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.NetworkInterfaceProviderProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.NetworkInterfaceCountQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.NetworkInterfaceTypeQuery;

public class OBPNetworkInterfaceProviderProtocol
	extends ProtocolHelperImpl
		implements NetworkInterfaceProviderProtocolInterface
{
    
    public OBPNetworkInterfaceProviderProtocol() {
        super(new OceanBinaryProtocol());
    }

    
    public int getNumberOfInterfaces(Bus bus)
    	throws ProtocolException
    {
		NetworkInterfaceCountQuery msg
			= new NetworkInterfaceCountQuery();
		TransferHelper helper = bus.getHelper(msg.getHints());
		if (null == helper) {
		    throw new ProtocolBusMismatchException(
		        "Failed to find a helper to bridge given protocol and bus.");
		}
		// The count is read from the device each time this is called. getDataLinkType does not
		// check its index against this count.
		return msg.getNumberOfInterfaces(helper);
	}
    
	public DataLinkType getDataLinkType(Bus bus, int intfIndex)
    	throws ProtocolException
    {
		NetworkInterfaceTypeQuery msg
			= new NetworkInterfaceTypeQuery();
		TransferHelper helper = bus.getHelper(msg.getHints());
		if (null == helper) {
		    throw new ProtocolBusMismatchException(
		        "Failed to find a helper to bridge given protocol and bus.");
		}
		// intfIndex goes straight to the query, so any index the device does not have is left for
		// the exchange or the device to reject.
		return msg.getInterfaceType(helper, intfIndex);
	}
}
