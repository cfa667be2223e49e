/*
 * Provides a bus with no physical port. Callers register helpers against protocol hints with
 * addHelper, and getHelper returns the helper of the first registered pair whose hint equals the
 * first hint in the list. Registrations stay in insertion order until clearHelpers empties them.
 */
package com.ralvadex.omnidriver.common.buses.virtual;

import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.common.buses.HintHelperPair;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class VirtualBus implements Bus
{

    //Bus overrides
    @Override
    public TransferHelper getHelper(List<ProtocolHint> hints)
    {
        // Only the first hint is matched; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        ProtocolHint hint = hints.get(0);
        // The scan stops at the first equal hint, so with duplicates the earliest registration
        // wins; no match yields null.
        for (HintHelperPair pair : hintHelperMap)
        {
            if (pair.getHint().equals(hint))
            {
                return pair.getHelper();
            }
        }
        return null;
    }

    @Override
    public BusFamily getBusFamily()
    {
        return BusFamilies.VIRTUAL_BUS;
    }

    public void addHelper(ProtocolHint hint, TransferHelper helper)
    {
        // Nothing checks for an existing hint, so adding one again leaves the older helper in
        // effect.
        hintHelperMap.add(new HintHelperPair(hint, helper));
    }

    public void clearHelpers()
    {
        hintHelperMap.clear();
    }
    protected List<HintHelperPair> hintHelperMap = new ArrayList<HintHelperPair>();
}
