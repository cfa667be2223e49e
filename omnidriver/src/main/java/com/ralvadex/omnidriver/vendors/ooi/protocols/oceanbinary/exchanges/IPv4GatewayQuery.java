package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.types.IPv4Address;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP query class for getting the IPv4 gateway address of an interface.
 * 
 */
public class IPv4GatewayQuery extends OBPQueryImpl {

       public IPv4GatewayQuery() {
        super(2568);
        hints.add(new OBPControlHint());
    }

    /**
     * Gets The IPv4 gateway.
     * @param iface The generic device interface.
     * @param intfIndex the interface index to query.
     * @return the gateway address.
     * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException
     */
    public IPv4Address getIPv4Gateway(TransferHelper iface, int intfIndex) throws ProtocolException {
        IPv4Address retval = null;
        payload = new byte[1];
        payload[0] = (byte)(intfIndex & 0xFF);        
        byte[] response = queryDevice(iface);
        if(null != response && response.length >= 4) {
            // The whole response array is passed on, not a 4-byte copy, so any trailing bytes go
            // to IPv4Address too.
            retval = new IPv4Address(response);
        } else {
            throw new ProtocolException("Did not get back a valid IPv4 address.");
        }

        return retval;
    }
}
