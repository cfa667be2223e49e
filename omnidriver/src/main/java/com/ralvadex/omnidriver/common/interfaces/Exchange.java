package com.ralvadex.omnidriver.common.interfaces;

import java.util.List;

/** an interface describing the exchange of data to and from Protocols */
public
interface Exchange
{
    /** returns a List<ProtocolHint> containing hints as to what 
     * protocol should be sent to a given bus in a command template 
     */
    public List<ProtocolHint> getHints ();
}
