/*
 * Reads back the destination multicast port of one interface. The constructor fixes the message ID
 * and adds a control hint, and the getter sends the interface index as a one-byte payload, then
 * decodes the reply.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP query class for getting the destination multicast IPv4 port.
 * 
 */
public class IPv4MulticastPortQuery extends OBPQueryImpl {

    public IPv4MulticastPortQuery() {
        super(2690);
        hints.add(new OBPControlHint());
    }
    
    public int getIPv4MulticastGroupPort(TransferHelper iface, int intfIndex) 
    throws ProtocolException {

        int retval = 0;
        payload = new byte[1];
        payload[0] = (byte)(intfIndex & 0xFF);
        byte[] response = queryDevice(iface);
        if(null != response && response.length >= 2) {
            // The port arrives low byte first, so a reply of 0x90, 0x1F gives 0x1F90 = 8080. A
            // null reply or one shorter than two bytes throws instead of returning 0.
            retval = (response[0] & 0xFF) | ((response[1] & 0xFF) << 8);
        } else {
            throw new ProtocolException("Failed to get IPv4 multicast port.");
        }
        return retval;
    }
}
