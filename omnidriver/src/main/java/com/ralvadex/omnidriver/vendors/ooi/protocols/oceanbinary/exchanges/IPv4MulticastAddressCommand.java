package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.types.IPv4Address;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP command class for setting the destination multicast IPv4
 * group address.
 * 
 */
public class IPv4MulticastAddressCommand extends OBPCommandImpl {

    /**
     * The constructor.
     */
    public IPv4MulticastAddressCommand() {
        super(2705);
        hints.add(new OBPControlHint());
    }

    /**
     * Sets the destination multicast address.
     * @param iface The generic device interface.
     * @param intfIndex the interface to query.
     * @param address The multicast address.
     * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException
     */
    public void setIPv4MulticastGroupAddress(TransferHelper iface, int intfIndex,
                                             IPv4Address address) throws ProtocolException {

        byte[] payload = new byte[5];
        payload[0] = (byte)(intfIndex & 0xFF);
        byte[] address2 = address.getAddress();
        // Exactly 4 bytes are copied; extra bytes in the address are ignored.
        System.arraycopy(address2, 0, payload, 1, 4);
        this.payload = payload; 
        sendCommandToDevice(iface);

    }
}
