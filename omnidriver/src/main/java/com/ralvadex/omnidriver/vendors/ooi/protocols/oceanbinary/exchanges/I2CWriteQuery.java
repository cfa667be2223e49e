package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP query class for writing data via I2C.
 * 
 */
public class I2CWriteQuery extends OBPQueryImpl 
{

    /**
     * The constructor.
     */
    public I2CWriteQuery() 
    {
        super(6291488);
        hints.add(new OBPControlHint());
    }

    /**
     * Sets up this query in preparation for an I2C write.
     * @param busNumber The bus to write to.
     * @param slaveAddress The slave to receive the data.
     * @param message The data to transfer.
     */
    public void setupMessage(int busNumber, byte slaveAddress, byte[] message) 
    {
        // Two header bytes come before the data, so the payload is always message.length + 2
        // bytes.
        payload = new byte[2 + message.length];
        payload[0] = (byte)(busNumber & 0xFF);
        payload[1] = slaveAddress;
        System.arraycopy(message, 0, payload, 2, message.length);
    }    
}
