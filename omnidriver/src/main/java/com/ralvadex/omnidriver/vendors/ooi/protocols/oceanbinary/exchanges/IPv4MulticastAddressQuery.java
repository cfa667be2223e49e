package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.types.IPv4Address;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP query class for getting the destination multicast IPv4 group
 * address.
 * 
 */
public class IPv4MulticastAddressQuery extends OBPQueryImpl {

    /**
     * The constructor.
     */
    public IPv4MulticastAddressQuery() {
        super(2689);
        hints.add(new OBPControlHint());
    }

    /**
     * Gets the destination multicast address.
     * @param iface The generic device interface.
     * @param intfIndex the interface to query.
     * @return the multicast address.
     * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException
     */
    public IPv4Address getIPv4MulticastGroupAddress(TransferHelper iface, int intfIndex) 
                    throws ProtocolException {

        IPv4Address retval = null;
        payload = new byte[1];
        payload[0] = (byte)(intfIndex & 0xFF);
        byte[] response = queryDevice(iface);

        if(null != response && response.length >= 4) {
            // Copies just the first 4 bytes, so IPv4Address never sees trailing reply bytes.
            byte[] address = new byte[4];
            System.arraycopy(response, 0, address, 0, address.length);
            retval = new IPv4Address(address);
        } else {
            throw new ProtocolException("Did not get back a valid IPv4 address.");
        }
        return retval;
    }
}
