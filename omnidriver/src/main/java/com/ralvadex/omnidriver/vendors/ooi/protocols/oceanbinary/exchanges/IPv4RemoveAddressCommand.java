package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP command class for removing an IPv4 address from an interface.
 * 
 */
public class IPv4RemoveAddressCommand extends OBPCommandImpl {

    
    public IPv4RemoveAddressCommand() {
        super(2577);
        hints.add(new OBPControlHint());
    }

    /**
     * Removes the given address index from the given interface index.
     * @param iface The generic device interface.
     * @param intfIndex The interface to query.
     * @param addrIndex The address in the address list to remove.
     * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException
     */
    public void removeIPv4Address(TransferHelper iface, int intfIndex, int addrIndex) 
                        throws ProtocolException {
        byte[] payload = new byte[2];
        payload[0] = (byte)(intfIndex & 0xFF);
        payload[1] = (byte)(addrIndex & 0xFF);
        this.payload = payload;
        sendCommandToDevice(iface);
    }
}
