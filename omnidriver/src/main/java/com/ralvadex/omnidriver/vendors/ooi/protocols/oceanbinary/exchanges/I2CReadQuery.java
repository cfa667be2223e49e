package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP query class for reading data via I2C.
 * 
 */
public class I2CReadQuery extends OBPQueryImpl 
{    
    /**
     * The constructor.
     */
    public I2CReadQuery() 
    {
        super(6291472);        
        hints.add(new OBPControlHint());
    }

    /**
     * Sets up this query in preparation for an I2C read.
     * @param busNumber The bus to read from.
     * @param slaveAddress The slave to read from.
     * @param readLength The number of bytes (max 65535) to read.
     */
    public void setupRead(int busNumber, byte slaveAddress, int readLength) 
    {
        payload = new byte[4];
        // Only the low byte of the bus number is sent. Bus 256 would go out as bus 0.
        payload[0] = (byte)(busNumber & 0xFF);
        payload[1] = slaveAddress;
        // The length is sent little-endian in 16 bits. Example: 300 = 0x012C goes out as 2C 01.
        // Bits above 65535 are dropped.
        payload[2] = (byte)(readLength & 0xFF);
        payload[3] = (byte)((readLength >> 8) & 0xFF);
    }

    
}
