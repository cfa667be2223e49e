package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.types.IPv4SubnetAddress;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP command class for adding an IPv4 address to an interface.
 * 
 */
public class IPv4AddressCommand extends OBPCommandImpl {

    /**
     * The constructor.
     */
    public IPv4AddressCommand()  {
        super(2578);
        hints.add(new OBPControlHint());
    }
    
    /**
     * Adds an IPv4 address to the given spectrometer.
     * @param iface The generic device interface.
     * @param intfIndex The interface to query.
     * @param addr The address inforation.
     * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException
     */
    public void addIPv4Address(TransferHelper iface, int intfIndex,
                               IPv4SubnetAddress addr) throws ProtocolException {
        byte[] payload = new byte[6];
        payload[0] = (byte)(intfIndex & 0xFF);
        byte[] address = addr.getAddress();
        // Exactly 4 bytes are copied. An address array shorter than 4 throws
        // IndexOutOfBoundsException, and extra bytes are ignored.
        System.arraycopy(address, 0, payload, 1, 4);
        // Only the low byte of the mask length is sent, so values 0–255 are possible.
        payload[5] = (byte)(addr.getMaskLength() & 0xFF);
        // The field is replaced only after the whole payload is built, so a failed copy leaves the
        // previous payload in place.
        this.payload = payload;
        sendCommandToDevice(iface);
    }
}
