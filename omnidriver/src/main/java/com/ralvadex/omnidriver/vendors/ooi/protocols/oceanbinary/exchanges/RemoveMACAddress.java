/*
 * Sends a command that removes one MAC address from the device. removeAddress checks the address
 * bytes first, then stores them in the inherited payload field, and only then sends the command.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.types.EthernetMACAddress;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.util.Arrays;

/**
 * The RemoveMACAddress command is used to remove a MAC address from the device.
 *
 */
public class RemoveMACAddress extends OBPCommandImpl
{
    public RemoveMACAddress()
    {
        super(3890);
        hints.add(new OBPControlHint());
    }

    public void removeAddress (TransferHelper helper, EthernetMACAddress addr) 
    	throws ProtocolException
    {
    	byte[] macAddr = addr.getMACAddress();
    	
    	// A null or too-short address is rejected before payload changes, and the error lists the
    	// bytes when there are any.
    	if (null == macAddr || macAddr.length < 6)
    	{
    		String msg = "Invalid MAC address";
    		if (null != macAddr)
    			msg += ": " + Arrays.toString(macAddr);
    		throw new ProtocolException(msg);
    	}
        payload = macAddr;
        
        sendCommandToDevice(helper);
    }
}
