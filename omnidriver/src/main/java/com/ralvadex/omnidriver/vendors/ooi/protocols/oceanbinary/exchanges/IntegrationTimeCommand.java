/*
 * Sets the spectrometer integration time in microseconds. The constructor fixes the message ID and
 * adds a control hint. The setter packs the time into a four-byte payload and then passes it to
 * the inherited send call.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP command for setting the integration time of the spectrometer. 
 * This is always done in microseconds.
 */
public class IntegrationTimeCommand extends OBPCommandImpl {

    public IntegrationTimeCommand() {

        super(1114128);
        hints.add(new OBPControlHint());
    }

    public final void setIntegrationTimeMicroseconds(TransferHelper iface, long microseconds)
    throws ProtocolException {
    
        byte[] data = new byte[4];
        
        // Only the low 32 bits are sent, least significant byte first. For example, 1,000,000
        // (0x000F4240) becomes 0x40, 0x42, 0x0F, 0x00.
        data[0] = (byte) (microseconds & 0xFF);
        data[1] = (byte) ((microseconds >> 8)  & 0xFF);
        data[2] = (byte) ((microseconds >> 16) & 0xFF);
        data[3] = (byte) ((microseconds >> 24) & 0xFF);
        payload = data;
        
        sendCommandToDevice(iface);
    }

}
