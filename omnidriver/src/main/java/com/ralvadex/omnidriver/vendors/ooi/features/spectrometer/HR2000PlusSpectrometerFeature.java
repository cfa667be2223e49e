/*
 * Sets up a spectrometer feature for a 2048-pixel device whose counts top out at 16383, with an
 * integration time range of 1 ms to 65.535 s. The constructor fixes the pixel count, the maximum
 * count and the electric dark pixel indices. The spectrum protocol is not built until initialize
 * runs, because initialize first reads FPGA register 4 over the given bus to choose one of two
 * trigger mode tables. The chosen table feeds a TriggerModeExchange, which is bundled with the
 * request and read exchanges into a SpectrometerProtocol and registered. initialize must therefore
 * run after construction and before any spectrum transfer, and it needs a live protocol and bus.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.HRFPGASpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IntegrationTimeExchangeImpl_32bit;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Level;

/**
 * The Feature implementation for the HR2000Plus Spectrometer
 * @see SpectrometerFeature
 * @see SpectrometerProtocol
 */
public class HR2000PlusSpectrometerFeature extends OOISpectrometerFeatureImpl {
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
    public HR2000PlusSpectrometerFeature(Module moduleDescriptor, Object synchObject, boolean primary,
                                         WavelengthCoefficientFeature wlCoeffFeature) {

        // The integration time feature is built before this object's own fields are set, so it
        // cannot rely on numberOfPixels or the other values assigned below.
        super(moduleDescriptor, synchObject, primary, wlCoeffFeature, new HR2000PlusIntegrationTime(moduleDescriptor, synchObject));

        synchronized(synchObject) {
            numberOfPixels = 2048;
            // 16383 is 2^14 − 1, the largest count a 14-bit reading can hold.
            maxIntensityCounts = 16383;

            // Holds sixteen indices, 2 through 17: index i stores i+2, so entry 0 is pixel 2 and
            // entry 15 is pixel 17.
            electricDarkPixels = new int[16];
            for (int i=0; i<electricDarkPixels.length; i++) {
                electricDarkPixels[i] = i+2;
            }
        }
    }

/*****************  ProtocolHelperContainer  Implementation *****************/

    @Override
    public boolean initialize(Protocol protocol, Bus bus) {
        // Holds the shared lock for the whole setup, so no other feature on the same synchObject
        // sees triggerModes or lastTriggerMode half-assigned.
        synchronized(synchObject) {
            try {
                // The readout length is two bytes per pixel plus one extra byte: 2048*2 + 1 = 4097
                // bytes.
                final Transfer unformattedSpectrum = new ReadSpectrumExchange(numberOfPixels*2 + 1, numberOfPixels);
                final Transfer formattedSpectrum = new HRFPGASpectrumExchange(numberOfPixels*2 + 1, numberOfPixels);
                final Transfer requestSpectrum = new RequestSpectrumExchange();

                //this will read fpga version...
                FPGAFeature fpga = new  FPGAFeatureImpl(moduleDescriptor, synchObject);
                // This is a real bus transfer, so initialize fails here if the device does not
                // answer. The resulting FeatureException is caught below.
                final int version= fpga.readFPGARegister(protocol, bus, (byte)4);
                // Takes the high byte of the register's low word and shifts it right four bits,
                // keeping that byte's upper nibble. If that byte is 0x31, the major version is 3
                // and the unified table is used. If it is 0x2F, the version is 2 and the legacy
                // table is used.
                final int majorVersion = ByteRoutines.getHighByte(ByteRoutines.getLowWord(version)) >> 4;
                if(majorVersion >= 3) {
                    triggerModes = new HR2000PlusUnifiedTriggerModes();
                } else {
                    triggerModes = new HR2000PlusLegacyTriggerModes();
                }
                // Resets the remembered trigger mode to the chosen table's default: ON_DEMAND for
                // unified firmware, CONTINUOUS for legacy.
                lastTriggerMode = triggerModes.getDefaultTriggerMode();

                TriggerModeExchange triggerMode = new TriggerModeExchange(triggerModes);

                SpectrometerProtocol ooiSpectrometerProtocol =
                    new SpectrometerProtocol(requestSpectrum, unformattedSpectrum, formattedSpectrum,
                                        triggerMode, numberOfPixels);
                // The protocol is registered only when every step above succeeds. On failure
                // nothing is added and the method returns false.
                protocolHelperCollection.add(ooiSpectrometerProtocol);
                return true;
            } catch (FeatureException fe) {
                // The exception text fills the {0} placeholder. The error is logged rather than
                // rethrown.
                OmniDriverLogger.getLogger().log(Level.SEVERE, "WARNING: Could not initialize Spectrometer Feature: {0}", fe.getMessage());
            }
            return false;
        }
    }

   /************** Utility Methods ******************/

    @Override
    public String getFeatureDescription() {
        synchronized(synchObject) {
            return BundleReader.getMessage(HR2000PlusSpectrometerFeature.class, "TXT_HR2000PluSpectrometerFeature");
        }
    }

    /**
     * Legacy firmware codes run 0 to 3 with no gaps.
     */
    private static class HR2000PlusLegacyTriggerModes extends TriggerModeAdapterImpl<Integer> {
        public HR2000PlusLegacyTriggerModes() {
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
     * Unified firmware codes skip 1, so the same mode sends a different byte depending on
     * firmware. For example, LEVEL is sent as 1 to legacy firmware but as 2 here.
     */
    private static class HR2000PlusUnifiedTriggerModes extends TriggerModeAdapterImpl<Integer> {
        public HR2000PlusUnifiedTriggerModes() {
            addMode(TriggerMode.ON_DEMAND, 0);      // Unified
            addMode(TriggerMode.LEVEL, 2);          // Unified
            addMode(TriggerMode.SYNCHRONOUS, 3);    // Unified
            addMode(TriggerMode.RISING_EDGE, 4);    // Unified
        }

        @Override
        public TriggerMode getDefaultTriggerMode() {
            return TriggerMode.ON_DEMAND;
        }
    }

    /**
     * The limits use a 32-bit exchange with a 1 µs base. Valid times run from 1,000 to 65,535,000
     * µs in 10 µs steps, so 1,010 µs is a valid setting and 1,005 µs is not.
     */
    private static class HR2000PlusIntegrationTime extends IntegrationTimeFeatureImpl
    {
        private static final int INTEGRATION_TIME_MINIMUM_USEC   = 1_000;
        private static final int INTEGRATION_TIME_MAXIMUM_USEC   = 65_535_000;
        private static final int INTEGRATION_TIME_INCREMENT_USEC = 10;
        private static final int INTEGRATION_TIME_BASE_USEC      = 1;

        public HR2000PlusIntegrationTime(Module module, Object synchObject)
        {
            // The base unit passed to the exchange, here 1 µs, sets how a microsecond value is
            // scaled onto the wire.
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
