package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

/**
 * An OBP query class for getting the host interface version.
 * Note: it is up to the developer to convert the response into meaningful data.
 * 
 */
public class HostInterfaceVersionQuery extends OBPQueryImpl
{

    /**
     * The constructor.
     */
    public HostInterfaceVersionQuery() 
    {
        // Same pattern as the other queries: set the message ID first, then add the control hint.
        // The response comes back undecoded.
        super(144);
        hints.add(new OBPControlHint());

    }

    
}
