package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP query class for getting whether or not DHCP is enabled on an interface.
 * 
 */
public class IPv4DHCPEnabledQuery extends OBPQueryImpl 
{

    /**
     * The constructor.
     */
    public IPv4DHCPEnabledQuery() 
    {
        super(2560);
        hints.add(new OBPControlHint());
    }

    /**
     * Tells whether DHCP is enabled or not.
     * @param iface The generic device interface.
     * @param intfIndex The interface to query.
     * @return true if DHCP is enabled, false otherwise.
     * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException
     */
    public boolean isDHCPEnabled(TransferHelper iface, int intfIndex) 
                throws ProtocolException 
    {
        boolean retval = false;
        payload = new byte[1];
        payload[0] = (byte)(intfIndex & 0xFF);
        byte[] response = queryDevice(iface);
        if(null != response && response.length > 0) 
        {
            // Example: a first byte of 0x02 still returns true.
            retval = (response[0] != 0);
            
        } else 
        {
            throw new ProtocolException("Did not get back a valid DHCP status.");
        }

        return retval;
    }
}
