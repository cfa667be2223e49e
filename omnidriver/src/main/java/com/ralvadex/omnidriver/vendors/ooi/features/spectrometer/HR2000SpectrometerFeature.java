/*
 * Sets up a spectrometer feature for a 2048-pixel device whose counts top out at 4095. Unlike the
 * HR2000Plus, it builds its spectrum protocol entirely in the constructor, with no hardware read,
 * so it is usable as soon as it is constructed. It uses a single fixed trigger mode table and 18
 * electric dark pixels starting at index 0. Integration time goes through a 16-bit exchange scaled
 * in 1 ms units.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IntegrationTimeExchangeImpl_16bit;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.OOI2KSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Spectrum data is decoded with OOI2KSpectrumExchange rather than the HRFPGA format used by the
 * HR2000Plus and HR4000.
 */
public class HR2000SpectrometerFeature extends OOISpectrometerFeatureImpl {
    /**
     * Default Constructor
     *
     * @param moduleDescriptor - the Module implementation
     *
     * @param synchObject - the object used for
     *                      Synchronization
     *
     * @param primary - flag for spectrometer type
     *
     * @param wlCoeffFeature - the wavelength coefficient feature
     *
     */

    public HR2000SpectrometerFeature(Module moduleDescriptor, Object synchObject, boolean primary,
                                     WavelengthCoefficientFeature wlCoeffFeature) {

        // The integration time feature is created before the fields below are assigned.
        super(moduleDescriptor, synchObject, primary, wlCoeffFeature, new HR2000IntegrationTime (moduleDescriptor, synchObject));
        synchronized(synchObject) {
            numberOfPixels = 2048;
            // 4095 is 2^12 − 1, so a reading near that value is at saturation.
            maxIntensityCounts = 4095;
            // The read length is 2*2048 + 1 = 4097 bytes: two bytes per pixel plus one extra byte.
            final Transfer unformattedSpectrum = new ReadSpectrumExchange(numberOfPixels*2 + 1, numberOfPixels);
            final Transfer formattedSpectrum = new OOI2KSpectrumExchange(numberOfPixels*2 + 1, numberOfPixels);
            final Transfer requestSpectrum = new RequestSpectrumExchange();
            //create an instance of the triggermodes class
            triggerModes = new HR2000LegacyTriggerModes();
            // The remembered mode starts at CONTINUOUS, the table's default.
            lastTriggerMode = triggerModes.getDefaultTriggerMode();
            TriggerModeExchange triggerMode = new TriggerModeExchange(triggerModes);

            SpectrometerProtocol ooiSpectrometerProtocol = new SpectrometerProtocol(requestSpectrum,
                                        unformattedSpectrum, formattedSpectrum,
                                        triggerMode, numberOfPixels);
            // The protocol is added during construction, so no initialize step is needed before
            // taking spectra.
            protocolHelperCollection.add(ooiSpectrometerProtocol);

            // Holds eighteen indices, 0 through 17, because each entry equals its own position.
            electricDarkPixels = new int[18];
            for (int i=0; i<electricDarkPixels.length; i++) {
                electricDarkPixels[i] = i;
            }
        }
    }

   /************** Utility Methods ******************/

    @Override
    public String getFeatureDescription() {
        synchronized(synchObject) {
            return BundleReader.getMessage(HR2000SpectrometerFeature.class, "TXT_HR2000SpectrometerFeature");
        }
    }

    private static class HR2000LegacyTriggerModes extends TriggerModeAdapterImpl<Integer> {
        public HR2000LegacyTriggerModes() {
            addMode(TriggerMode.CONTINUOUS, 0);
            addMode(TriggerMode.LEVEL, 1);
            // Code 2 is not mapped, so SYNCHRONOUS cannot be selected on this device. RISING_EDGE
            // still uses code 3.
            addMode(TriggerMode.RISING_EDGE, 3);
        }

        @Override
        public TriggerMode getDefaultTriggerMode() {
            return TriggerMode.CONTINUOUS;
        }
    }

    /**
     * With a 1,000 µs base, the 16-bit exchange scales time in milliseconds. That is why the
     * maximum is 65,535 × 1,000 µs = 65,535,000 µs, the largest 16-bit value times the base.
     */
    private static class HR2000IntegrationTime extends IntegrationTimeFeatureImpl
    {
        private static final int INTEGRATION_TIME_MINIMUM_USEC   = 3_000;
        private static final int INTEGRATION_TIME_MAXIMUM_USEC   = 65_535_000;
        private static final int INTEGRATION_TIME_INCREMENT_USEC = 1_000;
        /**
         * Minimum, increment and base all work in whole milliseconds. 3,000 µs is the shortest
         * valid time, and 3,500 µs is not a multiple of the 1,000 µs increment.
         */
        private static final int INTEGRATION_TIME_BASE_USEC      = 1_000;

        public HR2000IntegrationTime(Module module, Object synchObject)
        {
            // The base given to the exchange must stay in step with the increment above, or
            // requested times would be scaled wrongly on the wire.
            super(module, synchObject, new ProtocolHelper[] {
                new OOILegacyIntegrationTimeProtocol( new IntegrationTimeExchangeImpl_16bit(INTEGRATION_TIME_BASE_USEC)
            )});
        }

        @Override
        public long getIntegrationTimeMinimumMicroseconds() {
            return INTEGRATION_TIME_MINIMUM_USEC;
        }

        @Override
        public long getIntegrationTimeMaximumMicroseconds() {
            return INTEGRATION_TIME_MAXIMUM_USEC;
        }

        @Override
        public long getIntegrationTimeIncrementMicroseconds() {
            return INTEGRATION_TIME_INCREMENT_USEC;
        }
    }
}
