package com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOISingleStrobeFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * This class is an abstract class providing default implementations for the 
 * SingleStrobeFeature.  Subclasses are required to furnish implementations
 * of methods that pertain directly to hardware features (number of strobes,
 * minimum delay and width times, cycle time, and delay/width increments.)
 * <p>
 * In general, subclasses will have two implementations for most of the methods
 * below, one for FPGA's and one for FX's.  This is due to the fact that the
 * implementations of the various methods are protocol-dependent which, in turn,
 * are based on hardware features (configuration: FX/FPGA.)
 *
 */
public abstract class SingleStrobeFeatureBase extends FeatureImpl implements SingleStrobeFeature {

    /**
     * Create the feature using the supplied Module (model) instance.
     * @param moduleDescriptor  model instance.
     * @param synchObject       synchronization object.
     * @param helpers           protocol implementations for this feature.
     */
    public SingleStrobeFeatureBase(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers) {
        // This class adds no state of its own; the output count and all limits come from
        // subclasses.
        super(moduleDescriptor, synchObject, helpers);
    }

    /**
     * Get the FeatureFamily enumeration that represents the family
     * type of this Feature.
     * @return A <code>FeatureFamily</code> value.
     * @see com.ralvadex.omnidriver.api.constants.families.FeatureFamilies
     */
    
    public FeatureFamily getFeatureFamily() {
        // The value is constant, but taking the shared lock makes this call wait for any operation
        // in progress on synchObject.
        synchronized (synchObject) {
            return FeatureFamilies.OOI_SINGLE_STROBE_FEATURE;
        }
    }

    /**
     * Get a description of this Feature. 
     * @return The description.
     */
    public String getFeatureDescription() {
        synchronized (synchObject) {
            // The description key is resolved against this class, not against FeatureFamilies.
            return BundleReader.getMessage(SingleStrobeFeatureBase.class, "TXT_SingleStrobeFeatureDescription");
        }
    }

    /**
     * Unsynchronized; each call returns a new adapter bound to this feature and to the given
     * protocol and bus.
     */
    public FeatureInterface getFeatureInterface(Protocol protocol, Bus preferredBus, DeviceInterfaceHelper helper) {
        return new OOISingleStrobeFeatureAdapter(this, protocol, preferredBus, helper);
    }

}
