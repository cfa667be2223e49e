package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Spectrometer feature specific to the Flame-F.
 * 
 * @category Features
 */
public class FlameFSpectrometerFeature extends USB2KPSpectrometerFeature {

    /**
     * Constructs a new feature using the supplied parameters.
     *
     * @param moduleDescriptor module descriptor used to identify the feature
     * @param synchObject synchronization object
     * @param isPrimaryModule <code>true</code> if the feature is part of a multi-module configuration, otherwise <code>false</code>
     * @param coeffFeature feature that provides wavelength calibration coefficients
     * @param autoNullingFeature feature that defines which pixels are to be used in auto-nulling
     */
    public FlameFSpectrometerFeature(
            Module moduleDescriptor,
            Object synchObject,
            boolean isPrimaryModule,
            WavelengthCoefficientFeature coeffFeature,
    		AutonullingConfigurationFeature autoNullingFeature) 
    {
        // Passing FlameFIntegrationTime changes only the minimum. The maximum and increment still
        // come from USB2KPIntegrationTime.
        super(moduleDescriptor, synchObject, isPrimaryModule, coeffFeature, autoNullingFeature,
                new FlameFIntegrationTime(moduleDescriptor, synchObject));
        synchronized(synchObject) {
            // An empty array rather than null, so this feature reports no electric dark pixels.
            electricDarkPixels = new int[0];    // zero electric dark pixels
        }
    }

    @Override
    public String getFeatureDescription() {
        String featureDescription = null;
        synchronized(synchObject) {
            // Read under the shared lock like the other accessors. The text comes from the
            // resource bundle by this key.
            featureDescription = BundleReader.getMessage(FlameFSpectrometerFeature.class, "TXT_FlameF_SpectrometerFeature");
        }
        return featureDescription;
    }
        
    /**
     * Stores Flame-F integration times and implements the methods 
     * specific to the Flame-F.
     * 
     */
    public static class FlameFIntegrationTime extends USB2KPSpectrometerFeature.USB2KPIntegrationTime {

    	/**
    	 * The minimum integration time.
    	 */
    	private static final int INTEGRATION_TIME_MINIMUM_USEC = 10;
    	
        /**
         * Constructs a <code>FlameFIntegrationTime</code> using
         * the supplied parameters.
         * 
         * @param moduleDescriptor
         *            module descriptor used to identify the feature
         * @param synchObject
         *            synchronization object
         */
        public FlameFIntegrationTime(Module moduleDescriptor, Object synchObject) {
            // Holds no state of its own; all stored values live in the base class.
            super(moduleDescriptor, synchObject);
        }

        @Override
        public long getIntegrationTimeMinimumMicroseconds() {
            // Overrides only the lower bound, 10 microseconds. Every other integration-time rule
            // is inherited.
            return INTEGRATION_TIME_MINIMUM_USEC;
        }

    }
    
}
