/*
 * Identifies the light source protocol: it registers the light source protocol id with
 * ProtocolImpl and reports the light-source protocol family.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.light.impls;

import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.ProtocolImpl;

public class LightSourceProtocol extends ProtocolImpl
{
    public LightSourceProtocol()
    {
        super(ProtocolId.OOI_LIGHT_SOURCE_ID);
    }
    
    /*
     * Return the corresponding protocol family.
     */
    @Override
    public ProtocolFamily getProtocolFamily() 
    {
        return ProtocolFamilies.LIGHTSOURCE_PROTOCOL;
    }
}
