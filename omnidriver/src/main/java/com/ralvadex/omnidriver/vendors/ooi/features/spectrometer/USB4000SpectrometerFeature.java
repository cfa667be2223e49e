/*
 * Concrete feature that takes all spectrometer behavior, including initialization and spectrum
 * modes, from USB4KSpectrometerFeature and adds only a description.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.ooiutils.readers.BundleReader;

public class USB4000SpectrometerFeature extends USB4KSpectrometerFeature {

    public USB4000SpectrometerFeature(Module moduleDescriptor, Object synchObject, boolean primary,
                                      WavelengthCoefficientFeature wlCoeff,
                                      AutonullingConfigurationFeature autonullingConfig)
    {
        super(moduleDescriptor, synchObject, primary, wlCoeff, autonullingConfig);
    }

    @Override
    public String getFeatureDescription() {
        // The description is read from this class's resource bundle while holding the shared lock.
        synchronized (synchObject) {
            return BundleReader.getMessage(USB4000SpectrometerFeature.class, "TXT_USB4000SpectrometerFeature");
        }
    }
}
