package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.types.IPv4SubnetAddress;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP query class for getting the address list of an interface.
 *
 * 
 */
public class IPv4AddressQuery extends OBPQueryImpl 
{

    public IPv4AddressQuery() 
    {
        super(2562);
        hints.add(new OBPControlHint());
    }

    /**
     * Gets an IPv4 address.
     * @param iface The generic device interface.
     * @param intfIndex The interface to query.
     * @param addrIndex The address index to query.
     * @return The requested address.
     * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException
     */
    public IPv4SubnetAddress getIPv4Address(TransferHelper iface,
                                            int intfIndex, int addrIndex) 
                                            throws ProtocolException 
    {
        IPv4SubnetAddress retval = null;
        // Two single-byte indexes, interface first and then address. Both are truncated to their
        // low byte.
        payload = new byte[2];
        payload[0] = (byte)(intfIndex & 0xFF);
        payload[1] = (byte)(addrIndex & 0xFF);
        byte[] response = queryDevice(iface);
        
        // A valid reply has at least 5 bytes: 4 address bytes, then the mask length. Any extra
        // bytes are ignored.
        if(null != response && response.length >= 5) 
        {
            byte[] address = new byte[4];
            System.arraycopy(response, 0, address, 0, address.length);
            // The mask length is taken from the fifth byte.
            int maskLen = response[4];
            retval = new IPv4SubnetAddress(address, maskLen);
            
        } else 
        {
            throw new ProtocolException("Did not get back a valid IPv4 address.");    
        }
        
        return retval;
    }
}
