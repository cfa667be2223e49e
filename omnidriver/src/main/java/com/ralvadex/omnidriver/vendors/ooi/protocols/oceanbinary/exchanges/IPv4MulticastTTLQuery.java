package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP query class for getting the destination multicast Time to Live.
 * 
 */
public class IPv4MulticastTTLQuery extends OBPQueryImpl {

    /**
     * The constructor.
     */
    public IPv4MulticastTTLQuery() {
        super(2691);
        hints.add(new OBPControlHint());
    }
    
    /**
     * Gets the destination multicast Time to Live.
     * @param iface The generic device interface.
     * @param intfIndex the interface to query.
     * @return the current TTL.
     * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException
     */
    public int getMulticastTimeToLive(TransferHelper iface, int intfIndex) 
                throws ProtocolException {

        int retval = 0;
        payload = new byte[1];
        payload[0] = (byte)(intfIndex & 0xFF);
        byte[] response = queryDevice(iface);
        if(null != response && response.length >= 2) {
            // Example: reply bytes 40 00 give 64.
            retval = (response[0] & 0xFF) | ((response[1] & 0xFF) << 8);
        } else {
            throw new ProtocolException("Failed to get IPv4 multicast TTL.");
        }
        return retval;
    }
}
