package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP command class for setting the destination multicast IPv4
 * group port.
 * 
 */
public class IPv4MulticastPortCommand extends OBPCommandImpl {

    
    public IPv4MulticastPortCommand() {
        super(2706);
        hints.add(new OBPControlHint());
    }
    
    /**
     * Sets the destination port.
     * @param iface The generic device interface.
     * @param intfIndex the interface to query.
     * @param port The port to use.
     * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException
     */
    public void setIPv4MulticastGroupPort(TransferHelper iface, int intfIndex, int port) 
            throws ProtocolException {
        // Checked before anything is built, so an out-of-range port sends nothing and leaves the
        // previous payload in place.
        if(port < 0 || port > 65535) {
            throw new ProtocolException("Port out of range: " + port);
        }

        byte[] payload = new byte[3];        
        payload[0] = (byte)(intfIndex & 0xFF);
        // Low byte first. Example: 5000 = 0x1388 goes out as 88 13.
        payload[1] = (byte)(port & 0xFF);
        payload[2] = (byte)((port >> 8) & 0xFF);
        this.payload = payload;
        sendCommandToDevice(iface);
    }
}
