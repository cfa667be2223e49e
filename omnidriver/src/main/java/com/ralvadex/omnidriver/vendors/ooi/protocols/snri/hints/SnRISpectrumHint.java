/*
 * Defines a protocol hint with ID 5556 and the label "Spectrum Transfer", one above the control
 * hint's ID.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHintImpl;

public class SnRISpectrumHint extends ProtocolHintImpl {
    static public final int SNRI_SPECTRUM_HINT_ID = 5556;
    
    public SnRISpectrumHint(){
        super(SNRI_SPECTRUM_HINT_ID, "Spectrum Transfer");
    }
}
