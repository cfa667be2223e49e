/*
 * Configures a 2048-pixel spectrometer feature with 16 electric-dark pixels. At initialize it
 * reads FPGA register 0x04 to choose between two trigger-mode tables, then registers a
 * SpectrometerProtocol built from request, raw-read, formatted-read and trigger exchanges. The
 * constructor fixes the pixel count that initialize later uses to size the spectrum transfers, so
 * construction must come before initialize. Setup runs while holding synchObject, the lock shared
 * with the superclass and handed to the FPGA feature. Nested types supply the two trigger tables
 * and an integration-time feature class with fixed limits.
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IntegrationTimeExchangeImpl_32bit;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.USBFPGASpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Level;

/**
 * Base class for USB2K+ devices
 */
public abstract class USB2KPSpectrometerFeature extends GainAdjustedSpectrometerFeatureImpl {
    public USB2KPSpectrometerFeature(Module moduleDescriptor,
            Object synchObject, boolean primary,
            WavelengthCoefficientFeature wlCoeff,
            AutonullingConfigurationFeature autonullingConfig,
            IntegrationTimeFeature intTime)
    {
        // The caller supplies the integration-time feature, and this class passes it up unchanged.
        super(moduleDescriptor, synchObject, primary,
              wlCoeff,
              autonullingConfig, intTime);
        
        // The inherited fields are assigned under the same lock the rest of the feature uses, so
        // any code that also holds synchObject sees them fully set.
        synchronized (synchObject) {
            numberOfPixels = 2048;
            maxIntensityCounts = 65535;
            
            // Initialize pixel map
            electricDarkPixels = new int[16];
            for (int i = 0; i < electricDarkPixels.length; i++) {
                // Marks pixels 6 through 21 as electric-dark pixels: i = 0 gives 6 and i = 15
                // gives 21.
                electricDarkPixels[i] = i + 6;
            }
        }
    }
        
    /**
     * Setup protocol exchanges accordingly
     */
    @Override
    public boolean initialize(Protocol protocol, Bus bus) {
        synchronized (synchObject) {
            try {
                // Both spectrum transfers use a readout length of numberOfPixels*2+1, which is
                // 4097 for 2048 pixels, and yield numberOfPixels values.
                Transfer unformattedSpectrum = new ReadSpectrumExchange(numberOfPixels*2+1, numberOfPixels);
                Transfer formattedSpectrum = new USBFPGASpectrumExchange(numberOfPixels*2+1, numberOfPixels, this);
                Transfer requestSpectrum = new RequestSpectrumExchange();
                
                // If saturation setup fails, initialize returns false before any trigger table is
                // chosen or protocol registered.
                if(false == saturation.initialize(protocol, bus)) {
                    return false;
                }
                
                // FPGA major version selects legacy or unified trigger modes
                FPGAFeature fpga = new FPGAFeatureImpl(moduleDescriptor, synchObject);
                int version = fpga.readFPGARegister(protocol, bus, (byte)0x04);
                // Shifts out the low four bits of the byte that getHighByte returns for
                // getLowWord(version). For example, a byte of 0x30 gives 3 and selects the unified
                // table, while 0x2F gives 2 and selects the legacy one.
                int majorVersion = (ByteRoutines.getHighByte(ByteRoutines.getLowWord(version)) >> 4);
                if (majorVersion >= 3) {
                    triggerModes = new USB2000PlusUnifiedTriggerModes();
                } else {
                    triggerModes = new USB2000PlusLegacyTriggerModes();
                }
                // lastTriggerMode starts at the chosen table's default, CONTINUOUS for legacy or
                // ON_DEMAND for unified, and both of these are entries in their own table.
                lastTriggerMode = triggerModes.getDefaultTriggerMode();
                // The exchange is built only after triggerModes is assigned, because it takes the
                // chosen table.
                TriggerModeExchange triggerMode = new TriggerModeExchange(triggerModes);
                
                SpectrometerProtocol ooiSpectrometerProtocol = 
                    new SpectrometerProtocol(
                        requestSpectrum, unformattedSpectrum, formattedSpectrum, triggerMode, numberOfPixels);

                protocolHelperCollection.add(ooiSpectrometerProtocol);

                return true;
            }
            catch (FeatureException ex) {
                // A FeatureException from the FPGA read or from the exchange setup is logged at
                // SEVERE and reported as false rather than rethrown.
                OmniDriverLogger.getLogger().log(Level.SEVERE, "Could not initialize feature: {0}", ex.getMessage());
                return false;
            }
        }
    }

    /**
     * Trigger table for FPGA major version below 3; it maps each TriggerMode to an integer code
     * from 0 to 3 that is handed to the trigger exchange.
     */
    protected static class USB2000PlusLegacyTriggerModes extends TriggerModeAdapterImpl<Integer> {
        public USB2000PlusLegacyTriggerModes() {
            this.addMode(TriggerMode.CONTINUOUS, 0);
            this.addMode(TriggerMode.LEVEL, 1);
            this.addMode(TriggerMode.SYNCHRONOUS, 2);
            this.addMode(TriggerMode.RISING_EDGE, 3);
        }

        @Override
        public TriggerMode getDefaultTriggerMode() {
            return TriggerMode.CONTINUOUS;
        }
    }

    /**
     * Trigger table for major version 3 or above, where ON_DEMAND takes code 0 in place of
     * CONTINUOUS and code 1 is unused.
     */
    protected static class USB2000PlusUnifiedTriggerModes extends TriggerModeAdapterImpl<Integer> {
        public USB2000PlusUnifiedTriggerModes() {
            this.addMode(TriggerMode.ON_DEMAND, 0);
            this.addMode(TriggerMode.LEVEL, 2);
            this.addMode(TriggerMode.SYNCHRONOUS, 3);
            this.addMode(TriggerMode.RISING_EDGE, 4);
        }

        @Override
        public TriggerMode getDefaultTriggerMode() {
            return TriggerMode.ON_DEMAND;
        }
    }

    /**
     * Sends the integration time through a 32-bit exchange with a base of 1 microsecond. It
     * reports limits from 1000 us to 65535*1000 = 65,535,000 us, in steps of 10 us.
     */
    protected static class USB2KPIntegrationTime extends IntegrationTimeFeatureImpl {
        
        private static final int INTEGRATION_TIME_MINIMUM_USEC = 1000;
        private static final int INTEGRATION_TIME_MAXIMUM_USEC = 65535*1000;
        private static final int INTEGRATION_TIME_INCREMENT_USEC = 10;
        private static final int INTEGRATION_TIME_BASE_USEC = 1;
        
        public USB2KPIntegrationTime(Module module, Object synchObject) {
            super(module, synchObject,
                new ProtocolHelper [] {
                    new OOILegacyIntegrationTimeProtocol(
                        new IntegrationTimeExchangeImpl_32bit(INTEGRATION_TIME_BASE_USEC))
                });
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
