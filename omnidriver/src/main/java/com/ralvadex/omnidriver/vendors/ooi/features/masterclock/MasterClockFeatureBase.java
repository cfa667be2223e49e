package com.ralvadex.omnidriver.vendors.ooi.features.masterclock;

import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.ooiutils.readers.BundleReader;

/** Provides core mechanism for other features to use and/or implement 
 * 
 */
public abstract class MasterClockFeatureBase 
    extends FeatureImpl
    implements MasterClockFeature {

    /** Construct new instance.
     * 
     * @param moduleDescriptor
     * @param synchObject
     * @param protocolDescriptions
     */
    public MasterClockFeatureBase(Module moduleDescriptor, 
                                  Object synchObject, 
                                  ProtocolHelper[] protocolDescriptions) {
        super(moduleDescriptor, synchObject, protocolDescriptions);
    }

    /** Return the feature family of this class.
     * @return the feature family.
     */
    @Override
    public FeatureFamily getFeatureFamily() {
        // Reported under the private family, and unlike the other accessors this one does not take
        // synchObject.
        return FeatureFamilies.OOI_PRIVATE_FEATURE;
    }

    /**
     * Return the feature description of this class.
     * @return the feature description.
     */
    @Override
    public String getFeatureDescription() {
        // The description text is read from the resource bundle keyed by this base class, so every
        // subclass shares it.
        synchronized(synchObject) {
            return BundleReader.getMessage(MasterClockFeatureBase.class, "TXT_MasterClockFeatureDescription");
        }
    }
}
