/*
 * Base for the NIR spectrometer features, installing the NIR integration time limits, a trigger
 * table of CONTINUOUS, LEVEL and RISING_EDGE, and a 65535 count ceiling. Each spectrum the parent
 * reads is passed through bad pixel removal before it is returned. Subclasses add the spectrum
 * protocol for their pixel count and supply the description text. The constructor and the read
 * both hold synchObject.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.Metadata;
import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.NIRIntegrationTimeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIntegrationTimeProtocol;

public abstract class NIRSpectrometerFeature extends OOISpectrometerFeatureImpl {

    /**
     * It must be non-null, since readSpectrumCounts calls it on every read.
     */
    protected final BadPixelRemovalFeature badPixelRemovalFeature;

    public NIRSpectrometerFeature ( Module moduleDescriptor, Object synchObject, BadPixelRemovalFeature badPixels,
            boolean primary, WavelengthCoefficientFeature wlCoeff ) {
        super ( moduleDescriptor, synchObject, primary, wlCoeff,
                new NIRIntegrationTime ( moduleDescriptor, synchObject ) );
        synchronized ( synchObject ) {
            this.maxIntensityCounts = 65535;
            this.badPixelRemovalFeature = badPixels;
            // Subclass constructors build their TriggerModeExchange from this field, so it has to
            // be set here, and super() runs before their bodies.
            this.triggerModes = new NIRTriggerModes();
            lastTriggerMode = triggerModes.getDefaultTriggerMode();
        }
    }

    @Override
    public double[] readSpectrumCounts ( Protocol protocol, Bus bus, Metadata metadata ) throws FeatureException {
        synchronized ( synchObject ) {
            // Bad pixel removal runs on the parent's result inside the same lock, so callers only
            // receive counts that have already been through it.
            double[] retval = super.readSpectrumCounts ( protocol, bus, metadata );
            retval = badPixelRemovalFeature.removeBadPixels ( retval );
            return retval;
        }
    }

    @Override
    public abstract String getFeatureDescription ( );


    /**
     * Unlike the NIRQuest tables, this table defaults to CONTINUOUS, mapped to 0, with LEVEL as 1
     * and RISING_EDGE as 3.
     */
    @SuppressWarnings ( "serial" )
    protected static class NIRTriggerModes extends TriggerModeAdapterImpl<Integer> {
        public NIRTriggerModes ( ) {
            this.addMode ( TriggerMode.CONTINUOUS, 0 );
            this.addMode ( TriggerMode.LEVEL, 1 );
            this.addMode ( TriggerMode.RISING_EDGE, 3 );
        }

        @Override
        public TriggerMode getDefaultTriggerMode ( ) {
            return TriggerMode.CONTINUOUS;
        }
    }



    /**
     * NIR integration time runs from 1 ms to 65,535 ms in 1 ms steps; 65535 is the largest
     * unsigned 16-bit value.
     */
    private static class NIRIntegrationTime extends IntegrationTimeFeatureImpl {
        private final static int INTEGRATION_TIME_MINIMUM_USEC = 1000;
        private final static int INTEGRATION_TIME_MAXIMUM_USEC = 65535000;  // 65,535 ms
        private final static int INTEGRATION_TIME_INCREMENT_USEC = 1000;

        // set up protocol helpers here (it's a small protocol)
        public NIRIntegrationTime ( Module module, Object synchObject ) {
            // This uses NIRIntegrationTimeExchange rather than the 32-bit exchange used by the
            // NIRQuest features.
            super ( module, synchObject, new ProtocolHelper[]
                    {
                        new OOILegacyIntegrationTimeProtocol ( new NIRIntegrationTimeExchange ( ) )
            } );
        }

        @Override
        public long getIntegrationTimeMinimumMicroseconds ( ) {
            return INTEGRATION_TIME_MINIMUM_USEC;
        }


        @Override
        public long getIntegrationTimeMaximumMicroseconds ( ) {
            return INTEGRATION_TIME_MAXIMUM_USEC;
        }


        @Override
        public long getIntegrationTimeIncrementMicroseconds ( ) {
            return INTEGRATION_TIME_INCREMENT_USEC;
        }
    }


}
