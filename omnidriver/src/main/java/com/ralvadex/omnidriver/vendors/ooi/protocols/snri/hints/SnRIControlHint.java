/*
 * Defines a protocol hint with ID 5555 and the label "Control Transfer"; VerboseCommand passes one
 * to its base class.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHintImpl;

public class SnRIControlHint extends ProtocolHintImpl {
    static public final int SNRI_CONTROL_HINT_ID = 5555;
    
    public SnRIControlHint(){
        super(SNRI_CONTROL_HINT_ID, "Control Transfer");
    }
}
