/*
 * Drives a 2068-pixel spectrometer whose trigger modes and minimum integration time depend on its
 * FPGA major version. The constructor fixes the pixel count, the saturation count and the eight
 * electric dark pixels, and attaches a private integration-time feature. initialize reads FPGA
 * register 4, stores the major version in that feature, picks one of two trigger-mode tables, and
 * builds the spectrum and trigger exchanges into a SpectrometerProtocol. Only after that does it
 * call the parent initialize. Before initialize runs, this class has chosen no trigger-mode table,
 * and the integration minimum uses the legacy value.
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.MayaPro2000SpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Level;

public class FlameUSpectrometerFeature extends OOISpectrometerFeatureImpl {
       
    public FlameUSpectrometerFeature(Module moduleDescriptor, Object synchObject, boolean primary, WavelengthCoefficientFeature wlCoeff) {
        // The integration-time feature is created here so that initialize can later cast
        // integrationTime back to FlameUIntegrationTime and hand it the FPGA version.
        super(moduleDescriptor, synchObject, primary, wlCoeff, new FlameUIntegrationTime(moduleDescriptor, synchObject));
        synchronized (synchObject) {
            this.numberOfPixels = 2068;
            this.maxIntensityCounts = 64000;
            //the first four and the last four pixels are electric dark pixels
            this.electricDarkPixels = new int[]{0,1,2,3,2064,2065,2066,2067};

        }
    }        
    
    @Override
    public boolean initialize(Protocol protocol, Bus bus) {
        synchronized (synchObject) {
            try {
                // The same readout length and pixel count go into both the raw and the formatted
                // spectrum exchanges, so both must change together.
                int readoutLength = 5121;
                Transfer unformattedSpectrum = new ReadSpectrumExchange(readoutLength, numberOfPixels);
                Transfer formattedSpectrum = new MayaPro2000SpectrumExchange(readoutLength, numberOfPixels);
                Transfer requestSpectrum = new RequestSpectrumExchange();
                final FPGAFeature fpga = new FPGAFeatureImpl(moduleDescriptor, synchObject);
                int version = fpga.readFPGARegister(protocol, bus, (byte) 4);
                // The version is the top four bits of the high byte of the register's low 16 bits.
                // For example, 0x3012 gives high byte 0x30, and 0x30 >> 4 = 3, which selects the
                // unified trigger modes and the 7200 us minimum.
                int majorVersion = (ByteRoutines.getHighByte(ByteRoutines.getLowWord(version)) >> 4);
                
                ((FlameUIntegrationTime)integrationTime).setFPGAMajorVersion(majorVersion);
                
                // The table must be chosen before the TriggerModeExchange below is built from it.
                if (majorVersion >= 3) {
                    this.triggerModes = new FlameUUnifiedTriggerModes();
                } else {
                    this.triggerModes = new FlameULegacyTriggerModes();
                }
                
                // The last trigger mode is reset to the chosen table's default: CONTINUOUS for
                // legacy, ON_DEMAND for unified.
                this.lastTriggerMode = this.triggerModes.getDefaultTriggerMode();
                
                final TriggerModeExchange triggerMode = new TriggerModeExchange(triggerModes);
                SpectrometerProtocol ooiSpectrometerProtocol =
                
                    new SpectrometerProtocol(requestSpectrum, unformattedSpectrum, formattedSpectrum, triggerMode, this.numberOfPixels);
                  
                // The protocol joins the helper collection before the parent initialize runs, so
                // it is already present during that call.
                protocolHelperCollection.add(ooiSpectrometerProtocol);               
                
                boolean parentReturnValue = super.initialize(protocol, bus);

                return parentReturnValue;
                
            } catch (FeatureException fe) {
                // A FeatureException raised anywhere in this block is logged, and initialize then
                // returns false.
                OmniDriverLogger.getLogger().log(Level.SEVERE, "WARNING: Could not initialize Spectrometer Feature: {0}", fe.getMessage());
            }
            return false;
        }
    }
    
    @Override
    public String getFeatureDescription() {
        synchronized (synchObject) {
            // The text is looked up through Maya2000ProSpectrometerFeature's resource bundle under
            // the FlameU key.
            return BundleReader.getMessage(Maya2000ProSpectrometerFeature.class, "TXT_FlameU_SpectrometerFeature");
        }        
    }
    
    /**
     * Trigger codes used when the FPGA major version is below 3: continuous is 0, level 1,
     * synchronous 2 and rising edge 3, with CONTINUOUS as the default.
     */
    private static class FlameULegacyTriggerModes extends TriggerModeAdapterImpl<Integer> {
        
        public FlameULegacyTriggerModes () {
            this.addMode(TriggerMode.CONTINUOUS, 0x00);
            this.addMode(TriggerMode.LEVEL, 0x01);
            this.addMode(TriggerMode.SYNCHRONOUS, 0x02);
            this.addMode(TriggerMode.RISING_EDGE, 0x03);
        }
        
        @Override
        public TriggerMode getDefaultTriggerMode() {
            return TriggerMode.CONTINUOUS;
        }
        
    }
    
    /**
     * Trigger codes used for FPGA major version 3 and above: on-demand is 0, and level,
     * synchronous and rising edge use 2 to 4, with ON_DEMAND as the default.
     */
    private static class FlameUUnifiedTriggerModes extends TriggerModeAdapterImpl<Integer> {
        
        public FlameUUnifiedTriggerModes() {
            this.addMode(TriggerMode.ON_DEMAND, 0x00);
            this.addMode(TriggerMode.LEVEL, 0x02);
            this.addMode(TriggerMode.SYNCHRONOUS, 0x03);
            this.addMode(TriggerMode.RISING_EDGE, 0x04);
        }
        
        @Override
        public TriggerMode getDefaultTriggerMode() {
            return TriggerMode.ON_DEMAND;
        }
        
    }
    
    /**
     * Integration-time limits for this model: the maximum is 1,600,000,000 us (1600 s), the step
     * is 10 us, and the minimum follows the stored FPGA version.
     */
    private static class FlameUIntegrationTime extends IntegrationTimeFeatureImpl {
        private static final int INTEGRATION_TIME_MINIMUM_USEC = 13000;
        private static final int INTEGRATION_TIME_MINIMUM_V3_USEC = 7200;
        private static final int INTEGRATION_TIME_MAXIMUM_USEC = 1600000000;
        private static final int INTEGRATION_TIME_INCREMENT_USEC = 10;
        private static final int INTEGRATION_TIME_BASE_USEC = 1;
        
        /**
         * Starts at 0, so the 13000 us minimum applies until initialize calls setFPGAMajorVersion.
         */
        private int fpgaMajorVersion = 0;

        public FlameUIntegrationTime(Module module, Object synchObject) {
            super(module, synchObject, new ProtocolHelper[]{new OOILegacyIntegrationTimeProtocol(new IntegrationTimeExchangeImpl_32bit(INTEGRATION_TIME_BASE_USEC))});
        }
        
        public void setFPGAMajorVersion(int fpgaVersion) {
            this.fpgaMajorVersion = fpgaVersion;
        }
        
        @Override
        public long getIntegrationTimeMinimumMicroseconds() {
            // Version 2 gives 13000 us, and version 3 or higher gives 7200 us.
            if (this.fpgaMajorVersion >= 3)
                return INTEGRATION_TIME_MINIMUM_V3_USEC;
            else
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
