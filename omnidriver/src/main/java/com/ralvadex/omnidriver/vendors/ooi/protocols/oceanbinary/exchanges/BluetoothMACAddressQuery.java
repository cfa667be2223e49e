package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.types.EthernetMACAddress;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * This class represents a Bluetooth Mac Address Query
 */
public class BluetoothMACAddressQuery extends OBPQueryImpl {

    /**
     * Creates a new instance of BluetoothMACAddressQuery
     *
     * @param type the message type to send
     */
    public BluetoothMACAddressQuery(int type) {
        super(type);
        hints.add(new OBPControlHint());
    }

    /**
     * Returns the MAC address reported by the device.
     * The interface index is only sent when the message type is 0x00000f22.
     * 
     * @param transferHelper
     * @param intfIndex - the interface index to query
     * @return the MAC address associated with the device and/or Bluetooth instance on the device
     * @throws ProtocolException if something goes wrong (including IOErrors), but there may
     * be a more nuanced way to deal of protocol errors (and retry) vs. cable disconnect events.
     */
    public EthernetMACAddress getMACAddress(TransferHelper transferHelper, int intfIndex) throws ProtocolException {
        // The payload is always one byte. It stays 0x00 for every message type except 0x00000f22.
        byte iData[] = new byte[1];
        if(this.messageType == 0x00000f22)
        {
            // Only the low 8 bits of intfIndex are sent, so 256 becomes 0 and 257 becomes 1.
            iData[0] = (byte)intfIndex;
        }
        payload = iData;

        byte[] responsePayload =
                queryDevice(transferHelper);

        // Six bytes is the length of a MAC address. Shorter replies throw, and longer ones are
        // passed whole to EthernetMACAddress.
        if (null == responsePayload || 6 > responsePayload.length)
        {
            throw new ProtocolException("Did not get back a valid MAC address.");
        }

        // Create the ethernet MAC address implementation
        EthernetMACAddress theAddress = new EthernetMACAddress(responsePayload);

        return (theAddress);
    }
}
