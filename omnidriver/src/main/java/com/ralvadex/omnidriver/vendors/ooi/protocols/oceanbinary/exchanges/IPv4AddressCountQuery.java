package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP query class for getting the number of IPv4 addresses on an interface.
 * 
 */
public class IPv4AddressCountQuery extends OBPQueryImpl  {

    /**
     * The constructor.
     */
    public IPv4AddressCountQuery() {
        super(2561);
        hints.add(new OBPControlHint());
    }

    /**
     * Gets the number of IPv4 addresses on the given interface.
     * @param iface the generic device interface.
     * @param intfIndex The interface index to query.
     * @return the number of IPv4 addresses.
     * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException
     */
    public int getNumberOfIPv4Addresses(TransferHelper iface,int intfIndex) throws ProtocolException {
        payload = new byte[1];
        payload[0] = (byte)(intfIndex & 0xFF);
        byte[] response = queryDevice(iface);
        if (null == response || response.length == 0)
            throw new ProtocolException("Did not get back a valid IPv4 address count.");
        // The count is read unsigned from the first byte, giving 0–255.
        return response[0] & 0xFF;
    }
}
