package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHintImpl;

/**
 * A helper hint that can be used with any OBP spectrum transfer compatible
 * buses.
 * 
 */
public class OBPSpectrumHint extends ProtocolHintImpl {

    /**
     * Create a spectrum transfer hint.
     */
    public OBPSpectrumHint() {
        // Hint id 2001 and its display name; the control hint uses 2000, so the two hints stay
        // distinguishable.
        super(2001, "Spectrum Transfer");
    }

}
