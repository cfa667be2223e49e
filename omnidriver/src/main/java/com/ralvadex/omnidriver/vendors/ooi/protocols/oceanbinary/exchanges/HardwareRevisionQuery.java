package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP query class for getting the microntroller hardware
 * version.
 * Note: it is up to the developer to convert the response into meaningful data.
 * 
 */
public class HardwareRevisionQuery extends OBPQueryImpl 
{

    /**
     * The constructor.
     */
    public HardwareRevisionQuery() 
    {
        // Every exchange in this package registers an OBPControlHint in its constructor, after the
        // parent has set the message ID.
        super(128);
        hints.add(new OBPControlHint());
    }

}
