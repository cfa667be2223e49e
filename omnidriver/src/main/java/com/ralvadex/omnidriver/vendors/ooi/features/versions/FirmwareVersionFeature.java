package com.ralvadex.omnidriver.vendors.ooi.features.versions;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.ModulePropertiesProvider;

/**
 * Feature interface exposed by devices or modules that have firmware.
 */
public interface FirmwareVersionFeature extends Feature,
                                                FeatureInterfaceProvider,
                                                ModulePropertiesProvider
{
    public String getFirmwareVersionString();           //eg: 2.03.1
    /**
     * Each implementation encodes this value differently, from a parsed string, a raw register or
     * a protocol number, so only compare values from the same implementation.
     */
    public int getFirmwareVersionValueForComparison();  //for arithmetic comparison
    public String getFirmwareVersionDescription();
}
