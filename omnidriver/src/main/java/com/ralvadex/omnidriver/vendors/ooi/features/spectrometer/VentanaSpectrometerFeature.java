/*
 * Sets up a spectrometer feature for a device with 1024 pixels and a 65535-count ceiling that
 * supports only on-demand triggering. The constructor works under the shared lock. It overwrites
 * the pixel count and ceiling, builds the spectrum request and read exchanges and a trigger
 * command sized from them, and registers one Ocean Binary protocol helper. initialize reads the
 * host interface firmware version before handing off to the parent. It passes that version to the
 * integration-time feature, whose minimum depends on it. The integration-time feature given to the
 * constructor is cast to VentanaIntegrationTime in initialize, so it has to be that type.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeatureImpl_HostInterface;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ReadFormattedSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ReadUnformattedSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.RequestRawSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.TriggerModeCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPHostInterfaceVersionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPSpectrometerProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class VentanaSpectrometerFeature extends OOISpectrometerFeatureImpl {

    /**
     * Constructs the OOI Spectrometer implementation feature, connecting with and adding
     * helpers for the Ventana operational protocols.  This is just like the
     * OOISpectrometerFeatureImpl, except ...
     * 
     * A) 1024 pixels
     * B) maximum intensity of 65535 counts
     * C) always operates in on-demand fashion
     * 
     * @param moduleDescriptor
     * @param synchObject
     */
    public VentanaSpectrometerFeature( final Module moduleDescriptor, 
                                       final Object synchObject,
            final boolean primary,
            final WavelengthCoefficientFeature wlCoeff,
            final IntegrationTimeFeature intTime
    ) {
        // The parent constructor runs first with its own settings; the fields below then overwrite
        // them, so everything built afterwards in this block sees 1024 pixels.
        super( moduleDescriptor, synchObject, primary, wlCoeff, intTime );

        synchronized( synchObject ) {

            this.numberOfPixels = 1024;
            this.maxIntensityCounts = 65535;

            // Both read exchanges are sized from numberOfPixels, so the pixel count must already
            // be 1024 here or transfers would use the parent's size.
            Transfer readUnformattedSpectrumExchange = new ReadUnformattedSpectrumExchange( numberOfPixels );
            Transfer readFormattedSpectrumExchange = new ReadFormattedSpectrumExchange( numberOfPixels );

            Transfer requestSpectrum = new RequestSpectrumExchange();
            Transfer requestRawSpectrum = new RequestRawSpectrumExchange();

            // The trigger modes must exist before the TriggerModeCommand below, which takes this
            // adapter; lastTriggerMode therefore starts at ON_DEMAND.
            this.triggerModes = new VentanaTriggerModes();
            this.lastTriggerMode = triggerModes.getDefaultTriggerMode();

            TriggerModeCommand triggerModeTransfer = new TriggerModeCommand( triggerModes );

          // Bundles both request exchanges, both read exchanges, the trigger command and the pixel
          // count into the single spectrometer protocol helper this feature offers.
          OBPSpectrometerProtocol obpSpectrometerProtocol =
                  new OBPSpectrometerProtocol(requestSpectrum,
                        requestRawSpectrum,
                        readUnformattedSpectrumExchange,
                        readFormattedSpectrumExchange,
                        triggerModeTransfer,
                        numberOfPixels);

            // Adding to protocolHelperCollection is what lets later protocol lookups on this
            // feature find the Ocean Binary implementation.
            protocolHelperCollection.add(obpSpectrometerProtocol );
        }	    
    }

    @Override
    public String getFeatureDescription() {
        synchronized( synchObject ) {
            return BundleReader.getMessage( VentanaSpectrometerFeature.class, "TXT_VentanaSpectrometerFeature" );
        }
    }

    @Override
    public boolean initialize(Protocol protocol, Bus bus) {
        ProtocolHelper protocolHelper = null;

        // Only the Ocean Binary family gets a host-version helper; for any other family this
        // returns false without calling super.initialize.
        if (protocol.getProtocolFamily().equals(
                ProtocolFamilies.OCEAN_BINARY_PROTOCOL)) {
            protocolHelper = new OBPHostInterfaceVersionProtocol();
        }

        if (null == protocolHelper) {
            return false;
        }

        // the host interface version decides the minimum integration time
        FirmwareVersionFeature firmwVersFeature =
                new FirmwareVersionFeatureImpl_HostInterface(
                        this.moduleDescriptor,
                        synchObject,
                        new ProtocolHelper[] { protocolHelper });

        // If the firmware query fails, hostVersion stays 0, so the 22000 us minimum applies, but
        // the parent initialization still runs.
        if (true == firmwVersFeature.initialize(protocol, bus)) {
            // The version is read in comparable form and written into the integration-time
            // feature; this cast fails unless the constructor was given a VentanaIntegrationTime.
            int hostVersion = 
                    firmwVersFeature.getFirmwareVersionValueForComparison();
            ((VentanaIntegrationTime) this.integrationTime).setHostVersion(
                    hostVersion);
        }

        return super.initialize(protocol, bus);
    }

    //--------------------------------------------------------------------------------
    // inner classes
    //--------------------------------------------------------------------------------

    private static class VentanaTriggerModes 
                        extends TriggerModeAdapterImpl<Integer> {
        /**
         * Registers ON_DEMAND, mapped to the value 0, as the only mode, so no other trigger mode
         * can be selected.
         */
        public VentanaTriggerModes() {
            addMode(TriggerMode.ON_DEMAND, 0);
        }

        @Override
        public TriggerMode getDefaultTriggerMode() {
            return TriggerMode.ON_DEMAND;
        }
    }

    public static class VentanaIntegrationTime 
                       extends IntegrationTimeFeatureImpl {

        /**
         * Host versions at or above this value get the shorter minimum integration time.
         */
        private static final int HOST_VERSION_ADDING_500KHZ_ADC = 12;
        private static final int INTEGRATION_TIME_MINIMUM_USEC_50KHZ    = 22000;
        private static final int INTEGRATION_TIME_MINIMUM_USEC_500KHZ =  3000;
        private static final int INTEGRATION_TIME_MAXIMUM_USEC        = 60000000;
        private static final int INTEGRATION_TIME_INCREMENT_USEC      = 1000;

        /**
         * Stays 0 until setHostVersion is called from initialize, which selects the longer
         * minimum.
         */
        private int hostVersion = 0;

        public VentanaIntegrationTime(final Module moduleDescriptor, 
                final Object synchObject, final ProtocolHelper[] protocolHelpers) {
            super(moduleDescriptor, synchObject, protocolHelpers);
        }

        public void setHostVersion(int hostVersion) {
            this.hostVersion = hostVersion;
        }

        @Override
        public long getIntegrationTimeMinimumMicroseconds() {
            // Worked example: host version 12 gives 3000 us, while version 11 or the default 0
            // gives 22000 us.
            if (hostVersion >= HOST_VERSION_ADDING_500KHZ_ADC) {
                return INTEGRATION_TIME_MINIMUM_USEC_500KHZ;
            }
            else {
                return INTEGRATION_TIME_MINIMUM_USEC_50KHZ;
            }
        }
        @Override
        public long getIntegrationTimeMaximumMicroseconds() {
            // 60000000 us is a 60 second upper limit.
            return INTEGRATION_TIME_MAXIMUM_USEC;
        }
        @Override
        public long getIntegrationTimeIncrementMicroseconds() {
            // Integration times move in 1000 us (1 ms) steps.
            return INTEGRATION_TIME_INCREMENT_USEC;
        }
    }
}
