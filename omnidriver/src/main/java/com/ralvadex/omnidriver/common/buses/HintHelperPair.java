/*
 * Holds one protocol hint with the transfer helper that serves it. Buses keep lists of these and
 * return the helper of the first pair whose hint equals the first requested hint.
 */
package com.ralvadex.omnidriver.common.buses;

import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

public class HintHelperPair
{
    public HintHelperPair(ProtocolHint qualifier, TransferHelper objHelper) 
    {

        hint = qualifier;
        helper = objHelper;
    }

    public TransferHelper getHelper() 
    {
        return helper;
    }

    public void setHelper(TransferHelper helper) 
    {
        this.helper = helper;
    }

    /**
     * @return the hint
     */
    public ProtocolHint getHint() 
    {
        return hint;
    }

    /**
     * @param hint the hint to set
     */
    public void setHint(ProtocolHint hint) 
    {
        this.hint = hint;
    }

    /**
     * Must not be null while the pair sits in a bus's list, since helper lookup calls equals on
     * it.
     */
    private ProtocolHint hint = null;
    private TransferHelper helper = null;

}
