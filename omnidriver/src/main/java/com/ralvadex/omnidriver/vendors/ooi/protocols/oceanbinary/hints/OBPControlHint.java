package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHintImpl;

/**
 * A helper hint that can be used with any OBP control transfer compatible
 * buses.
 * 
 */
public class OBPControlHint extends ProtocolHintImpl {

    /**
     * Create a control transfer hint.
     */
    public OBPControlHint() {
        // Hint id 2000 and its display name; the spectrum hint uses 2001, so the two hints stay
        // distinguishable.
        super(2000, "Control Transfer");
    }

}
