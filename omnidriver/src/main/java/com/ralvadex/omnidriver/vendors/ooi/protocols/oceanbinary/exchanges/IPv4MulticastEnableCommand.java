package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP command class for enabling/disabling IPv4 multicast on
 * the given interface.
 * 
 */
public class IPv4MulticastEnableCommand extends OBPCommandImpl {

    /**
     * The constructor.
     */
    public IPv4MulticastEnableCommand() {
        super(2704);
        hints.add(new OBPControlHint());
    }
    
    /**
     * Enables/disable IPv4 multicast.
     * @param iface The generic device interface.
     * @param intfIndex the interface to query.
     * @param enable enables multicast if true, disables if false
     * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException
     */
    public void setMulticastGroupEnable(TransferHelper iface, int intfIndex, boolean enable) 
                    throws ProtocolException {
        byte[] payload = new byte[2];        
        payload[0] = (byte)(intfIndex & 0xFF);        
        payload[1] = (byte)(enable ? 1 : 0);
        // The field is replaced only once the payload is complete, then sent.
        this.payload = payload;
        sendCommandToDevice(iface);
    }
}
