package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Spectrometer feature specific to the Flame-S.
 * 
 * @category Features
 */
public class Flame2kSpectrometerFeature extends USB2KPSpectrometerFeature {

    /**
     * Constructs a new feature using the supplied parameters.
     *
     * @param moduleDescriptor module descriptor used to identify the feature
     * @param synchObject synchronization object
     * @param isPrimaryModule <code>true</code> if the feature is part of a multi-module configuration, otherwise <code>false</code>
     * @param coeffFeature feature that provides wavelength calibration coefficients
     * @param autoNullingFeature feature that defines which pixels are to be used in auto-nulling
     */
    public Flame2kSpectrometerFeature(
            Module moduleDescriptor,
            Object synchObject,
            boolean isPrimaryModule,
            WavelengthCoefficientFeature coeffFeature,
            AutonullingConfigurationFeature autoNullingFeature) 
    {
        // Integration-time limits come unchanged from USB2KPIntegrationTime, unlike the Flame-F
        // and Flame-G, which pass subclasses with their own minimum.
        super(moduleDescriptor, synchObject, isPrimaryModule, coeffFeature, autoNullingFeature,
                new USB2KPIntegrationTime(moduleDescriptor, synchObject));
        // The array is filled under the shared lock, so readers that also take synchObject see it
        // only after every entry is set.
        synchronized(synchObject) {
            electricDarkPixels = new int[16];
            // This covers pixels 5 through 20 inclusive, 16 entries. Index i goes to slot i - 5,
            // so slot 0 holds 5 and slot 15 holds 20.
            for (int i = 5; i < 21; i++) {
                electricDarkPixels[i - 5] = i;
            }
        }
    }

    @Override
    public String getFeatureDescription() {
        String featureDescription = null;
        synchronized(synchObject) {
            featureDescription = BundleReader.getMessage(FlameFSpectrometerFeature.class, "TXT_FlameS_SpectrometerFeature");
        }
        return featureDescription;
    }

}
