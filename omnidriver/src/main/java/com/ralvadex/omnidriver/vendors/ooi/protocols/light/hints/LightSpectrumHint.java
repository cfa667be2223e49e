/*
 * Defines a protocol hint with id 7010 and the label "Spectrum Transfer", both passed to
 * ProtocolHintImpl.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.light.hints;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHintImpl;

public class LightSpectrumHint extends ProtocolHintImpl
{
	public static final int LIGHT_SPECTRUM_HINT_ID = 7010;    
	
	public LightSpectrumHint() 
    {
        super(LIGHT_SPECTRUM_HINT_ID, "Spectrum Transfer");
    }
}
