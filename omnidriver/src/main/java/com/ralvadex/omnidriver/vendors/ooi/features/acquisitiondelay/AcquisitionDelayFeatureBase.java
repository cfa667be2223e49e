/*
 * Supplies the parts shared by the acquisition delay features: the feature family, a description
 * read from a message bundle, and an adapter that wraps this feature together with a protocol, bus
 * and helper. Subclasses supply the actual delay operations.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIAcquisitionDelayFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.ooiutils.readers.BundleReader;

public abstract class AcquisitionDelayFeatureBase extends FeatureImpl implements AcquisitionDelayFeature {

    public AcquisitionDelayFeatureBase(Module moduleDescriptor, Object synchObject, ProtocolHelper[] protocolHelpers) {
        super(moduleDescriptor, synchObject, protocolHelpers);
	}

    public FeatureFamily getFeatureFamily() {
        // Held under synchObject, the same lock the subclasses take while talking to the device.
        synchronized(synchObject) {
            return FeatureFamilies.OOI_ACQUISITION_DELAY_FEATURE;
        }
    }

    public String getFeatureDescription() {
        String message;

        synchronized(synchObject) {
            // The text is looked up by this class and the message key, not by the runtime
            // subclass.
            message = BundleReader.getMessage(AcquisitionDelayFeatureBase.class,
                           "TXT_AcquisitionDelayFeatureDescription");
        }
        
        return message;
    }

    public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus,
                                DeviceInterfaceHelper deviceInterfaceHelper) {
        // A new adapter object is created on every call rather than cached.
        return new OOIAcquisitionDelayFeatureAdapter(this, protocol, bus, deviceInterfaceHelper);
    }

    // keep track of trigger delay (not all protocols necessarily utilize this functionality)
    protected int triggerDelayMicroseconds = 0;

}
