/*
 * Supplies the parts of a continuous strobe feature that do not depend on the device: its family
 * constant, a localized description, and the adapter that exposes the feature through the
 * feature-interface API. Period and enable handling are left to subclasses. Both width methods
 * fail with a FeatureException unless a subclass overrides them. The synchObject given to the
 * constructor is passed on to FeatureImpl and used here as the lock.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIContinuousStrobeFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.ooiutils.readers.BundleReader;

public abstract class ContinuousStrobeFeatureBase extends FeatureImpl implements ContinuousStrobeFeature {

    public ContinuousStrobeFeatureBase(Module moduleDescriptor, Object synchObject, ProtocolHelper[] protoHelpers) {
        super(moduleDescriptor, synchObject, protoHelpers);
    }

    @Override
    public FeatureFamily getFeatureFamily() {
        synchronized (synchObject) {
            return FeatureFamilies.OOI_CONTINUOUS_STROBE_FEATURE;
        }
    }

    @Override
    public String getFeatureDescription() {
        synchronized (synchObject) {
            // The text is looked up in the message bundle tied to this class under the given key,
            // so it can be changed without touching code.
            return BundleReader.getMessage(ContinuousStrobeFeatureBase.class, "TXT_ContinuousStrobeFeatureDescription");
        }
    }
    
    @Override    
    public FeatureInterface getFeatureInterface(Protocol p, Bus b,
                                                DeviceInterfaceHelper dih) {
        // Creates a new adapter on every call, wrapping this feature together with the caller's
        // protocol, bus and helper. Callers should not expect the same instance back.
        return new OOIContinuousStrobeFeatureAdapter(this, p, b, dih);
    }
    
    @Override
    public int getContinuousStrobeWidth(int output) throws FeatureException {
        // Width is unsupported by default. A subclass that supports it must override both width
        // methods and also hasPulseWidth.
        throw new FeatureException("Not supported.");
    }
    
    @Override
    public void setContinuousStrobeWidth(Protocol p, Bus b, int output,
                                                int widthMicros) throws FeatureException {
        throw new FeatureException("Not supported.");
    }
}
