package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.types.IPv4Address;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP command class for setting the IPv4 gateway of the given
 * interface.
 * 
 */
public class IPv4GatewayCommand extends OBPCommandImpl {

    
    public IPv4GatewayCommand() {
        super(2584);
        hints.add(new OBPControlHint());
    }

    /**
     * Sets the IPv4 gateway of the given interface.
     * @param iface the generic device interface.
     * @param intfIndex The interface to query.
     * @param address The gateway address.
     * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException
     */
    public void setIPv4Gateway(TransferHelper iface, int intfIndex, IPv4Address address)
                                                   throws ProtocolException {
        byte[] payload = new byte[5];
        payload[0] = (byte)(intfIndex & 0xFF);
        byte[] address2 = address.getAddress();
        // Exactly 4 bytes are copied. A shorter address array throws IndexOutOfBoundsException.
        System.arraycopy(address2, 0, payload, 1, 4);
        this.payload = payload; 
        sendCommandToDevice(iface);
    }
}
