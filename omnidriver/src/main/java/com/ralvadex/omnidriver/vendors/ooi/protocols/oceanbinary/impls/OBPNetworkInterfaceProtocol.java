/*
 * Queries and changes the on/off state of a device's network interfaces, and asks the device to
 * save their settings, using Ocean Binary protocol exchanges. Each method follows the same steps:
 * build a fresh exchange object, ask the bus for a transfer helper that matches that exchange's
 * hints, then hand the helper and the interface index to the exchange. No state is kept between
 * calls. The interface index is passed through without any range check here.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.NetworkInterfaceProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.NetworkInterfaceEnableCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.NetworkInterfaceEnabledQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.NetworkInterfaceSaveCommand;

public class OBPNetworkInterfaceProtocol
	extends ProtocolHelperImpl
		implements NetworkInterfaceProtocolInterface
{
    
    public OBPNetworkInterfaceProtocol() {
        // Each instance gives its base class a newly created Ocean Binary protocol object.
        super(new OceanBinaryProtocol());
    }

    
    public boolean isInterfaceEnabled(Bus bus, int intfIndex)
    	throws ProtocolException
    {
		NetworkInterfaceEnabledQuery msg = 
			new NetworkInterfaceEnabledQuery();
		TransferHelper helper = bus.getHelper(msg.getHints());
		// A null helper means the bus cannot carry this exchange. It is reported as a bus/protocol
		// mismatch, not as a general protocol failure.
		if (null == helper) {
		    throw new ProtocolBusMismatchException(
		        "Failed to find a helper to bridge given protocol and bus.");
		}
		return msg.isInterfaceEnabled(helper, intfIndex);
	}
    
	public void setInterfaceEnable(Bus bus, int intfIndex, boolean enable)
		throws ProtocolException
	{
		TransferHelper helper;
		NetworkInterfaceEnableCommand msg 
			= new NetworkInterfaceEnableCommand();
		helper = bus.getHelper(msg.getHints());
	    if (null == helper) {
	        throw new ProtocolBusMismatchException(
	            "Failed to find a helper to bridge given protocol and bus.");
	    }
	    // The helper, index and flag all go to the exchange in one call. This method adds no
	    // further steps after it.
	    msg.setEnable(helper, intfIndex, enable);
	}
    
	public void saveSettings(Bus bus, int intfIndex)
		throws ProtocolException
	{
		TransferHelper helper;
		NetworkInterfaceSaveCommand msg
			= new NetworkInterfaceSaveCommand();
		helper = bus.getHelper(msg.getHints());
		if (null == helper) {
			throw new ProtocolBusMismatchException(
				"Failed to find a helper to bridge given protocol and bus.");
		}
		// setInterfaceEnable never calls this method, so saving is a separate round trip that the
		// caller must ask for.
		msg.saveSettings(helper, intfIndex);
	}
}
