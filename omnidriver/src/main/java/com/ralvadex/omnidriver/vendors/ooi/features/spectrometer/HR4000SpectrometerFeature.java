/*
 * Sets up a spectrometer feature for a 3648-pixel device whose counts top out at 16383. Everything
 * is built in the constructor: pixel geometry, the readout length, the HRFPGA spectrum decoder, a
 * four-mode trigger table, and the SpectrometerProtocol that joins them. The protocol is
 * registered in protocolHelperCollection immediately, so it needs no separate initialize step.
 * Integration time uses a 32-bit exchange with a 1 µs base, ranging from 10 µs to 65.535 s.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.HRFPGASpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IntegrationTimeExchangeImpl_32bit;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * The Feature implementation for the HR4000 Spectrometer
 * @see SpectrometerFeature
 * @see SpectrometerProtocol
 */
public class HR4000SpectrometerFeature extends OOISpectrometerFeatureImpl {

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
     * @param wlCoeff - the wavelength coefficient feature
     *
     */
    public HR4000SpectrometerFeature(Module moduleDescriptor, Object synchObject, boolean primary, WavelengthCoefficientFeature wlCoeff) {
        // The integration time feature is created before any of this class's fields are set.
        super(moduleDescriptor, synchObject, primary, wlCoeff, new HR4000IntegrationTime(moduleDescriptor, synchObject));

        synchronized(synchObject) {
            // one byte read beyond the two bytes per pixel
            final int FUDGE_FACTOR = 1;

            // The readout length is 3648*2 + 1 = 7297 bytes. This literal duplicates the pixel
            // count on the next line, so changing the pixel count means updating both.
            final int readoutLength = 3648*2+FUDGE_FACTOR;
            numberOfPixels = 3648;
            maxIntensityCounts = 16383;

            // Both spectrum exchanges share the same readout length and pixel count, so the raw
            // read and the decode step agree on buffer size.
            final Transfer unformattedSpectrum = new ReadSpectrumExchange(readoutLength, numberOfPixels);
            final Transfer formattedSpectrum = new HRFPGASpectrumExchange(readoutLength, numberOfPixels);
            final Transfer requestSpectrum = new RequestSpectrumExchange();

            //now create an instance of the triggermodes class
            triggerModes = new HR4000TriggerModes();
            // Starts at CONTINUOUS, the table's default, until a caller selects another mode.
            lastTriggerMode = triggerModes.getDefaultTriggerMode();
            TriggerModeExchange triggerMode = new TriggerModeExchange(triggerModes);

            SpectrometerProtocol ooiSpectrometerProtocol = new SpectrometerProtocol(requestSpectrum,
                                        unformattedSpectrum, formattedSpectrum,
                                        triggerMode, numberOfPixels);
            // The protocol is registered during construction, so no initialize step is needed
            // before taking spectra.
            protocolHelperCollection.add(ooiSpectrometerProtocol);

            // Holds thirteen indices, 5 through 17: index i stores i+5, so entry 0 is pixel 5 and
            // entry 12 is pixel 17.
            electricDarkPixels = new int[13];
            for (int i=0; i<electricDarkPixels.length; i++) {
                electricDarkPixels[i] = i+5;
            }
        }
    }

   /************** Utility Methods ******************/

    @Override
    public String getFeatureDescription() {
        synchronized(synchObject) {
            return BundleReader.getMessage(HR4000SpectrometerFeature.class, "TXT_HR4000SpectrometerFeature");
        }
    }

    /**
     * Codes 0 to 3 are contiguous, and the same mapping appears in the HR2000Plus legacy table.
     */
    private static class HR4000TriggerModes extends TriggerModeAdapterImpl<Integer> {
        public HR4000TriggerModes() {
            addMode(TriggerMode.CONTINUOUS, 0);
            addMode(TriggerMode.LEVEL, 1);
            addMode(TriggerMode.SYNCHRONOUS, 2);
            addMode(TriggerMode.RISING_EDGE, 3);
        }

        @Override
        public TriggerMode getDefaultTriggerMode() {
            return TriggerMode.CONTINUOUS;
        }
    }

    /**
     * Valid times run from 10 µs to 65,535,000 µs in 10 µs steps. With the 1 µs base, a request of
     * 25 µs does not land on a step.
     */
    private static class HR4000IntegrationTime extends IntegrationTimeFeatureImpl {
        private static final int INTEGRATION_TIME_MINIMUM_USEC   = 10;
        private static final int INTEGRATION_TIME_MAXIMUM_USEC   = 65_535_000;
        private static final int INTEGRATION_TIME_INCREMENT_USEC = 10;
        private static final int INTEGRATION_TIME_BASE_USEC      = 1;

        public HR4000IntegrationTime(Module module, Object synchObject)
        {
            // The 1 µs base tells the 32-bit exchange to send times in microseconds.
            super(module, synchObject, new ProtocolHelper[] {
                new OOILegacyIntegrationTimeProtocol( new IntegrationTimeExchangeImpl_32bit(INTEGRATION_TIME_BASE_USEC)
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
