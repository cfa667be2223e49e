/*
 * Declares how to read a device's hardware revision as an integer and how to name that revision in
 * text, on top of the generic feature, adapter-provider and module-properties roles.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.versions;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.ModulePropertiesProvider;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface HardwareRevisionFeature extends Feature,
                                                 FeatureInterfaceProvider,
                                                 ModulePropertiesProvider
{
    /**
     * Implementations signal an unreadable revision by throwing FeatureException.
     */
    public int getHardwareRevision(Protocol protocol, Bus r) throws FeatureException;
    public String getHardwareRevisionDescription();
}
