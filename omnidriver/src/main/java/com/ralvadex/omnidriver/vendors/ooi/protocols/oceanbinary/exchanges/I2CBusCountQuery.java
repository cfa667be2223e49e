package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP query class for getting the number of supported I2C buses.
 * 
 */
public class I2CBusCountQuery extends OBPQueryImpl 
{

    /**
     * The constructor.
     */
    public I2CBusCountQuery() 
    {
        super(6291456);
        hints.add(new OBPControlHint());
    }

    /**
     * Queries the interface and returns the number of I2C buses supported.
     * @param devIface The generic device interface.
     * @return The number of supported I2C buses.
     * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException
     */
    public int getNumberOfI2CBuses(TransferHelper devIface) throws ProtocolException 
    {
        int retval = 0;
        byte[] response = queryDevice(devIface);
        if(null != response && response.length >= 1) 
        {
            // The count is unsigned, so 0–255 are possible. Example: a byte of 0xFF gives 255, not
            // -1.
            retval = response[0] & 0xFF;
        }
        return retval;
    }
    
}
