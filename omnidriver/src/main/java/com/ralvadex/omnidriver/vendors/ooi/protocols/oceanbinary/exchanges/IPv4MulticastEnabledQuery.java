package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP query class for getting whether or not IPv4 multicast is enabled.
 * 
 */
public class IPv4MulticastEnabledQuery extends OBPQueryImpl {

    /**
     * The constructor.
     */
    public IPv4MulticastEnabledQuery() {
        super(2688);        
        hints.add(new OBPControlHint());
    }
    
    /**
     * Tells whether multicast is enabled or not.
     * @param iface The generic device interface.
     * @param intfIndex the interface to query.
     * @return true if multicast is enabled.
     * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException
     */
    public boolean isMulticastGroupEnabled(TransferHelper iface, int intfIndex) 
                            throws ProtocolException {

        boolean retval = false;
        payload = new byte[1];
        payload[0] = (byte)(intfIndex & 0xFF);
        byte[] response = queryDevice(iface);
        if(null != response && response.length > 0) {
            retval = (response[0] != 0);
        } else {
            throw new ProtocolException("Did not get back a valid multicast enable status.");    
        }

        return retval;
    }
}
