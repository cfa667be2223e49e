package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Spectrometer feature specific to the Flame-T.
 * 
 * @category Features
 */
public class FlameTSpectrometerFeature extends USB4KSpectrometerFeature {

    /**
	 * Constructs a new feature using the supplied parameters.
	 * 
	 * @param moduleDescriptor
	 *            module descriptor used to identify the feature
	 * @param synchObject
	 *            synchronization object
	 * @param isPrimaryModule
	 *            <code>true</code> if the feature is part of a multi-module
	 *            configuration, otherwise <code>false</code>
	 * @param coeffFeature
	 *            feature that provides wavelength calibration coefficients
	 * @param autoNullingFeature
	 *            feature that defines which pixels are to be used in auto-nulling
	 */
    public FlameTSpectrometerFeature(
            Module moduleDescriptor,
            Object synchObject,
            boolean isPrimaryModule,
            WavelengthCoefficientFeature coeffFeature,
    		AutonullingConfigurationFeature autoNullingFeature) 
    {
        // The USB4K base sets up integration time itself, so no integration-time object is passed
        // here.
        super(moduleDescriptor, synchObject, isPrimaryModule, coeffFeature, autoNullingFeature);

        // The array is filled under the shared lock, so readers that also take synchObject see it
        // only after every entry is set.
        synchronized(synchObject) {
            electricDarkPixels = new int[12];   // electric dark pixels
            // This covers pixels 4 through 15 inclusive, 12 entries. Slot 0 holds 4 and slot 11
            // holds 15.
            for (int i = 4; i < 16; i++) {
                electricDarkPixels[i - 4] = i;
            }
        }
    }

    @Override
    public String getFeatureDescription() {
        String featureDescription = null;
        synchronized(synchObject) {
            // Read under the shared lock like the other accessors. The text comes from the
            // resource bundle by this key.
            featureDescription = BundleReader.getMessage(FlameFSpectrometerFeature.class, "TXT_FlameT_SpectrometerFeature");
        }
        return featureDescription;
    }
        
}
