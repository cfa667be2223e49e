/*
 * Implements a 3648-pixel spectrometer feature that also offers selectable spectrum modes, normal
 * and shuttered. The constructor builds its own integration-time feature, fixes the pixel count,
 * intensity ceiling and 12 electric-dark pixels, and seeds the mode list with normal. initialize
 * reads FPGA register 0x04. At major version 3 or above it adds the shuttered mode and registers a
 * SpectrometerProtocol_USB4K with a USB4K trigger exchange; otherwise it registers a plain
 * SpectrometerProtocol with legacy trigger codes. setSpectrumMode looks up that registered
 * protocol, so it depends on a successful initialize, and it re-applies lastTriggerMode after each
 * mode change.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIUSB4000SpectrometerFeatureAdapter;
import com.ralvadex.omnidriver.api.adapters.PrimaryFeatureDescriptor;
import com.ralvadex.omnidriver.api.constants.SpectrumMode;
import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.constants.SpectrumModeHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SpectrometerProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IntegrationTimeExchangeImpl_32bit;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.USB4KTriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.USBFPGASpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyIntegrationTimeProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol_USB4K;
import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public abstract class USB4KSpectrometerFeature extends GainAdjustedSpectrometerFeatureImpl
                                               implements SpectrumTypeFeature
{
    
    /**
     * Both modes are created once at class load, with descriptions read from the
     * USB4000SpectrometerFeature resource bundle and ids 100 and 101. setSpectrumMode compares the
     * requested mode against these two instances using equals.
     */
    private final static USB4000SpectrumMode DETECTOR_MODE_NORMAL    = new USB4000SpectrumMode(BundleReader.getMessage(USB4000SpectrometerFeature.class, "TXT_SpectrumMode_normal"),100,true);
    private final static USB4000SpectrumMode DETECTOR_MODE_SHUTTERED = new USB4000SpectrumMode(BundleReader.getMessage(USB4000SpectrometerFeature.class, "TXT_SpectrumMode_shuttered"),101,true);
    
    // List of spectrum modes
    private final List<SpectrumMode> spectrumModes = new ArrayList<SpectrumMode>();
    private SpectrumMode currentMode = DETECTOR_MODE_NORMAL;

    public USB4KSpectrometerFeature(Module moduleDescriptor, Object synchObject,
                                    boolean primary,
                                    WavelengthCoefficientFeature wlCoeffFeature,
                                    AutonullingConfigurationFeature autonullingConfig)
    {
        // The integration-time feature is always the nested USB4KIntegrationTime, built from the
        // same module and lock.
        super(moduleDescriptor, synchObject, primary, wlCoeffFeature, autonullingConfig, new USB4KIntegrationTime(moduleDescriptor, synchObject));

        synchronized (synchObject) {
            numberOfPixels = 3648;
            maxIntensityCounts = 65535;

            // Set the default spectrum
            currentMode = USB4KSpectrometerFeature.DETECTOR_MODE_NORMAL;
            spectrumModes.add(currentMode);
            
            // Initialize pixel map
            electricDarkPixels = new int[12];
            for (int i = 0; i < electricDarkPixels.length; i++) {
                // Marks pixels 5 through 16 as electric-dark pixels: i = 0 gives 5 and i = 11
                // gives 16.
                electricDarkPixels[i] = i + 5;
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
                
                // Both spectrum transfers use this fixed readout length rather than one derived
                // from numberOfPixels.
                int readoutLength = 7681;
                Transfer unformattedSpectrum = new ReadSpectrumExchange(readoutLength, this.numberOfPixels);
                Transfer formattedSpectrum = new USBFPGASpectrumExchange(readoutLength, this.numberOfPixels, this);
                Transfer requestSpectrum = new RequestSpectrumExchange();
                
                // Setup saturation exchange.
                if(false == saturation.initialize(protocol, bus)) {
                    // Returning here leaves no protocol registered and keeps shuttered out of the
                    // mode list.
                    return false;
                }
                
                FPGAFeature fpga = new FPGAFeatureImpl(moduleDescriptor, synchObject);
                int version = fpga.readFPGARegister(protocol, bus, (byte)0x04);
                // Decodes the version as in the USB2K+ feature, taking the upper four bits of
                // getHighByte(getLowWord(version)); for example, a byte of 0x30 gives 3.
                int majorVersion = (ByteRoutines.getHighByte(ByteRoutines.getLowWord(version)) >> 4);
                SpectrometerProtocol ooiSpectrometerProtocol;
                if (majorVersion >= 3) {
                    // shuttered spectral mode too
                    this.triggerModes = new USB4000UnifiedTriggerModes();
                    // Shuttered becomes selectable only on this branch, so a legacy device lists
                    // normal alone.
                    spectrumModes.add(USB4KSpectrometerFeature.DETECTOR_MODE_SHUTTERED);
                    // The USB4K trigger exchange goes only with SpectrometerProtocol_USB4K, just
                    // as the legacy branch pairs TriggerModeExchange with SpectrometerProtocol.
                    USB4KTriggerModeExchange triggerMode = new USB4KTriggerModeExchange(triggerModes);
                    ooiSpectrometerProtocol =
                        new SpectrometerProtocol_USB4K(
                            requestSpectrum, unformattedSpectrum, formattedSpectrum, triggerMode, this.numberOfPixels);
                } else {
                    this.triggerModes = new USB4000LegacyTriggerModes();
                    TriggerModeExchange triggerMode = new TriggerModeExchange(triggerModes);
                    ooiSpectrometerProtocol =
                        new SpectrometerProtocol(
                            requestSpectrum, unformattedSpectrum, formattedSpectrum, triggerMode, this.numberOfPixels);
                }
                // Set after either branch so that lastTriggerMode is the default of whichever
                // table was chosen; setSpectrumMode later replays this value.
                this.lastTriggerMode = this.triggerModes.getDefaultTriggerMode();

                // Add the protocol helper collectively
                protocolHelperCollection.add(ooiSpectrometerProtocol);

                return true;
            }
            catch (FeatureException ex) {
                // A FeatureException from the FPGA read or the exchange setup is logged and turned
                // into false.
                OmniDriverLogger.getLogger().log(Level.SEVERE, "WARNING: Could not initialize Spectrometer Feature: {0}", ex.getMessage());
                return false;
            }
        }
    }

    // *** Implementation of SpectrumTypeFeature

    @Override
    public List<SpectrumMode> getSpectrumModes(Protocol proto, Bus bus) throws FeatureException {
        // Returns the internal list itself, so its contents reflect whatever the constructor and
        // initialize have added.
        return spectrumModes;
    }

    @Override
    public SpectrumMode getSpectrumMode(Protocol proto, Bus bus) throws FeatureException {
        return currentMode;
    }

    @Override
    public void setSpectrumMode(Protocol proto, Bus bus, SpectrumMode mode) throws FeatureException {
        synchronized (synchObject) {
            SpectrumModeHint hint;
            // Only the two predefined modes map to a hint, and any other mode throws before the
            // device is touched. A null mode raises NullPointerException at equals.
            if (mode.equals(DETECTOR_MODE_NORMAL)) {
                hint = SpectrumModeHint.MODE_NORMAL;
            } else if (mode.equals(DETECTOR_MODE_SHUTTERED)) {
                hint = SpectrumModeHint.MODE_SHUTTERED;
            } else {
                throw new FeatureException("Unsupported spectrum mode: " + mode);
            }
            SpectrometerProtocolInterface spectrometerProtocolInterface = null;
            try {
                // The spectrometer protocol is found by interface type among the helpers
                // registered in initialize. If no helper matches, the lookup failure is turned
                // into a FeatureException.
                spectrometerProtocolInterface = lookupProtocolImpl(proto, SpectrometerProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException e) {
                throw new FeatureException("Could not find matching protocol implementation to set trigger mode");
            }
            try {
                // A ProtocolException from sending the hint is rewrapped as a FeatureException
                // that carries only its message.
                spectrometerProtocolInterface.setSpectrumMode(bus, hint);
            } catch (ProtocolException e) {
                throw new FeatureException("Caught Protocol Exception: " + e.getMessage());
            }

            // re-apply the last trigger mode after changing the spectrum mode
            setTriggerMode(proto, bus, this.lastTriggerMode);
            
            // The mode is recorded last, so a failure while sending the hint or replaying the
            // trigger mode leaves the previous mode as the one reported.
            currentMode = mode;
        }
    }

    @Override
    public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
        // A primary feature gets an adapter that carries PrimaryFeatureDescriptor(true); otherwise
        // the adapter is built without a descriptor.
        if(true == primaryFeature) {
            return new OOIUSB4000SpectrometerFeatureAdapter(this, protocol, bus, deviceInterface, new PrimaryFeatureDescriptor(true));
        }
        return new OOIUSB4000SpectrometerFeatureAdapter(this, protocol, bus, deviceInterface);
    }

    /**
     * Codes 0 to 3 for FPGA major version below 3, with CONTINUOUS as the default.
     */
    protected static class USB4000LegacyTriggerModes extends TriggerModeAdapterImpl<Integer> {
        public USB4000LegacyTriggerModes() {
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
     * Table for major version 3 or above. Unlike the legacy table it has no SYNCHRONOUS entry, so
     * codes 1 and 3 are not used.
     */
    protected static class USB4000UnifiedTriggerModes extends TriggerModeAdapterImpl<Integer> {
        public USB4000UnifiedTriggerModes() {
            this.addMode(TriggerMode.ON_DEMAND, 0);
            this.addMode(TriggerMode.LEVEL, 2);
            this.addMode(TriggerMode.RISING_EDGE, 4);
        }

        @Override
        public TriggerMode getDefaultTriggerMode() {
            return TriggerMode.ON_DEMAND;
        }
    }

    /**
     * Used only to build the two mode constants through the SpectrumMode constructor, with a
     * description, an id and a boolean flag.
     */
    private static class USB4000SpectrumMode extends SpectrumMode {
        public USB4000SpectrumMode(String desc, int id, boolean auto) {
            super(desc, id, auto);
        }
    }

    /**
     *  Control the integration time.
     */
    private static class USB4KIntegrationTime extends IntegrationTimeFeatureImpl {
        
        /**
         * Reported limits are 10 us to 10,000,000 us (10 seconds) in steps of 10 us, while the
         * 32-bit exchange is built with a base of 1.
         */
        private static final int INTEGRATION_TIME_MINIMUM_USEC = 10;
        private static final int INTEGRATION_TIME_MAXIMUM_USEC = 10000000;
        private static final int INTEGRATION_TIME_INCREMENT_USEC = 10;
        private static final int INTEGRATION_TIME_BASE_USEC = 1;
    
        public USB4KIntegrationTime(Module module, Object synchObject) {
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
