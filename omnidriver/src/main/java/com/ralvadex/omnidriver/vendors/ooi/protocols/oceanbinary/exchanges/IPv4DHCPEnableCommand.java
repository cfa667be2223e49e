package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP command class for enabling/disabling IPv4 DHCP on an interface.
 * 
 */
public class IPv4DHCPEnableCommand extends OBPCommandImpl {

    
    public IPv4DHCPEnableCommand() {
        super(2576);
        hints.add(new OBPControlHint());
    }

    /**
     * Enables IPv4 DHCP on the given spectrometer interface.
     * @param iface The generic device interface.
     * @param intfIndex the interface to query.
     * @param enable DHCP enable if true, disable if false.
     * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException
     */
    public void setDHCPEnable(TransferHelper iface, int intfIndex, boolean enable) 
                        throws ProtocolException {
        byte[] payload = new byte[2];
        payload[0] = (byte)(intfIndex & 0xFF);
        payload[1] = (byte)(enable ? 1 : 0);
        // The field is replaced only after the local payload is fully built, then it is sent.
        this.payload = payload;
        sendCommandToDevice(iface);
    }
    
}
