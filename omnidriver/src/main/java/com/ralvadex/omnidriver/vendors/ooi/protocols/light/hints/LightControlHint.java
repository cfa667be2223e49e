/*
 * Defines a protocol hint with id 7000 and the label "Control Transfer", both passed to
 * ProtocolHintImpl.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.light.hints;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHintImpl;

public class LightControlHint extends ProtocolHintImpl
{
	public static final int LIGHT_CONTROL_HINT_ID = 7000;
	
	public LightControlHint() 
    {
        super(LIGHT_CONTROL_HINT_ID, "Control Transfer");
    }
}
