/*
 * Implements the decouple-correction feature on top of FeatureImpl. Protocol lookup is left to the
 * base class, and callers reach the feature through an adapter. The family and description getters
 * take the synchObject lock passed to the constructor before returning fixed values.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.decouplecorrection;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIDecoupleCorrectionFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.ooiutils.readers.BundleReader;

public class DecoupleCorrectionFeatureImpl extends FeatureImpl implements DecoupleCorrectionFeature {

    public DecoupleCorrectionFeatureImpl(Module moduleDescriptor,
            Object synchObject, ProtocolHelper[] helpers) {
        super(moduleDescriptor, synchObject, helpers);
        
    }

    @Override
    protected <T> T lookupProtocolImpl(Protocol protocol, Class<T> clazz)
            throws FeatureProtocolNotFoundException {
        // The base lookup result is returned unchanged, so behaviour matches FeatureImpl's lookup.
        T value = super.lookupProtocolImpl(protocol, clazz);        
        //add custom checks here if desired for the above protocol
        return value;
    }

    @Override
    public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus,
            DeviceInterfaceHelper deviceInterface) {
        // Each call builds a new adapter bound to this feature and to the given protocol, bus and
        // device helper.
        return new OOIDecoupleCorrectionFeatureAdapter(this, protocol, bus, deviceInterface);
    }

    @Override
    public FeatureFamily getFeatureFamily() {
        synchronized (synchObject) {
            return FeatureFamilies.OOI_DECOUPLE_CORRECTION_FEATURE;
        }
    }

    @Override
    public String getFeatureDescription() {
        synchronized (synchObject) {
            // The text comes from the resource bundle tied to this class, so renaming the key
            // needs a matching bundle entry.
            return BundleReader.getMessage(DecoupleCorrectionFeatureImpl.class, "TXT_DecoupleCorrectionFeatureDescription");
        }
    }

}
