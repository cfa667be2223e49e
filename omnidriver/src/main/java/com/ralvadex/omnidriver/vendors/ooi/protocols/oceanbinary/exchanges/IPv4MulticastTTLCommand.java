package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP command class for setting the destination multicast Time to Live.
 * 
 */
public class IPv4MulticastTTLCommand extends OBPCommandImpl {

    public IPv4MulticastTTLCommand() {
        super(2707);        
        hints.add(new OBPControlHint());
    }

    /**
     * Sets the destination multicast Time to Live.
     * @param iface The generic device interface.
     * @param intfIndex the interface to query.
     * @param timeToLive The TTL to use.
     * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException
     */
    public void setMulticastTimeToLive(TransferHelper iface, 
                                       int intfIndex,
                                       int timeToLive) throws ProtocolException {
        // Only negative values are rejected. Values above 65535 keep just their low 16 bits, so
        // 65536 goes out as 0.
        if(timeToLive < 0) {
            throw new ProtocolException("TTL out of range: " + timeToLive);
        }

        byte[] payload = new byte[3];        
        payload[0] = (byte)(intfIndex & 0xFF);
        // Example: a TTL of 64 goes out as 40 00.
        payload[1] = (byte)(timeToLive & 0xFF);
        payload[2] = (byte)((timeToLive >> 8) & 0xFF);
        this.payload = payload;
        sendCommandToDevice(iface);
    }
}
