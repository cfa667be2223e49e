package com.ralvadex.omnidriver.api;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Protocol binding convenience providers.
 *
 */
public interface FeatureInterfaceProvider
{
    
    //==========================================================================
    // Methods
    //==========================================================================

    /**
     * Get the FeatureInterface for this feature, for use by upper layers of the API.
     *
     * @return The FeatureInterface for this feature.
     */
    public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceHelper);
}
