/*
 * Reuses the parent light source behaviour unchanged and passes every constructor argument
 * straight through. It differs only in the feature family it reports, so code that picks features
 * by family sees it as a locking lamp rather than a plain light source.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.lightsourceext;

import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.LightSourceFeatureImpl;

/** Light source feature that reports itself under the locking lamp feature
 *  family.
 * 
 */
public class LockingLightSourceFeatureImpl extends LightSourceFeatureImpl {
    
    /** Construct new instance.
     * 
     * @param moduleDescriptor
     * @param synchObject
     * @param protocolDescriptions
     * @param bayPosition
     * @param bayWidth
     */
    public LockingLightSourceFeatureImpl(Module moduleDescriptor, 
                                         Object synchObject, 
                                         ProtocolHelper[] protocolDescriptions,
                                         int bayPosition, 
                                         int bayWidth) {
        
        super(moduleDescriptor, synchObject, protocolDescriptions, 
            bayPosition, bayWidth);
    }

    @Override
    public FeatureFamily getFeatureFamily() {
        // The lock on the shared synchObject matches the parent's methods, so even this constant
        // return is ordered with other operations that use the same lock object.
        synchronized (synchObject) {
            return FeatureFamilies.OOI_LOCKING_LAMP_FEATURE;
        }
    }

}
